/*
 * Event carrying an unread message count that is fixed at construction and exposed only through
 * getUnreadNum.
 */
package com.belredex.app.android.event;

/**
 * 
 * 消息未读数事件定义
 */
public class EventBus_IMNewMessageUnreadNumEvent
{
	public EventBus_IMNewMessageUnreadNumEvent(int unreadNum) {
		super();
		this.unreadNum = unreadNum;
	}

	private int unreadNum;

	public int getUnreadNum() {
		return unreadNum;
	}
}
