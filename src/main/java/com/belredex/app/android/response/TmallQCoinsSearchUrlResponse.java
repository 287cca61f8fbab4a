/*
 * Adds a single url string to HighBaseResponse.
 */
package com.belredex.app.android.response;

public class TmallQCoinsSearchUrlResponse extends HighBaseResponse {

	/** 跳转URL */
	public String url;

}
