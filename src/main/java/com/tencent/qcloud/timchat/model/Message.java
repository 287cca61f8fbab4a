package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.TimeUtil;

/**
 * 消息: a TIMMessage and how its row in the chat list looks.
 */
public abstract class Message {

    protected TIMMessage message;

    private boolean hasTime;

    public TIMMessage getMessage() {
        return message;
    }

    /** fills the row of this message */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /** shows the time header only when the previous message is more than five minutes older */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    /** shows this side's panel, hides the other and returns the bubble to fill */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.sender.setVisibility(View.GONE);
            return viewHolder.leftMessage;
        }
    }

    /** resets a recycled row */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.centerPanel.setVisibility(View.GONE);
        viewHolder.rightDesc.setVisibility(View.GONE);
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.leftMessage.setOnClickListener(null);
        viewHolder.rightMessage.setOnClickListener(null);
        viewHolder.leftMessage.setOnLongClickListener(null);
        viewHolder.rightMessage.setOnLongClickListener(null);
    }

    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }

    /** the text the conversation list shows */
    public abstract String getSummary();

    /** keeps the content of the message on the device */
    public abstract void save();
}
