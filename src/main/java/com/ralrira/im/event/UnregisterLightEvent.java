package com.ralrira.im.event;

/**
 * 红绿灯注销事件
 *
 */
public class UnregisterLightEvent {
}
