/*
 * Event wrapping one boolean that is fixed at construction and read back through isIncall.
 */
package com.ralrira.im.event;

/**
 * 语音通话是否在进行
 */
public class VoiceInCallEvent {
    private boolean incall;
    public VoiceInCallEvent(boolean incall){
        this.incall = incall;
    }
    public boolean isIncall() {
        return incall;
    }
}
