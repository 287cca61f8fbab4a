package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天: sends and loads the messages of one conversation. The view may be null (send only).
 */
public class ChatPresenter implements Observer {

    private static final int LAST_MESSAGE_NUM = 20;
    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** starts listening and shows the draft and the latest messages */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) {
            view.showDraft(draft);
        }
        getMessage(null);
        readMessages();
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (view != null) {
                    view.onSendMessageFail(code, desc, message);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (view != null) {
                    view.onSendMessageSuccess(msg);
                }
            }
        });
        // the conversation list shows the message at once, failed or not
        MessageEvent.getInstance().onNewMessage(message);
    }

    /** the page of messages before lastMessage (the newest page when null) */
    public void getMessage(TIMMessage lastMessage) {
        conversation.getMessage(LAST_MESSAGE_NUM, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    /** keeps the unsent input with the conversation; null clears it */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversation.setDraft(draft);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation c = msg.getConversation();
            if (!msg.isSelf() && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
                readMessages();
            }
        }
    }
}
