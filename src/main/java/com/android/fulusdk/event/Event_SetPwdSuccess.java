/*
 * Event carrying two strings, a message and a balance, both set by the sender.
 */
package com.android.fulusdk.event;

/**
 * 设置密码的回调
 */
public class Event_SetPwdSuccess {
	public String msg;
	public String balance;
}
