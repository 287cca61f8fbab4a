/*
 * Extends OKHttpBaseRespnse with a PayDone holding an order id, pay parameters and a payment mode
 * id.
 */
package com.belredex.app.android.response;

public class Props1PayOrderResponse extends OKHttpBaseRespnse {
	/** 订单支付返回参数data */
	public PayDone data;

	public class PayDone {
		// orderId:订单id、payParameters:支付参数、paymentModeId:支付方式id
		public String orderId;
		public String payParameters;
		public String paymentModeId;
	}
}
