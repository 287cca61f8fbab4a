/*
 * Standalone class with no superclass, so it has its own mid but no logInfo.
 */
package com.belredex.app.android.request;

public class AppStore1_VerifyMessageRequest {
	public String mid;
	/** 验证码 */
	public String verifyCode;
	/** 验证类型 */
	public String verifyType;
}
