/*
 * Extends OKHttpBaseRespnse with data holding an order id, charge data and a payment mode id.
 */
package com.belredex.app.android.response;

public class Props1DoOrderResponse extends OKHttpBaseRespnse {

	/** 返回值 */
	public DoOrder data;

	public class DoOrder {
		/** 订单ID */
		public String orderId;
		/** 代练账号 */
		public String chargeData;
		/** 支付方式 */
		public String paymentModeId;
	}
}
