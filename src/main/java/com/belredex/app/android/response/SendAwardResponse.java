/*
 * Extends OKHttpBaseRespnse; data carries one award gold count as a string.
 */
package com.belredex.app.android.response;

public class SendAwardResponse extends OKHttpBaseRespnse {

	/** 发送奖励金币返回data */
	public SendAwardResponseData data;

	public class SendAwardResponseData {
		/** 奖励金币数量 */
		public String awardGoldNumber;
	}

}
