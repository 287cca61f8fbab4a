/*
 * Extends OKHttpBaseRespnse with data holding a game's id and name, two deposit values, an amount
 * and a time, all as strings.
 */
package com.belredex.app.android.response;

public class Props1CalAgentPriceResponse extends OKHttpBaseRespnse {

	/** 返回值 */
	public CalAgentPrice data;

	public class CalAgentPrice {
		/** 游戏ID */
		public String gameId;
		/** 游戏名称 */
		public String gameName;
		/** 预付款 */
		public String timeDeposit;
		/** 保证金 */
		public String secDeposit;
		/** 代练费用 */
		public String agentAmount;
		/** 代练时间 */
		public String agentCostTime;
	}
}
