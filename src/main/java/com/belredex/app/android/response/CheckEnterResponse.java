package com.belredex.app.android.response;

import com.belredex.app.android.domain.CheckEnterResData;

public class CheckEnterResponse extends BaseH5Response {
	/**
	 * data's fields are listed in the note after this class; code comes from BaseH5Response.
	 */
	public CheckEnterResData data;
}

//data	Object	
//checkWay	String	1 提示充值   2 跳到支付  3 其他错误
//tbOrderType	String	1 人为检测淘宝付款异常
//showCancel	String	
//showAlipay	String	
//alipayNo	String	
//alipayUrl	String	
//alipayAmt	String	
//chkFlag	String	检测标记，为空不检测，不为空按相应的结果来显示（充值、支付）
