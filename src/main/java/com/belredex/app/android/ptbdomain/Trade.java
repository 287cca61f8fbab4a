/*
 * One entry of TradeResult.tradeList; every field, including price, fee and creation time, is kept
 * as a string.
 */
package com.belredex.app.android.ptbdomain;

public class Trade {
	public String tid;
	public String title;
	public String price;
	public String status;
	public String discountFee;// 优惠金额(如果有)
	public String rechargeMessage;// 充值账号
	public String alipayNo;
	public String SugType;
	public String receiverAddress;
	public String numIid;
	public String created;// 订单创建时间
}
