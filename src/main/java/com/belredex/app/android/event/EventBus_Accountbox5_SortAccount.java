package com.belredex.app.android.event;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;

import java.util.List;

/**
 * 首页账户列表排序完
 */
public class EventBus_Accountbox5_SortAccount {
	/**
	 * 排序好的账户
	 */
	public List<AccountBox5_KsxcAccount> list;
}
