package com.tencent.qcloud.timchat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.litesuits.common.data.DataKeeper;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMConversationActivity;
import com.ralrira.im.manager.FuluIMApplication;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.NormalConversation;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息通知: a notification for each message that arrives, when "push" is on in the message
 * settings (with their sound and vibrate choices); it opens the conversation list and that chat.
 */
public class PushUtil implements Observer {

    private static final int PUSH_ID = 1;
    private static final String CHANNEL_ID = "im_message";
    private static PushUtil instance;
    private int pushNum;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage && !((TIMMessage) data).isSelf()) {
            push((TIMMessage) data);
        }
    }

    private void push(TIMMessage msg) {
        Context context = FuluIMApplication.getContext();
        DataKeeper settings = new DataKeeper(context, "im_login");
        Message message = MessageFactory.getMessage(msg);
        if (!settings.get("push", true) || message == null) {
            return;
        }
        NormalConversation conversation = new NormalConversation(msg.getConversation());
        pushNum++;
        Intent intent = new Intent(context, IMConversationActivity.class);
        intent.putExtra("identify", conversation.getIdentify());
        intent.putExtra("type", msg.getConversation().getType().name());
        intent.putExtra("unreadMsgNum", conversation.getUnreadNum());
        intent.putExtra("nickname", conversation.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int defaults = (settings.get("sound", true) ? Notification.DEFAULT_SOUND : 0)
                | (settings.get("vibrate", true) ? Notification.DEFAULT_VIBRATE : 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.im_headicon_default)
                .setContentTitle(conversation.getName())
                .setContentText(message.getSummary())
                .setNumber(pushNum)
                .setTicker(conversation.getName() + ":" + message.getSummary())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .build();
        manager.notify(PUSH_ID, notification);
    }

    /** clears the notification once the user looks at the conversations */
    public void reset() {
        pushNum = 0;
        ((NotificationManager) FuluIMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PUSH_ID);
    }
}
