/*
 * Event object carrying a phone number and a source type.
 */
package com.android.fulusdk.event;

/**
 * Activity之间的交互 切换界面
 *
 */
public class Event_ChangeViewType {
	public String phone;
	public String fromType;
}
