/*
 * Holds code, msg and one data object that pairs two lists, box-type entries and charge-account
 * entries. It does not extend BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo;

import java.util.List;

public class AccountBoxHomeResponse {
	public String code;
	public String msg;
	public AccountBoxBoxTypeList data;

	/**
	 * This is a non-static inner class, so each instance is bound to an enclosing
	 * AccountBoxHomeResponse.
	 */
	public class AccountBoxBoxTypeList {
		public List<AccountBoxBoxTypeInfo> boxTypeList;
		public List<AccountBoxAccountInfo> chargeAccountList;
	}
}
