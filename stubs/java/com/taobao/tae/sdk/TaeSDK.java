// Stand-in for Taobao TAE TaeSDK: the current Taobao session, never signed in here.
package com.taobao.tae.sdk;

import com.alibaba.sdk.android.session.model.Session;

public class TaeSDK {
    private static final Session session = new Session();

    public static Session getSession() {
        return session;
    }
}
