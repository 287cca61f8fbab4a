/*
 * The host app calls this static entry point to set up the SDK. init must run before the other
 * helpers, because SPUtil and the cookie code read the Context it stores. It also starts the image
 * loader, ShareSDK, the Baichuan trade SDK and a location service. The remaining methods copy
 * host-supplied listeners and the version choice into Config.
 */
package com.android.fulusdk.app;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.android.fulusdk.baidumap.LocationService;
import com.android.fulusdk.util.DES3;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FuluSDKApplication {
    public static String mRegisterAppSecret = "YOUR_REGISTER_APP_SECRET";
    public static Context context;
    public static Context activityContext;
    public static String mAppKey = "";
    public static String mAppSecret = "";
    public static LocationService locationService;

    public static void init(Context pContext, String pAppKey, String pAppSecret) {
        FuluSDKApplication.context = pContext;
        FuluSDKApplication.mAppKey = pAppKey;
        // Only the DES3-encoded form of the secret is kept; the plain value passed in is not
        // stored.
        FuluSDKApplication.mAppSecret = DES3.encode(pAppSecret);
        ImageLoaderConfiguration options = ImageLoaderConfiguration.createDefault(FuluSDKApplication.context);
        ImageLoader.getInstance().init(options);
        ShareSDK.initSDK(context);
        // Initialization is asynchronous and its result is only logged. init therefore returns
        // before the trade SDK is ready, and a failure does not stop the rest of setup.
        AlibcTradeSDK.asyncInit(pContext, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.i("test", "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("test", "初始化失败：" + msg);
            }
        });
        locationService = new LocationService(pContext);
    }

    /**
     * 启用客服浮窗
     *
     * @param onKefuClickListener 浮窗点击事件侦听器
     */
    public static void initKefu(View.OnClickListener onKefuClickListener) {
        // Passing null still turns the floating window on, with Config.onKefuClickListener left
        // null.
        Config.isShowKefu = true;
        Config.onKefuClickListener = onKefuClickListener;
    }

    /**
     * 初始化手势密码
     *
     * @param onGestureListener  验证手势密码
     * @param onEidtGestureListener 编辑手势密码
     */
    public static void initGesture(View.OnClickListener onGestureListener, View.OnClickListener onEidtGestureListener) {
        Config.onGestureClickListener = onGestureListener;
        Config.onGestureEditClickListener = onEidtGestureListener;
    }

    /**
     * 设置当前版本
     * @param versionName [A:开发 其它:正式]
     */
    public static void setCurrentVersion(String versionName){
        Config.setCurVersion(versionName);
    }
}
