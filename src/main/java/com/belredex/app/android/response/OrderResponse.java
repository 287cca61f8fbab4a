/*
 * Extends BaseResponse with two strings: tbOrderNo and alipayNo.
 */
package com.belredex.app.android.response;

public class OrderResponse extends BaseResponse {

	public String tbOrderNo;// string 淘宝订单号
	public String alipayNo;// string：交易号
}
