/*
 * Request pairing an adId with a pushResultType string coded 1 to 4.
 */
package com.belredex.app.android.request;

public class AdCallbackRequest extends AsyncTaskCommRequest {
	
	public String adId;
	
	/** 推送结果类型(1、弹框失败,2:弹框成功,3:弹框点击取消,4:弹框点击确定) */
	public String pushResultType;
}
