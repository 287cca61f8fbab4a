// Stand-in for Meiqia MQManager: the customer-service messages are kept in memory (no Meiqia server is reachable here): messages the agent sent are listed, and stay unread until the chat screen shows them; the device token is kept locally.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.core.callback.OnRegisterDeviceTokenCallback;

import java.util.ArrayList;
import java.util.List;

public class MQManager {
    private static MQManager instance;
    private final Context context;
    /** Every message of the conversation, oldest first. */
    private final List<MQMessage> messages = new ArrayList<>();
    private final List<MQMessage> unread = new ArrayList<>();

    private MQManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) instance = new MQManager(context);
        return instance;
    }

    public void registerDeviceToken(String token, OnRegisterDeviceTokenCallback callback) {
        context.getSharedPreferences("meiqia", Context.MODE_PRIVATE).edit().putString("deviceToken", token).apply();
        callback.onSuccess();
    }

    /** Up to length messages created at or before lastMessageCreateOn, newest first. */
    public void getMQMessageFromService(long lastMessageCreateOn, int length, OnGetMessageListCallback callback) {
        List<MQMessage> out = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && out.size() < length; i--) {
                if (messages.get(i).getCreated_on() <= lastMessageCreateOn) {
                    out.add(messages.get(i));
                }
            }
        }
        callback.onSuccess(out);
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        List<MQMessage> out;
        synchronized (this) {
            out = new ArrayList<>(unread);
        }
        callback.onSuccess(out);
    }

    /** A message the agent sent arrives (as the Meiqia service would push it); it is unread until shown. */
    public synchronized MQMessage receiveAgentMessage(String content) {
        MQMessage message = new MQMessage(content, System.currentTimeMillis());
        messages.add(message);
        unread.add(message);
        return message;
    }

    /** The chat screen showed the conversation: nothing is unread any more. */
    public synchronized void setAllMessagesRead() {
        unread.clear();
    }
}
