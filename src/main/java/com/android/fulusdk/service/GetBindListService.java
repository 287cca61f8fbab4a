package com.android.fulusdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;

/**
 * Refreshes the stored third-party relation list (FuluLoginAPI.thirdPartyList saves it), then stops.
 */
public class GetBindListService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack() {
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
