package com.belredex.app.android.event;

/**
 * 登出event
 *
 */
public class EventBus_LoginOut {
	
}
