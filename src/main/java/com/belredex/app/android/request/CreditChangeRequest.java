/*
 * Request whose single own field is a type string, with mid and logInfo inherited.
 */
package com.belredex.app.android.request;

/** 客户端发起的交易协议(提交支付申请、提交提现申请、提交找回密码申请、用户申请成为专区会员) */
public class CreditChangeRequest extends AsyncTaskCommRequest {
	
	public String type;
}
