/*
 * Extends BaseResponse with a single data string.
 */
package com.belredex.app.android.response;

public class DeLoginResponse extends BaseResponse {

	public String data;
}
