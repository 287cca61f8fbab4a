package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetRongToken
 * </p>
 * <p>
 * Description:融云 token
 * </p>
 */
public class GetRongToken {
	/**
	 * Unlike the other request classes here, this does not extend BaseDomain.
	 */
	public String UserId, Name, PortraitUri;

}
