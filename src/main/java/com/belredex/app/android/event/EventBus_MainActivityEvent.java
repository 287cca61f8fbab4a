/*
 * Receivers compare eventType against the two constants. The no-argument constructor leaves it at
 * 0, which equals EventType_Guid_ShowYouhuijuan, so an unset type reads as that case.
 */
package com.belredex.app.android.event;

/**
 * 提示，不再提示
 *
 */
public class EventBus_MainActivityEvent {			//活动消息
	public static final int EventType_Guid_ShowYouhuijuan = 0;			//新手优惠卷
	public static final int EventType_Event_ShowYouhuijuan = 1;			//活动优惠卷
	public int eventType;
	public String msg;
	
	public EventBus_MainActivityEvent(){
		super();
	}
	
	public EventBus_MainActivityEvent(int eventType) {
		this.eventType = eventType;
	}
}
