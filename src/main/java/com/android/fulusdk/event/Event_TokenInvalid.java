package com.android.fulusdk.event;

/**
 * TOken在其他设备登陆的情况下，关闭所有页面回到首页
 * 
 */
public class Event_TokenInvalid {

}
