package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.litesuits.common.data.DataKeeper;
import com.ralrira.im.manager.FuluIMApplication;

/**
 * 会话 row. Order: the fixed service rows, then pinned chats, then the others, newest first.
 */
public abstract class Conversation implements Comparable<Conversation> {

    /** the three service rows the list always starts with */
    static final String[] FIXED = {"系统消息", "活动消息", "客服消息"};

    protected String identify;

    private boolean selected;

    public String getIdentify() {
        return identify;
    }

    public abstract String getName();

    public abstract String getAvatar();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    public abstract void navToDetail(Context context, long unreadNum);

    public abstract String getLastMessageSummary();

    /** seconds, 0 when there is none */
    public abstract long getLastMessageTime();

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int rank() {
        for (int i = 0; i < FIXED.length; i++) {
            if (FIXED[i].equals(identify)) {
                return i;
            }
        }
        // pinned in the chat settings screen
        boolean top = new DataKeeper(FuluIMApplication.getContext(), "im_login").get("top" + identify, false);
        return top ? FIXED.length : FIXED.length + 1;
    }

    @Override
    public int compareTo(Conversation another) {
        int r = rank() - another.rank();
        if (r != 0) {
            return r;
        }
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Conversation && identify != null && identify.equals(((Conversation) o).identify);
    }

    @Override
    public int hashCode() {
        return identify == null ? 0 : identify.hashCode();
    }
}
