package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The update dialog's download button: a TextProgressBar (setState shows state and percent).
 */
public class UpdateProgressBar extends TextProgressBar {

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
