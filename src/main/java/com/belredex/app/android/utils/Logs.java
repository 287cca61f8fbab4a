package com.belredex.app.android.utils;

/** The older one-argument log, behind the app's log switch. */
public class Logs {

    public static void i(String msg) {
        com.belredex.app.tools.Log.i("fulu", msg);
    }
}
