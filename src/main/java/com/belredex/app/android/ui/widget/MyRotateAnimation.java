package com.belredex.app.android.ui.widget;

import android.view.animation.Animation;

/**
 * Rotation animation of the quick-entry rows. The code names only its listener, which hears the
 * interpolated time (0..1) of each frame.
 */
public class MyRotateAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
