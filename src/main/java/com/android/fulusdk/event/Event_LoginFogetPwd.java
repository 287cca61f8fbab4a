/*
 * Event object carrying a single public phone field set by the sender.
 */
package com.android.fulusdk.event;

public class Event_LoginFogetPwd {
	public String phone;
}
