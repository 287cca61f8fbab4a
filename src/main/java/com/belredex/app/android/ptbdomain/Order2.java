/*
 * Pairs a pay order id with a trade number, delivered as OrderResponse2.data.
 */
package com.belredex.app.android.ptbdomain;

public class Order2 {
	public String payOrderId;
	public String tradeNo;
}
