package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager narrower than its container that shows its neighbour pages beside the current one
 * (the container passes its touches on). Tapping a neighbour page makes it the current page.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View page = pageAtScreenPoint(ev.getRawX(), ev.getRawY());
            if (page != null) {
                int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
                int position = Math.round((page.getLeft() - getPaddingLeft()) / (float) pageWidth);
                if (position != getCurrentItem()) {
                    setCurrentItem(position);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private View pageAtScreenPoint(float rawX, float rawY) {
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX <= location[0] + child.getWidth()
                    && rawY >= location[1] && rawY <= location[1] + child.getHeight()) {
                return child;
            }
        }
        return null;
    }
}
