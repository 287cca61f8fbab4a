package com.belredex.app.android.event;

/**
 * Event holding a public num count that stays zero unless the sender sets it.
 */
public class EventBus_ActivityNum  {
	public int num = 0;
}
