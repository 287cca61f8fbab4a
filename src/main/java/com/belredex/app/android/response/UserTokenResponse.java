/*
 * Adds one TokenData data field to whatever BaseH5Response declares.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.TokenData;

public class UserTokenResponse extends BaseH5Response {
	/**
	 * 用户token数据
	 */
	public TokenData data;

}
