/*
 * Event object whose only data is the phone number it carries.
 */
package com.android.fulusdk.event;

/**
 * 当忘记密码，成功后消失面板
 */
public class Event_LoginFogetPwdSuccess {
	public String phone;
}
