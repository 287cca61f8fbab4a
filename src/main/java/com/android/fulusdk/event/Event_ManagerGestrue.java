/*
 * Event carrying one boolean flag, isLock, for gesture-lock handling.
 */
package com.android.fulusdk.event;

/**
 * 登陆的时候设置是否锁住手势 
 */
public class Event_ManagerGestrue {
	public boolean isLock;
}
