/*
 * BaseRequest subclass whose only field is mid; it has no logInfo.
 */
package com.belredex.app.android.request;

/**
 * 用户选择城市请求
 */
public class CitySelectRequest extends BaseRequest {
	public String mid;
}
