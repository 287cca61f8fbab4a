/*
 * Launches one of a set of React Native host activities chosen by a string key, filling the
 * intent's extras first. startActivity ensures a bundle exists and calls putParameter to add the
 * member id, current key and API version flag. It then switches on the key to pick the activity
 * class and add per-screen extras. Some keys use startActivityForResult, with request code 10010
 * or 1, which requires the context to be an Activity; the others use plain startActivity. An
 * unknown key launches nothing.
 */
package com.belredex.app.android.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.ui.AppActivityReactNativeActivity;
import com.belredex.app.android.ui.BroadbandReactNativeActivity;
import com.belredex.app.android.ui.CzbReactNativeActivity;
import com.belredex.app.android.ui.GodSpecialReactNativeActivity;
import com.belredex.app.android.ui.JiaYouKaReactNativeActivity;
import com.belredex.app.android.ui.KefuReactNativeActivity;
import com.belredex.app.android.ui.LingQianReactNativeActivity;
import com.belredex.app.android.ui.MyReactNativeActivity;
import com.belredex.app.android.ui.UserRankingReactNativeActivity;
import com.belredex.app.android.ui.VolumeDiscountsReactNativeActivity;
import com.belredex.app.android.ui.WelFareReactNativeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

import java.io.UnsupportedEncodingException;

public class ReactManager {

    /**
     * Each constant equals the simple name of the activity it selects; callers pass one of these
     * as activity_class.
     */
    public static final String KJS = "MyReactNativeActivity";
    public static final String KFZX = "KefuReactNativeActivity";
    public static final String FL = "WelFareReactNativeActivity";
    public static final String STJ = "GodSpecialReactNativeActivity";
    public static final String CZTX = "LingQianReactNativeActivity";
    public static final String APPACTIVITY = "AppActivityReactNativeActivity";
    public static final String JYK = "JiaYouKaReactNativeActivity";
    public static final String PHB = "UserRankingReactNativeActivity";
    public static final String FQ = "VolumeDiscountsReactNativeActivity";
    public static final String CZB = "CzbReactNativeActivity";
    public static final String GHKD = "BroadbandReactNativeActivity";
    

    public static void startActivity(Context context,String activity_class,Bundle bundle){
        Intent intent = new Intent();

        // Either way the bundle ends up non-null and carries mid, mkey and apiVer. A caller's
        // bundle is modified in place.
        if (bundle != null) {
            putParameter(bundle);
        }else {
            bundle = new Bundle();
            putParameter(bundle);
        }
        switch (activity_class){
            case KJS:
                intent.setClass(context,MyReactNativeActivity.class);
                if (bundle != null) {
                    // Adds account, then a nickName made by passing the nickname through
                    // Util.string2Unicode and reading its GBK bytes back as UTF-8. If a charset is
                    // unsupported, nickName is skipped and the launch still proceeds.
                    bundle.putString("account", FuluSdk.getPhone());
                    try {
                        bundle.putString("nickName",new String(Util.string2Unicode(FuluSdk.getNickname())
                                .getBytes("gbk"), "utf-8") );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                break;
            case KFZX:
                intent.setClass(context,KefuReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                break;
            case JYK:
                intent.setClass(context,JiaYouKaReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                break;
            case CZTX:
                intent.setClass(context,LingQianReactNativeActivity.class);
                // Adds appsecret and appkey string extras, for this screen only.
                bundle.putString("appsecret", "YOUR_APP_SECRET");
                bundle.putString("appkey", "YOUR_APP_KEY");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case GHKD:
                intent.setClass(context,BroadbandReactNativeActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case FQ:
                intent.setClass(context, VolumeDiscountsReactNativeActivity.class);
                // Launched for result with request code 10010, so context must be an Activity or
                // the cast throws ClassCastException.
                if (bundle != null) {
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 10010);
                }
                break;
            case FL:
                intent.setClass(context,WelFareReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                break;
            case STJ:
                intent.setClass(context,GodSpecialReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                break;
            // This case, CZB and PHB all use request code 1, so the caller's onActivityResult
            // cannot tell them apart by code alone. Each needs context to be an Activity.
            case APPACTIVITY:
                intent.setClass(context,AppActivityReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            case CZB:
                intent.setClass(context,CzbReactNativeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            case PHB:
                intent.setClass(context,UserRankingReactNativeActivity.class);
                // Edition and version are added before putExtras, so they travel with the intent.
                bundle.putString("edition",  Config.getVersionTypeName());
                bundle.putString("version",  Util.getVersion());
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            // Unrecognized keys start no activity and raise no error.
            default:
                break;
        }
    }

    /**
     * Reads login state through the application context rather than the caller's. apiVer is "1"
     * when Config.curVersion equals Config.IS_ALPHA and "0" otherwise. Entries with these keys
     * already in the bundle are overwritten.
     */
    public static void putParameter(Bundle bundle){
        bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
        bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
        bundle.putString("apiVer", Config.curVersion==Config.IS_ALPHA?"1":"0");
    }

}
