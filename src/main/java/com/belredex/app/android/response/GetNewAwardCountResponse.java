/*
 * Extends BaseH5Response with a single data string.
 */
package com.belredex.app.android.response;

public class GetNewAwardCountResponse extends BaseH5Response {
	public String data;
}
