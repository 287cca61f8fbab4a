package com.ralrira.im.ui;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

/**
 * A span that receives the raw touches on its text (through LinkTouchMovementMethod).
 */
public abstract class TouchableSpan extends ClickableSpan {

    public abstract boolean onTouch(View widget, MotionEvent m);

    @Override
    public void onClick(View widget) {
    }
}
