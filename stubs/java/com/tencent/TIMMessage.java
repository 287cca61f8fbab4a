// Stand-in for Tencent IM SDK TIMMessage: a message; each side of a chat keeps its own copy.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems;
    /** the user whose store holds this copy */
    String owner;
    String sender;
    String peer;
    TIMConversationType type;
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public TIMMessage() {
        elems = new ArrayList<>();
    }

    /** the receiver's copy of a sent message */
    TIMMessage(TIMMessage sent, String owner) {
        elems = sent.elems;
        this.owner = owner;
        sender = sent.sender;
        peer = sent.sender;
        type = sent.type;
        time = sent.time;
        status = TIMMessageStatus.SendSucc;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return sender != null && sender.equals(owner);
    }

    public String getSender() {
        return sender;
    }

    /** seconds */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return new TIMConversation(owner, type, peer);
    }

    /** deletes this message from the local store */
    public boolean remove() {
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        return conv != null && conv.msgs.remove(this);
    }
}
