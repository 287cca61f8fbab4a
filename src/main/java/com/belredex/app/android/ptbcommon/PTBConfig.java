/*
 * Fixed endpoint addresses for the API, order list, order creation and card game queries.
 * ALIPAY_URL is a format template whose three %s slots take trade number, pay order id and sid, in
 * that order.
 */
package com.belredex.app.android.ptbcommon;

public class PTBConfig {

	public static final String PTB_API = "https://api.m.taobao.com/rest/api3.do";
	public static final String ALIPAY_URL = "https://mclient.alipay.com/w/trade_pay.do?alipay_trade_no=%s&pay_order_id=%s&sid=%s&iwRet=true";
	public static final String QUERY_ORDER_LIST="https://client.taobao.com/api/recharge/order_list";
	public static final String CREATE_ORDER="https://client.taobao.com/api/recharge/create_order";
	public static final String QUERY_ECARD_GAME="https://client.taobao.com/api/recharge/query_ecard_game";
}
