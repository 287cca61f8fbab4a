package com.belredex.app.tools;

import android.content.res.Resources;

/** Screen unit conversions. */
public class DisplayManager {

    public static int dipToPixel(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
