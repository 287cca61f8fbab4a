/*
 * Login request carrying uniqueCode, fuluToken and deviceTypeCode strings, with mid and logInfo
 * inherited.
 */
package com.belredex.app.android.request;

/**
 * 系统登录
 */
public class FuluLoginRequest extends AsyncTaskCommRequest {

	/** 手机唯一编码 */
	public String uniqueCode;
	/** 主站token */
	public String fuluToken;
	public String deviceTypeCode;
	
}
