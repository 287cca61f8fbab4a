package com.belredex.app.android.response;

public class ShareModule_GetShareInfoResponse {

	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 分享信息 */
	public ShareInfo data;

	/**
	 * Inner class; rewardsPoints and rewardCoupons are strings, so parse before numeric checks.
	 */
	public class ShareInfo {
		/** 分享标题 */
		public String shareTitle;
		/** 分享内容 */
		public String shareContent;
		/** 分享地址 */
		public String shareUrl;
		/** 积分奖励 */
		public String rewardsPoints;
		/** 优惠券奖励 */
		public String rewardCoupons;
		/** 营销分享ID */
		public String shareId;
	}
}
