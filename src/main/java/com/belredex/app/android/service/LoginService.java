/*
 * Runs a one-time guest login when a network is up, then stops itself. onStart checks the active
 * network; with none, or one that is not available, it stops at once. Otherwise it calls
 * FuluApi.guestLogin, and on success it saves the returned id and points encoded with DES3 and the
 * key as it arrives, tries to bind a push device to the SDK token, and stops. onFailure is empty,
 * so after a failed login the service stays started.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.PushManager;
import com.belredex.app.android.response.GuestLoginResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.DES3;

/**
 * 游客登录服务
 */
public class LoginService extends Service {

    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable()) {
            stopSelf();
        } else {
            FuluApi.guestLogin(LoginService.this, new AsyncTaskCommManager.OKHttpCallBack() {

                @Override
                public void onSuccess(OKHttpBaseRespnse response) {

                    // The cast assumes guestLogin hands this callback a GuestLoginResponse; any
                    // other subtype throws ClassCastException here.
                    GuestLoginResponse loginResponse = (GuestLoginResponse) response;
                    FuluSharePreference.putUid(DES3.encode(loginResponse.data.mid));
                    FuluSharePreference.putOutKey(loginResponse.data.mkey);
                    FuluSharePreference.putPoint(DES3.encode(loginResponse.data.points));
                    try
                    {
                        // Any exception from binding is swallowed, so stopSelf below still runs
                        // after the credentials are saved.
                        PushManager.bingPushDiviceId(FuluSdk.getToken());
                    }catch (Exception e){

                    }
                    stopSelf();

                }

                @Override
                public void onFailure(OKHttpBaseRespnse baseRespnse) {

                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind; the service is only used through startService.
        return null;
    }


}
