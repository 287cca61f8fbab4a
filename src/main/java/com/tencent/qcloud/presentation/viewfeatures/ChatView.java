package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面
 */
public interface ChatView {

    /** a message that arrived in this conversation */
    void showMessage(TIMMessage message);

    /** older messages, newest first */
    void showMessage(List<TIMMessage> messages);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showDraft(TIMMessageDraft draft);
}
