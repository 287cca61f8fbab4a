package com.belredex.app.tools;

/** Warning log with the app's tag, behind the same switch as Log. */
public class Logger {

    public static void w(String msg) {
        if (Log.logEnabled) {
            android.util.Log.w("fulu", String.valueOf(msg));
        }
    }
}
