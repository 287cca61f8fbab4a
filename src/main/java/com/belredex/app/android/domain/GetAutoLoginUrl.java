package com.belredex.app.android.domain;

/**
 * <p>
 * Description:给 自动登录提交 传输的数据
 * </p>
 */
public class GetAutoLoginUrl extends BaseDomain {
	/**
	 * Both values are plain public strings with no null or format check.
	 */
	public String UserId, Token;
}
