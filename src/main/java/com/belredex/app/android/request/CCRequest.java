/*
 * Holds two public strings, method and data; toString prints data before method.
 */
package com.belredex.app.android.request;

public class CCRequest {
	public String method;
	public String data;
	
	@Override
	public String toString() {
		return "CCRequest [data=" + data + ", method=" + method + "]";
	}
	
}
