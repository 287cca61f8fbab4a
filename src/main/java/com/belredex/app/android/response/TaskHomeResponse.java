/*
 * Extends OKHttpBaseRespnse with TaskHomeResponseData, a set of task counters and their display
 * texts, all stored as strings.
 */
package com.belredex.app.android.response;

public class TaskHomeResponse extends OKHttpBaseRespnse {

	/** taskhome返回数据 */
	public TaskHomeResponseData data;

	/**
	 * Counts arrive as text, so numeric use needs parsing, and any absent field is null rather
	 * than 0.
	 */
	public class TaskHomeResponseData {
		/** 是否填写填充码（0未填写/1已填写） */
		public String filledCode;
		/** 邀请好友可领取的金币数量 */
		public String invitationGoldCount;
		/** 问题阅读金币数量 */
		public String questionReadGoldCount;
		/** 今日评论次数 */
		public String todayCommentCount;
		/** 发表资讯评论描述 */
		public String todayCommentText;
		/** 今日已评论次数 */
		public String todayHadCommentCount;
		/** 今日已分享次数 */
		public String todayHadShareCount;
		/** 可领取阅读资讯金币数量 */
		public String todayReadCount;
		/** 阅读资讯描述文字 （x份阅读资讯可以领取） */
		public String todayReadText;
		/** 分享好友今日获得金币数量 */
		public String todayShareCount;
		/** 分享好友描述文字 （x分享可以领取） */
		public String todayShareText;
	}
}
