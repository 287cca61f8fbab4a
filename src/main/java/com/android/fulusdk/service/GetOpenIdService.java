package com.android.fulusdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;

/**
 * Fetches the openid of the logged-in phone (FuluLoginAPI.getOpenId saves it), then stops.
 */
public class GetOpenIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        FuluLoginAPI.getOpenId(this, FuluSdk.getPhone(), new AsyncTaskCommManager.CallBack() {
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
