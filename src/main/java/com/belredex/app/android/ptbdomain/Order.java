/*
 * One entry of Result.orderList, linking item, account, face price and pay order id.
 */
package com.belredex.app.android.ptbdomain;

public class Order {
	public String itemId;
	public String account;
	public String orderId;
	public String facePrice;
	public String payOrderId;
	public String result;// 错误信息
}
