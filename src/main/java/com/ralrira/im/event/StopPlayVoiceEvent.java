package com.ralrira.im.event;

/**
 * 停止播放语音
 *
 */
public class StopPlayVoiceEvent {
}
