/*
 * Extends OKHttpBaseRespnse; the nested data has its own code and msg, separate from the outer
 * ones it inherits.
 */
package com.belredex.app.android.response;

public class RedeemDayCodeResponse extends OKHttpBaseRespnse {

	/** 兑换签到码返回数据 */
	public RedeemDayCodeInfo data;

	public class RedeemDayCodeInfo {
		/** 测试返回的码值 */
		public String code;
		/** 测试返回的信息 */
		public String msg;
		/** 获取到的积分数量 */
		public String itemCount;
	}
}
