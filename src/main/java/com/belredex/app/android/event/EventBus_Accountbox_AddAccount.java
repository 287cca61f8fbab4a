/*
 * Event built with the id of the added account; accountId stays public and can still be
 * reassigned.
 */
package com.belredex.app.android.event;

/**
 * 添加常用账户Event
 *
 */
public class EventBus_Accountbox_AddAccount {
	public EventBus_Accountbox_AddAccount(String accountId) {
		this.accountId = accountId;
	}
	
	public String accountId;
}
