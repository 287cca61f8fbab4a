/*
 * Carries one enable flag, which is false unless the sender sets it.
 */
package com.belredex.app.android.event;

public class EventBus_SetLJFK {
	public boolean enable;
}
