// Stand-in for Meiqia MQManager: no customer-service server is reachable here, so message lists come back empty; the device token is kept locally.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.core.callback.OnRegisterDeviceTokenCallback;

import java.util.ArrayList;

public class MQManager {
    private static MQManager instance;
    private final Context context;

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

    public void getMQMessageFromService(long lastMessageCreateOn, int length, OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>());
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>());
    }
}
