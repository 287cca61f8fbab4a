/*
 * Bare response shape with only a code and a message string.
 */
package com.belredex.app.android.response;

public class CommonResponse {
	
	public String code;//状态码:0成功，1失败
	public String msg;//消息
}
