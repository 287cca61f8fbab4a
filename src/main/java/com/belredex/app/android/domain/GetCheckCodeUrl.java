/*
 * Extends BaseDomain with a single string: the id of the verification code to fetch.
 */
package com.belredex.app.android.domain;

/**
 * <p>
 * Description:获取验证码参数
 * </p>
 */
public class GetCheckCodeUrl extends BaseDomain {

	public String CheckCodeID;

}
