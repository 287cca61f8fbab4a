// Stand-in for Tencent IM SDK TIMConversation: one user's conversation with a peer, kept in the in-memory cloud.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMCloud.send(owner, type, peer, msg, cb);
    }

    /** up to count messages older than lastMsg (or the newest when null), newest first */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        if (conv != null) {
            int end = lastMsg == null ? conv.msgs.size() : conv.msgs.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(conv.msgs.get(i));
            }
        }
        cb.onSuccess(result);
    }

    /** up to count newest messages, newest first */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> result = new ArrayList<>();
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        if (conv != null) {
            for (int i = conv.msgs.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(conv.msgs.get(i));
            }
        }
        return result;
    }

    public long getUnreadMessageNum() {
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        return conv == null ? 0 : conv.unread;
    }

    public void setReadMessage() {
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        if (conv != null) {
            conv.unread = 0;
        }
    }

    public void setDraft(TIMMessageDraft draft) {
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, draft != null);
        if (conv != null) {
            conv.draft = draft;
        }
    }

    public TIMMessageDraft getDraft() {
        TIMCloud.Conv conv = TIMCloud.conv(owner, type, peer, false);
        return conv == null ? null : conv.draft;
    }
}
