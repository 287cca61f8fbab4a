/*
 * Event with from and use strings, both null unless the sender sets them.
 */
package com.belredex.app.android.event;

/**
 * 登录成功通知事件
 *
 */
public class EventBus_LoginSuccess {
	public String from;
	public String use;
}
