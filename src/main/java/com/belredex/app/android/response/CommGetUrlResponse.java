/*
 * Holds code, msg and a single data string, without extending BaseResponse.
 */
package com.belredex.app.android.response;

public class CommGetUrlResponse {
	public String code;
	public String msg;
	public String data;
}
