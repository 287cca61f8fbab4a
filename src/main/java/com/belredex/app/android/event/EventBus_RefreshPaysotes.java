/*
 * Carries two int ids; both stay zero unless the sender sets them.
 */
package com.belredex.app.android.event;

/**
 * 刷新付款方式
 *
 */
public class EventBus_RefreshPaysotes {

	public int parInfoId;
	public int payStoreInfoId;
}
