package com.belredex.app.android.event;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;

import java.util.List;

/**
 * 首页账户删除event
 */
public class EventBus_Accountbox5_DeleteAccount {
	/**
	 * 要删除的position
	 */
	public int position;
	/**
	 * 删除后剩余的
	 */
	public List<AccountBox5_KsxcAccount> list;
}
