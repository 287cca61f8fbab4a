/*
 * Payment data holding an order id, a price, a cookie and a trade number, all as strings.
 */
package com.belredex.app.android.domain;

/**
 * 支付用到的数据
 */
public class XPayJsonData  {
	public String bizOrderId;
	public String price;
	public String cookie2;
	public String alipay_trade_no;
}
