/*
 * Event carrying one NormalConversation; the getter returns the same object that was passed in, so
 * receivers see its current state.
 */
package com.ralrira.im.event;

import com.tencent.qcloud.timchat.model.NormalConversation;

public class ShowUnreadMessageEvent {
    private NormalConversation conversation;

    public ShowUnreadMessageEvent(NormalConversation conversation) {
        this.conversation = conversation;
    }
    public NormalConversation getConversation() {
        return conversation;
    }
}
