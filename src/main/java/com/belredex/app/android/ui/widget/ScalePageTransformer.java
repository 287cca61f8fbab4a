/*
 * Scales ViewPager pages by distance from center: position is clamped to [-1,1], then scale = MIN
 * + (1-|position|)·(MAX-MIN), so 0 gives 1.1, ±1 gives 0.9 and 0.5 gives 1.0.
 */
package com.belredex.app.android.ui.widget;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放算法
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public float MAX_SCALE = 1.1f;
    public float MIN_SCALE = 0.9f;

    public ScalePageTransformer() {

    }

    public ScalePageTransformer(float maxScale, float minScale) {
        MAX_SCALE = maxScale;
        MIN_SCALE = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        float scale = 0f;
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        if (position < 0) {
            scale = position + 1f;
        } else {
            scale = 1f - position;
        }
        float xishu = MAX_SCALE - MIN_SCALE;
        float scaleValue = MIN_SCALE + scale * xishu;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        // Below API 19 the parent is asked to lay out again after scaling.
        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }
    }
}
