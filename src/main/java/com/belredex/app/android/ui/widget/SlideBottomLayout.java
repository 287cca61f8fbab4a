package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Bottom sheet: of its first child only the top visibilityHeight pixels show at the bottom; while
 * setCanMove(true) the user drags it up to show it all (and down again). On release it settles
 * at the top or the bottom, whichever is nearer.
 */
public class SlideBottomLayout extends LinearLayout {

    private int visibilityHeight;
    private int movedMaxHeight;
    private boolean canMove = true;
    private boolean isDragging;
    private float downY, lastY;
    private final int touchSlop;

    public SlideBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibilityHeight(int visibilityHeight) {
        this.visibilityHeight = visibilityHeight;
        requestLayout();
    }

    public int getVisibilityHeight() {
        return visibilityHeight;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /** True when the sheet is fully shown. */
    public boolean arriveTop() {
        return movedMaxHeight > 0 && getScrollY() >= movedMaxHeight;
    }

    public void scroll2TopImmediate() {
        scrollTo(0, movedMaxHeight);
    }

    public void scroll2BottomImmediate() {
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        boolean wasTop = arriveTop();
        int childHeight = child.getMeasuredHeight();
        int top = (b - t) - visibilityHeight;
        child.layout(0, top, child.getMeasuredWidth(), top + childHeight);
        movedMaxHeight = Math.max(0, childHeight - visibilityHeight);
        scrollTo(0, wasTop ? movedMaxHeight : Math.min(getScrollY(), movedMaxHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    isDragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View child = getChildAt(0);
                // Only the part of the sheet that shows takes a drag.
                if (child == null || ev.getY() < child.getTop() - getScrollY()) {
                    return false;
                }
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(movedMaxHeight, getScrollY() + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (getScrollY() > movedMaxHeight / 2) {
                    scroll2TopImmediate();
                } else {
                    scroll2BottomImmediate();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
