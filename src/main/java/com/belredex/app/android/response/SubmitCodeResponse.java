/*
 * Extends OKHttpBaseRespnse; data holds awardGoldCount, where SendAwardResponse names its field
 * awardGoldNumber.
 */
package com.belredex.app.android.response;

public class SubmitCodeResponse extends OKHttpBaseRespnse {

	/** submitcode返回的data */
	public SubmitCodeResponseData data;

	public class SubmitCodeResponseData {
		/** 奖励金币数量 */
		public String awardGoldCount;
	}
}
