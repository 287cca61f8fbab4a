/*
 * Event object carrying the phone number as its single field.
 */
package com.android.fulusdk.event;

public class Event_RegistSuccess {
	public String phone;
}
