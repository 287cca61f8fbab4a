/*
 * Reads the current login identity from FuluSharePreference, preferring the TB-prefixed uid, key
 * and points over the plain ones, and can reset the login or check its expiry. getMid decrypts
 * whichever uid getCurrentUid picks.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.service.LoginService;

/**
 * 登录的相关资料类,统一集中一点
 */
public class LoginUtil {


    // 获取解密后的mid
    public static String getMid(Context context) {
        String cId = getCurrentUid(context);
        // An empty uid short-circuits to "" so DES3.decode is only called with a non-empty value.
        return TextUtils.isEmpty(cId) ? "" : DES3.decode(cId);
    }

    public static String getCurrentUid(Context context) {

        // TextUtils.isEmpty treats null and "" alike, so this returns the TB uid if set, else the
        // plain uid, else "", and never null.
        String currentUid = FuluSharePreference.getTBUid();
        if (TextUtils.isEmpty(currentUid)) {
            String uid = FuluSharePreference.getUid();
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            } else {
                return "";
            }
        } else {
            return currentUid;
        }

    }

    public static String getCurrentUserType(Context context) {

        // Returns "1" whatever TB uid is stored.
        String currentUid = FuluSharePreference.getTBUid();
        return "1";

    }

    public static String getCurrentKey(Context context) {

        // Same fallback order as getCurrentUid: the TB key, then the plain out key, then "".
        String currentKey = FuluSharePreference.getTBOutKey();
        if (TextUtils.isEmpty(currentKey)) {
            String key = FuluSharePreference.getOutKey();
            if (!TextUtils.isEmpty(key)) {
                return key;
            } else {
                return "";
            }
        } else {
            return currentKey;
        }
    }

    /**
     * 清空融云token,退出登录并启动登录服务
     */
    public static void resetLogin() {
        FuluSharePreference.putRYToken("");
        if (Config.useFuluSDK) {
            FuluSdk.loginOut();
        }
        // The service is started from the application context, so this works without an Activity.
        FuluApplication.getContext().startService(new Intent(FuluApplication.getContext(), LoginService.class)); // 启动服务
    }

    /** The stored points (DES3 text) of the current login: the TB one while a TB uid is stored. */
    public static String getCurrentPoint(Context context) {
        // Unlike getCurrentUid there is no "" fallback, so the caller gets whatever the chosen
        // preference holds.
        return TextUtils.isEmpty(FuluSharePreference.getTBUid()) ? FuluSharePreference.getPoint() : FuluSharePreference.getTBPoint();
    }

    /** Whether the stored login has run out: an expiry time (ms) is stored and has passed. */
    public static boolean isExpire(Context context) {
        long expires = com.ralrira.im.FuluSharePreference.getExpires();
        // A stored value of 0 or below means no expiry is recorded, so the result is false.
        return expires > 0 && System.currentTimeMillis() > expires;
    }
}
