/*
 * Holds code, msg and a non-static inner UrlInfo carrying one url string.
 */
package com.belredex.app.android.response;

public class GetUpdateUrlResponse {

	public String code;
	public String msg;
	public UrlInfo data;

	public class UrlInfo {
		public String url;
	}
}
