package com.ralrira.library;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public class UIUtils {

    /** dp to whole pixels, rounded */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
