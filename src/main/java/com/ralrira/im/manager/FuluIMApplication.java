package com.ralrira.im.manager;

import android.content.Context;

/**
 * The IM module's hold on the application: the host app calls init(this) at start, before any IM
 * class is used.
 */
public class FuluIMApplication {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        Config.init();
    }

    public static Context getContext() {
        return context;
    }
}
