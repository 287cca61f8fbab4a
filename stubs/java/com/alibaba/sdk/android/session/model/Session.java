// Stand-in for Alibaba TAE Session: the Taobao session; never signed in here.
package com.alibaba.sdk.android.session.model;

public class Session {
    private final User user = new User();

    public boolean isLogin() {
        return false;
    }

    public String getUserId() {
        return null;
    }

    public User getUser() {
        return user;
    }
}
