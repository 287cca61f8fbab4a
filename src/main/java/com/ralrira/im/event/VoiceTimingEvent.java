/*
 * Data-free event whose explicit no-argument constructor does nothing extra.
 */
package com.ralrira.im.event;

/**
 * 语音录制倒计时停止事件
 */
public class VoiceTimingEvent {
    public VoiceTimingEvent(){
    }
}
