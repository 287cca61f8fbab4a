package com.android.fulusdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;

/**
 * After a Taobao binding, tells the server to check whether this Taobao user (its "unb" cookie) is
 * a seamlessly migrated old account of the current openid, then stops.
 */
public class CheckoldaccountService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String unb = AliBaichuanSDK.getTaobaoCookie().get("unb");
        FuluLoginAPI.checkoldaccount(FuluSdk.getOpenId(), unb == null ? "" : unb, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                stopSelf(startId);
            }

            @Override
            public void onFailure() {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
