/*
 * Empty event type with no fields and no constructor of its own.
 */
package com.belredex.app.android.event;

public class EventBus_ShowResetRotateAnimation {
	
}
