package com.tencent.qcloud.timchat.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * 消息工厂: the Message kind of a TIMMessage. Text from the "系统消息" and "活动消息" accounts
 * carries a JSON notice (SystemTextMessage).
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        if (message == null) {
            return null;
        }
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElemType type = message.getElement(i).getType();
            if (type == TIMElemType.Text || type == TIMElemType.Face) {
                String peer = message.getConversation().getPeer();
                if (!message.isSelf() && ("系统消息".equals(peer) || "活动消息".equals(peer))) {
                    return new SystemTextMessage(message);
                }
                return new TextMessage(message);
            }
        }
        return new CustomMessage(message);
    }
}
