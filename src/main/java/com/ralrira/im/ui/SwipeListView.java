package com.ralrira.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show a right-hand part (e.g. a delete button). A row is a
 * ViewGroup whose second child is that right part, laid out beyond the row's right edge. A
 * horizontal swipe slides the row; on release it opens fully or closes, whichever is nearer.
 * Touching another row closes the open one; hiddenRight(row) closes a row from code.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX, downY, lastX;
    private View touchRow;
    private View openRow;
    private boolean isHorizontal;
    private boolean isClosing;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void hiddenRight(View row) {
        if (row != null) {
            row.scrollTo(0, 0);
        }
        if (row == openRow) {
            openRow = null;
        }
    }

    private static int rightWidth(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isHorizontal = false;
                int position = pointToPosition((int) downX, (int) downY);
                touchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openRow != null && openRow != touchRow) {
                    // This touch only closes the open row.
                    hiddenRight(openRow);
                    isClosing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (touchRow != null && rightWidth(touchRow) > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isHorizontal = true;
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isHorizontal && touchRow != null) {
            int max = rightWidth(touchRow);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int x = (int) (touchRow.getScrollX() + lastX - ev.getX());
                    lastX = ev.getX();
                    touchRow.scrollTo(Math.max(0, Math.min(max, x)), 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isHorizontal = false;
                    if (touchRow.getScrollX() > max / 2) {
                        touchRow.scrollTo(max, 0);
                        openRow = touchRow;
                    } else {
                        hiddenRight(touchRow);
                    }
                    return true;
            }
            return true;
        }
        if (isClosing) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                isClosing = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
