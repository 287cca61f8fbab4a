package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetTokenUrl.java
 * </p>
 * <p>
 * Description:token提交的 参数
 * </p>
 */
public class GetTokenUrl extends BaseDomain {

	/**
	 * Only the user name is added to the inherited fields.
	 */
	public String UserName;

}
