/*
 * Carries a message and an int id; the constructor sets neither of them.
 */
package com.belredex.app.android.event;

public class EventBus_ShowOrHideLJFK {
	public String msg;
	public int id;
	
	public EventBus_ShowOrHideLJFK() {
		super();
	}
}
