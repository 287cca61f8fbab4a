package com.belredex.app.android.ui.widget.quickbar;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The big letter shown in the middle of the screen while the quick bar is touched: a TextView
 * added straight to the window manager (the caller removes it again).
 */
public class OverlayView {

    public static View initOverlay(LayoutInflater inflater, WindowManager windowManager) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        TextView overlay = new TextView(inflater.getContext());
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(40);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(0x99000000);
        int size = (int) (80 * density);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(overlay, lp);
        return overlay;
    }
}
