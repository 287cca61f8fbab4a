package com.android.fulusdk.util;

import android.content.Context;

/**
 * The SDK's toast: the app's one toast helper.
 */
public class CommToast {

    public static void showToast(Context context, String msg) {
        com.belredex.app.tools.CommToast.showToast(context, msg);
    }
}
