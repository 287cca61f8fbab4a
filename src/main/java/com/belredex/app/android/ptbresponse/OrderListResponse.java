/*
 * Order list response pairing a status string with a TradeResult of trades.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.TradeResult;

/**
 * 
 * 订单列表
 *
 */
public class OrderListResponse extends BaseResponse {
	public String status;
	public TradeResult results;
}
