/*
 * Event wrapping a list of conversations; it keeps the caller's list reference, so later changes
 * to that list show through.
 */
package com.ralrira.im.event;

import com.tencent.qcloud.timchat.model.Conversation;

import java.util.List;

public class RepostMsgEvent {
    private List<Conversation> list;
    public RepostMsgEvent(List<Conversation> list){
        this.list = list;
    }
    public List<Conversation> getList() {
        return list;
    }
}
