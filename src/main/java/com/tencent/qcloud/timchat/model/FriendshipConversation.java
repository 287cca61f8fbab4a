package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;

import com.ralrira.im.activity.IMNewFriendsActivity;
import com.tencent.TIMFriendFutureItem;

/**
 * 好友申请的会话: the newest friend request and the number of unread ones.
 */
public class FriendshipConversation extends Conversation {

    private TIMFriendFutureItem lastMessage;

    private long unreadCount;

    public FriendshipConversation(TIMFriendFutureItem message) {
        lastMessage = message;
        identify = "新的好友";
    }

    public void setLastMessage(TIMFriendFutureItem message) {
        lastMessage = message;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getName() {
        return identify;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {
        unreadCount = 0;
    }

    @Override
    public void navToDetail(Context context, long unreadNum) {
        context.startActivity(new Intent(context, IMNewFriendsActivity.class));
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : new FriendFuture(lastMessage).getName() + ": " + lastMessage.getAddWording();
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getAddTime();
    }
}
