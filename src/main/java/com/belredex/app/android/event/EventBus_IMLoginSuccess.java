package com.belredex.app.android.event;

/**
 * Empty event type: receivers react to its arrival, since it carries no data.
 */
public class EventBus_IMLoginSuccess {
	
}
