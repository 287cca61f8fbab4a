/*
 * Adds one UserBalanceData data field to whatever BaseH5Response declares.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.UserBalanceData;

public class UserBalanceResponse extends BaseH5Response {
	/**
	 * 用户余额 class
	 */
	public UserBalanceData data;

}
