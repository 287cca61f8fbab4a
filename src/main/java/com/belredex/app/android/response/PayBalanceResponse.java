/*
 * Reply holder whose data is one string, beside code and msg.
 */
package com.belredex.app.android.response;

public class PayBalanceResponse{
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public String data;
}
