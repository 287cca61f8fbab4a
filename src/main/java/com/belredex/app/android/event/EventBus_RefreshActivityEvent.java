package com.belredex.app.android.event;

import com.belredex.app.android.bean.PlatformFramework5_Activity;

/**
 * Event with a message, a PlatformFramework5_Activity object and an id string.
 */
public class EventBus_RefreshActivityEvent {
	public String msg;
	public PlatformFramework5_Activity activity;
	public String id;
}
