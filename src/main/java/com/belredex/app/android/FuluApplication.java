package com.belredex.app.android;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.baidumap.LocationService;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.Contact;
import com.belredex.app.android.event.EventBus_IMNewMessageEvent;
import com.belredex.app.android.ui.GestureEditActivity;
import com.lzy.okgo.OkGo;
import com.ralrira.im.manager.FuluIMAPI;
import com.ralrira.im.manager.FuluIMApplication;
import com.ralrira.library.FuluLibrary;
import com.sdk.fululogin.FuluApp;

import java.lang.ref.WeakReference;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * The application: sets itself up first, then everything the screens take as ready (server
 * configuration, the account SDKs, image loading, IM, routing, push, sounds).
 */
public class FuluApplication extends Application {

    private static FuluApplication instance;

    /** The activity in front, for dialogs raised from background replies. */
    public static WeakReference<Activity> currenActivity;

    public static SoundPool soundPool;
    public static int SignSound;
    public static int QiandaoAndFulu;
    public static int PaySuccessSound;

    /** The phone contacts the React screens read, reported by the news module. */
    public static List<Contact> contactsInfo;

    /** "android" or "iphone": the mobile-game platform chosen last. */
    public String mobCurrentTag = "android";
    /** Banner auto-scroll flags of the home pages. */
    public boolean isRun = true;
    public boolean isDown = false;
    public boolean isGetSign = false;
    public String webGoodsId;
    public LocationService locationService;

    public static FuluApplication getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.init();
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FuluLibrary.screenWidth = metrics.widthPixels;
        FuluLibrary.screenHeight = metrics.heightPixels;

        FuluSDKApplication.init(this, Config.appKey, Config.appsecret);
        FuluApp.init(this, Config.appKey, Config.appsecret);
        // the SDK's account-security gesture row: switch (remove the lock when set, else add one), edit row
        FuluSDKApplication.initGesture(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), GestureEditActivity.class)
                        .putExtra("type", SPUtil.getBoolValue("isLock", false) ? 2 : 0));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), GestureEditActivity.class).putExtra("type", 1));
            }
        });
        FuluIMApplication.init(this);
        // new or read messages and friend requests redraw the unread badge of the "me" tab
        FuluIMAPI.messageListener = new FuluIMAPI.MessageListener() {
            @Override
            public void call(boolean isNew, boolean isFriendship) {
                EventBus.getDefault().post(new EventBus_IMNewMessageEvent(isNew));
            }
        };
        ARouter.init(this);
        OkGo.init(this);
        JPushInterface.init(this);
        locationService = FuluSDKApplication.locationService;

        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        SignSound = soundPool.load(this, R.raw.flcheck, 1);
        QiandaoAndFulu = soundPool.load(this, R.raw.flzhongjiang, 1);
        PaySuccessSound = soundPool.load(this, R.raw.fl1c, 1);
    }

    private static class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currenActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
