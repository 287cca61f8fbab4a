package com.ralrira.library.utils;

import android.content.Context;

/**
 * The library's toast: the app's CommToast.
 */
public class CommToast {

    public static void showToast(Context context, String text) {
        com.belredex.app.tools.CommToast.showToast(context, text);
    }
}
