package com.belredex.app.android.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.belredex.app.android.onekeyshare.themes.classic.land.PlatformPageLand;
import com.belredex.app.android.onekeyshare.themes.classic.port.PlatformPagePort;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享界面的实现：指定平台时直接分享，否则显示平台选择页。
 * 短信用系统短信界面；其余平台需要其客户端。
 */
public class OnekeyShareThemeImpl {

    /** 最近一次分享是否已发出 */
    public static boolean success;

    final HashMap<String, String> shareParams = new HashMap<String, String>();
    final ArrayList<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
    String platform;
    boolean silent;
    boolean dialogMode;
    boolean disableSSO;
    ShareContentCustomizeCallback customizeCallback;
    private Context context;

    public Context getContext() {
        return context;
    }

    void show(Context context) {
        this.context = context;
        if (platform != null) {
            share(platform);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new PlatformPageLand(this).onCreate();
        } else {
            new PlatformPagePort(this).onCreate();
        }
    }

    /**
     * 平台选择页的格子：平台名与自定义图标
     */
    public ArrayList<Object> getCells() {
        ArrayList<Object> cells = new ArrayList<Object>();
        cells.add("Wechat");
        cells.add("WechatMoments");
        cells.add("QQ");
        cells.add("SinaWeibo");
        cells.add("ShortMessage");
        cells.addAll(customerLogos);
        return cells;
    }

    public void share(String platformName) {
        Platform p = ShareSDK.getPlatform(context, platformName);
        if (customizeCallback != null) {
            customizeCallback.onShare(p, new Platform.ShareParams());
        }
        if ("ShortMessage".equals(platformName)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareParams.get("text"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        } else if (!p.isClientValid()) {
            CommToast.showToast(context, "请先下载客户端");
        }
    }
}
