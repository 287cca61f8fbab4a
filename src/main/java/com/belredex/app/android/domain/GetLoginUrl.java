package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetLoginUrl.java
 * </p>
 * <p>
 * Description:div提交给 密封包
 * </p>
 */
public class GetLoginUrl extends BaseDomain {

	/**
	 * Every value, password included, is a plain string, null until set.
	 */
	public String UserName, Password, CheckCode, Token, PublicKey, CheckCodeID;

}
