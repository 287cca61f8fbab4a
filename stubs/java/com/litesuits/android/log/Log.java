// Stand-in for litesuits Log: android.util.Log calls that print only while isPrint is set.
package com.litesuits.android.log;

public class Log {
    public static boolean isPrint = true;

    public static int i(String tag, String msg) {
        return isPrint && msg != null ? android.util.Log.i(tag, msg) : -1;
    }

    public static int d(String tag, String msg) {
        return isPrint && msg != null ? android.util.Log.d(tag, msg) : -1;
    }

    public static int e(String tag, String msg) {
        return isPrint && msg != null ? android.util.Log.e(tag, msg) : -1;
    }
}
