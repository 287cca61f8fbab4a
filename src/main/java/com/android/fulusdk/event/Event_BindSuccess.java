package com.android.fulusdk.event;

/**
 * 绑定成功之后
 * 
 */
public class Event_BindSuccess {

}
