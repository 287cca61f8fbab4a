// Stand-in for Alibaba Baichuan AlibcLogin: never signed in; showLogin reports failure, since no Taobao sign-in service is reachable here.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    /** The signed-in Taobao user; never filled here. */
    public Session getSession() {
        return new Session();
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        if (callback != null) callback.onFailure(-1, "Taobao sign-in not available");
    }

    public void logout(Activity activity, LogoutCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public static class Session {
        public String nick;
        public String openId;
    }
}
