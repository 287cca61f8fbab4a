/*
 * Event holding one flag that is fixed by the constructor and read through isAdd.
 */
package com.belredex.app.android.event;

/**
 * 
 * 新添消息事件定义
 */
public class EventBus_IMNewMessageEvent
{
	public EventBus_IMNewMessageEvent(boolean isAdd) {
		super();
		this.isAdd = isAdd;
	}

	private boolean isAdd;

	public boolean isAdd() {
		return isAdd;
	}
}
