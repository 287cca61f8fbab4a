/*
 * Request body carrying trade id, order ids, merchant id and mkey for the order verification call.
 */
package com.belredex.app.android.domain;

/**
 * 验证淘宝订单yz .json
 *
 */
public class CheckTBOrderH5V2Data extends BaseH5Domain{
	
	public String tradeId;
	public String tbOrderIds;
	public String mid;
	public String mkey;
}
