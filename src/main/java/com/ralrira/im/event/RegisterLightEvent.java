package com.ralrira.im.event;

/**
 * 红绿灯注册事件
 *
 */
public class RegisterLightEvent {
}
