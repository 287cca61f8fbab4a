/*
 * Hosts a DCloud web app inside a given ViewGroup. When the SDK core is ready it initialises the
 * SDK; when core init ends it writes login and config values into the app's storage bundle, picks
 * a start argument and starts the app from /apps/ plus the app ID. The app's main view is added
 * hidden when its webview is ready, made visible when the splash closes, and removed from rootView
 * when the app stops. The field app links these callbacks and stays null until startWebApp
 * returns.
 */
package com.belredex.app.android.h5;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.AData;
import com.belredex.app.android.utils.LoginUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.feature.internal.sdk.SDK;

class WebappMode implements ICore.ICoreStatusListener, IOnCreateSplashView {

    Activity activity;
    ViewGroup rootView;
    IApp app = null;
    String urlAppId = "";
    String orderStr = "";
    String  mArgs;
    /**
     * urlAppId names both the app folder and the storage bundle; orderStr and args feed the start
     * argument chosen in onCoreInitEnd.
     */
    public WebappMode(Activity activity, ViewGroup rootView, String urlAppId, String orderStr, String args) {
        super();
        this.activity = activity;
        this.rootView = rootView;
        this.urlAppId = urlAppId;
        this.orderStr = orderStr;
        this.mArgs = args;
        Log.i("test","WebappMode");

    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        IWebviewStateListener webAppListener = new IWebviewStateListener() {

            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    // webview 已就绪
                    case -1: {
                        // Type -1 carries the ready main webview. Its view is inserted hidden at
                        // index 0, below the existing children, until onCloseSplash shows it; all
                        // other types are ignored.
                        IWebview mainWebview = (IWebview) pArgs;
                        View mainView = mainWebview.obtainApp().obtainWebAppRootView().obtainMainView();
                        mainView.setVisibility(View.INVISIBLE);
                        rootView.addView(mainView, 0);
                        break;
                    }
                }

                return null;
            }
        };

        /*
         * 此处设置该应用储存目录
         */
        PlatformUtil.setBundleData(urlAppId+"_storages", "pathName", urlAppId);
        // Example: urlAppId "demo" gives the base path /apps/demo and the bundle name
        // demo_storages.
        String appBasePath = "/apps/" + urlAppId;

       String args = null;

        //如果是第一次打开就特殊显示
        boolean isfirst = FuluAccountPreference.getIsFirstQQ();
        // On a first open, args becomes a JSON object whose data is "first"; the flag is written
        // right after, whether it was set or not.
        if (isfirst){
            AData data = new AData();
            data.data = "first";
            args = Api.getGson().toJson(data);
        }
        FuluAccountPreference.putIsFirstQQ();


        PlatformUtil.setBundleData(urlAppId+"_storages", "appkey", Config.appKey);
        PlatformUtil.setBundleData(urlAppId+"_storages", "appsecret", Config.appsecret);
        PlatformUtil.setBundleData(urlAppId+"_storages", "mid", LoginUtil.getMid(activity));
        PlatformUtil.setBundleData(urlAppId+"_storages", "mkey", LoginUtil.getCurrentKey(activity));
        // token, tokenTime and mname are reset to empty strings on every start.
        PlatformUtil.setBundleData(urlAppId+"_storages", "token", "");
        PlatformUtil.setBundleData(urlAppId+"_storages", "tokenTime", "");
        PlatformUtil.setBundleData(urlAppId+"_storages", "mname", "");
        PlatformUtil.setBundleData(urlAppId+"_storages", "tbAccount", FuluSharePreference.getTBNick(activity));
        //可传任务单
        if (orderStr != null && orderStr.length() > 0){
            PlatformUtil.setBundleData(urlAppId+"_storages", "request_order", orderStr);
            args = orderStr;
        }else{
            PlatformUtil.setBundleData(urlAppId+"_storages", "request_order", "");
        }

        Log.i("test", "appkey:"+Config.appKey);
        Log.i("test", "mid:"+LoginUtil.getMid(activity));
        Log.i("test", "appBasePath" + appBasePath);

        // A non-null mArgs always wins. Example: on a first open with orderStr "o1" and mArgs
        // null, args is "o1"; with mArgs "m" it is "m".
        if (mArgs != null){
            args = mArgs;
        }

        Log.i("test", args + "args");


        /**
         * 启动应用，返回应用对象IApp句柄
         */
        app = SDK.startWebApp(activity,appBasePath, args, webAppListener, WebappMode.this);

        /**
         * 设置应用切换等生命周期回调监听
         */
        app.setIAppStatusListener(new IApp.IAppStatusListener() {
            // Removes the main view added by the ready callback, looked up again through app.
            @Override
            public boolean onStop() {
                /**
                 * 应用关闭时，移除视图
                 */
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                return true;
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onPause(IApp oldApp, IApp newApp) {
            }
        });
    }

    /**
     * SDK初始化内核成功之后回调
     */
    @Override
    public void onCoreReady(ICore coreHandler) {
        // initSDK receives the core handle first, and all features are then requested from the
        // SDK.
        SDK.initSDK(coreHandler);
        SDK.requestAllFeature();
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }

    @Override
    public Object onCreateSplash(Context pContextWrapper) {
        // Returning null supplies no custom splash view.
        return null;
    }

    @Override
    public void onCloseSplash() {
        // Shows the view hidden by the ready callback. It dereferences app, so it relies on
        // startWebApp having returned.
        app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
    }
}
