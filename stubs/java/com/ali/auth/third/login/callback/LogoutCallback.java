// Stand-in for Alibaba auth LogoutCallback: the outcome of AlibcLogin.logout.
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
