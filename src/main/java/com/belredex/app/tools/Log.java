package com.belredex.app.tools;

/**
 * The app's log switch over android.util.Log. logEnabled is set by reflection from the IM
 * module's Config.
 */
public class Log {

    public static boolean logEnabled = true;

    private static final String TAG = "fulu";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
