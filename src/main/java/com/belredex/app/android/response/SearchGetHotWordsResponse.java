/*
 * Reply holder with code, msg and a static HotWords data of two keyword strings.
 */
package com.belredex.app.android.response;

public class SearchGetHotWordsResponse {

	public String code;
	public String msg;
	public HotWords data;

	public static class HotWords {

		/** 首页热门搜索关键词。如：移动充值卡。 */
		public String hotWords1;
		/** 搜索页热门搜索词。逗号隔开。如：移动充值卡,纵横小说币,话费券码,东航积分,xbox */
		public String hotWords2;
	}
}
