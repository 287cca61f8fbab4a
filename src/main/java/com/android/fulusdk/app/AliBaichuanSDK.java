/*
 * Wraps the Alibaba Baichuan login singleton and the WebView cookie store in static helpers that
 * never let an exception out. Each method catches Exception and falls back to an empty string, an
 * empty map, false or no action. showLogin logs out any existing session before opening the login
 * screen, so that screen only appears once the old session is gone. The cookie helpers read the
 * cookies the WebView CookieManager holds for .taobao.com, and getTaobaoCookie splits them into a
 * name-to-value map.
 */
package com.android.fulusdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

import java.util.HashMap;
import java.util.Map;

public class AliBaichuanSDK {

    public static void showLogin(final Activity context, final AlibcLoginCallback callback) {
        try {
            final AlibcLogin alibcLogin = AlibcLogin.getInstance();
            if (alibcLogin.isLogin()) {
                // If logout fails, onFailure does nothing, so the login screen is not shown and
                // the callback is never invoked.
                alibcLogin.logout(context, new LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        //登出成功
                        alibcLogin.showLogin(context, callback);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
            } else {
                alibcLogin.showLogin(context, callback);
            }
        } catch (Exception e) {

        }
    }

    public static Map<String, String> getTaobaoCookie() {
        Map<String, String> cookieStore = new HashMap<>();
        try {
            String cookie = AliBaichuanSDK.getTaobaoCookieStr();
            if (!TextUtils.isEmpty(cookie)) {
                // getTaobaoCookieStr has already removed spaces, so "a=1; b=2" arrives as
                // "a=1;b=2" and gives {a=1, b=2}. Each value keeps everything after the first '=',
                // so "t=x=y" maps t to "x=y".
                String arr[] = cookie.split(";");
                for (int i = 0; i < arr.length; i++) {
                    int index = arr[i].indexOf("=");
                    // A segment with no '=' gives index -1, so substring throws and the catch
                    // returns only the entries added so far.
                    cookieStore.put(arr[i].substring(0, index), arr[i].substring(index + 1));
                }
            }
        } catch (Exception e) {

        }
        return cookieStore;
    }

    public static String getTaobaoCookieStr() {
        String cookie = "";
        try {
            // This needs FuluSDKApplication.init to have set the context first.
            CookieSyncManager.createInstance(FuluSDKApplication.context);
            cookie = CookieManager.getInstance().getCookie(".taobao.com");
            if (!TextUtils.isEmpty(cookie)) {
                // Every space is removed, including any inside values, which is what lets the
                // splitter in getTaobaoCookie work on plain "name=value;name=value" text.
                cookie = cookie.replace(" ", "");
            }
        } catch (Exception e) {
            cookie = "";
        }
        return cookie;
    }

    public static String getTaobaoUserName() {
        String user = "";
        try {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            // The session is read only while logged in, so a logged-out user gets "" without the
            // session being touched.
            user = alibcLogin.isLogin() ? AlibcLogin.getInstance().getSession().nick : "";
        } catch (Exception e) {

        }
        return user;
    }

    public static String getTaobaoOpenId() {
        String user = "";
        try {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            user = alibcLogin.isLogin() ? AlibcLogin.getInstance().getSession().openId : "";
        } catch (Exception e) {

        }
        return user;
    }

    public static boolean isLogin() {
        boolean result = false;
        try {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            result = alibcLogin.isLogin();
        } catch (Exception e) {

        }
        return result;
    }

    public static void logOut() {
        try {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            // The activity and callback are null, so the logout result is not observed.
            alibcLogin.logout(null, null);
        } catch (Exception e) {

        }
    }
}
