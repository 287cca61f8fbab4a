// Stand-in for Alibaba TAE LoginService: Taobao sign-in reports failure, since no Taobao sign-in service is reachable here.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public class LoginService {
    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in not available");
    }
}
