/*
 * Payment-update record built on BaseDomain.
 */
package com.belredex.app.android.domain;

/**
 * 
 * 更新B2COrder订单
 */
public class UpdateB2COrder extends BaseDomain
{
	public String PaymentModeID; //	支付方式
	public String OrderID; //	金流订单号
	public String TradeNo; //	支付宝交易号

	/**
	 * Prints only the three fields declared here, so BaseDomain fields are left out and an unset
	 * value prints as null.
	 */
	@Override
	public String toString() {
		return "UpdateB2COrder [PaymentModeID=" + PaymentModeID + ", OrderID=" + OrderID + ", TradeNo=" + TradeNo + "]";
	}
}
