package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_Supplier;

public class Props1PayDoneResponse extends OKHttpBaseRespnse {
	/** 支付详情data */
	public PayDone data;

	/**
	 * Shares its simple name with Props1PayOrderResponse.PayDone, so qualify the name when both
	 * are imported. Amounts and status flags are strings.
	 */
	public class PayDone {
		/**订单id */
		public String orderId;
		/**支付描述说明 */
		public String orderDesc;
		/**支付参数 */
		public String payParameters;
		/**支付倒计时时间 */
		public String timeOutDesc;
		/**订单金额 */
		public String orderAmount;
		/**支付金额 */
		public String payAmount;
		/**图标地址 */
		public String iconUrl;
		/**订单状态 */
		public String orderStatusName;
		/**代练账号 */
		public String ChargeAccount;
		/**商品id */
		public String goodsId;
		/** 是否参加代练 0否 1是 */
		public String isGameAgent;
		/**订单号 */
		public String flOrderId;
		/**当前订单状态 */
		public String orderStatus;
		/**  是否显示用户手动添加到账号盒子功能*/
		public String canAddAccountToBox;
		/**  商品名，用于添加账号信息到账号盒子使用*/
		public String orderTitle;
		/**  游戏服务信息*/
		public AccountBox1_Supplier serviceInfo;
	}
}
