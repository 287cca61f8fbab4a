/*
 * Reply holder with only a status code and a message.
 */
package com.belredex.app.android.response;

public class Search_ReportByClickoneResponse {

	/** 状态码 */
	public String code;

	/** 信息 */
	public String msg;
}
