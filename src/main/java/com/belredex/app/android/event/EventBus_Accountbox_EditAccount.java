/*
 * Event that wraps one AccountBoxAccountInfo passed to the constructor. The field stays public, so
 * a receiver can still replace it.
 */
package com.belredex.app.android.event;

import com.belredex.app.android.bean.AccountBoxAccountInfo;

/**
 * 编辑账号信息Event
 */
public class EventBus_Accountbox_EditAccount {
	public EventBus_Accountbox_EditAccount(AccountBoxAccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
	public AccountBoxAccountInfo accountInfo;
}
