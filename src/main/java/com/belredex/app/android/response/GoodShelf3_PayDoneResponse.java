/*
 * Holds the order state returned after a top-up is submitted, and every field is kept as a string.
 */
package com.belredex.app.android.response;

/**
 * 提交充值信息后返回结果
 * 
 *
 */
public class GoodShelf3_PayDoneResponse {
	
	public String code;
	public String msg;
	public GoodShelf3_OrderState data;

	public class GoodShelf3_OrderState {
		public String B2CGoodsID;
		public String B2CParName;
		public String B2CGoodsName;
		public String ChargeAccount;
		/**
		 * BuyNumber and timeCount are plain text, so callers must parse them before doing
		 * arithmetic and check first for a null or blank value.
		 */
		public String BuyNumber;
		public String orderStatus;
		public String timeCount;//预计充值完成时间，单位：分
		public String interfaceCode;//通道编码
		public String countdownUnit;//倒计时字段
		public String unitName;//充值单位名称，（月或点）
//		以下变量为接口进入页接口需要展示到充值展示界面的字段，主要用来控制充值界面展示和是否显示二维码(显示二维码的通道不需要填写剩余月数/连续包月字段)
		public String cardNumber;//充值通道的备注信息，如剩余月数：
		public String cardNoLabel;//不为空时，充值详情信息会显示该字段及cardno的内容
		public String cardPwd;//充值通道的备注信息，如是否连续包月：
		public String cardPwdLabel;//不为空时，充值详情信息会显示该字段及cardpwd的内容
		public String rechargeType;//充值类型
		public String remarks;//备注，充值完成界面提示信息
		public String canAddAccountToBox;//是否能添加到账号箱 N-不能添加，Y-能添加
	}
}
