/*
 * Event wrapping one boolean, read back through isUp.
 */
package com.ralrira.im.event;

/**
 * 语音按下和松开状态事件
 */
public class VoiceUpEvent {
    private boolean up;
    public VoiceUpEvent(boolean up){
        this.up = up;
    }
    public boolean isUp() {
        return up;
    }
}
