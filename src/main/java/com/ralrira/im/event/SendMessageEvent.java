/*
 * Event carrying one TIMMessage, set at construction and readable only through its getter.
 */
package com.ralrira.im.event;

import com.tencent.TIMMessage;

public class SendMessageEvent {
    private TIMMessage message;
    public SendMessageEvent(TIMMessage message){
        this.message = message;
    }
    public TIMMessage getMessage() {
        return message;
    }
}
