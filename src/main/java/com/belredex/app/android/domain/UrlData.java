package com.belredex.app.android.domain;

/**
 * Groups a url string, a postData string and the field v; all stay null until set.
 */
public class UrlData {
	public String url;
	public String v;
	public String postData;
}
