package com.belredex.app.android.event;

/**
 * Carries an int index, a class name, and a page position held as a string.
 */
public class EventBus_Push_MainCodeEvent {
	
	public int index;
	public String className;
	public String position; //传滑动到第几页
	
}
