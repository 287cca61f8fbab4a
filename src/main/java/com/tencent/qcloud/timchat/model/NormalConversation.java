package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ChatActivity;

/**
 * 好友或群聊的会话
 */
public class NormalConversation extends Conversation {

    private final TIMConversation conversation;

    private Message lastMessage;

    /** a summary from outside IM (the customer-service row) */
    private String summary;
    private long summaryTime;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        identify = conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    @Override
    public String getName() {
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
        if (friend != null) {
            return friend.getName();
        }
        EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(identify);
        return profile != null && !TextUtils.isEmpty(profile.getName()) ? profile.getName() : identify;
    }

    @Override
    public String getAvatar() {
        EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(identify);
        return profile == null ? null : profile.getAvatarUrl();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        conversation.setReadMessage();
    }

    @Override
    public void navToDetail(Context context, long unreadNum) {
        if ("系统消息".equals(identify)) {
            ChatActivity.navToChat(context, identify, getType());
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", getType());
        intent.putExtra("unreadMsgNum", unreadNum);
        intent.putExtra("nickname", getName());
        context.startActivity(intent);
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageSummary(String summary, long time) {
        this.summary = summary;
        summaryTime = time / 1000;
    }

    @Override
    public String getLastMessageSummary() {
        if (summary != null && (lastMessage == null || summaryTime > lastMessage.getMessage().timestamp())) {
            return summary;
        }
        if (conversation.getDraft() != null) {
            return "[草稿]" + new TextMessage(conversation.getDraft()).getSummary();
        }
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        long time = lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
        return Math.max(time, summaryTime);
    }
}
