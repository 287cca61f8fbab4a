/*
 * Strings describing one checked order: two order ids, time, account, payment number, item image,
 * name, price and a second cookie.
 */
package com.belredex.app.android.domain;

public class CTBOHResponse {
	public String tbOrderId;
	public String orderId;
	public String time;
	public String account;
	public String alipayNo;
	public String img;
	public String name;
	public String price;
	
	public String cookie2;
}
