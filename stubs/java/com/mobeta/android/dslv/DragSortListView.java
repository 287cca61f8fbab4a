// Stand-in for drag-sort-listview (com.mobeta.android.dslv) DragSortListView, as the modified copy the app was written against: drag a row to reorder (DropListener), or swipe a row left to reveal its right view.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener { void drop(int from, int to); }

    /** Speed in pixels per millisecond of the drag scroll; w is how deep (0..1) the float is in the edge zone. */
    public interface DragScrollProfile { float getSpeed(float w, long t); }

    public interface FloatViewManager {
        View onCreateFloatView(int position);
        void onDestroyFloatView(View floatView);
    }

    /** True while a row is swiped open. */
    public boolean showing;

    private boolean swipe, dragEnabled = true;
    private final int rightViewWidth, touchSlop;
    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private DragScrollProfile scrollProfile = new DragScrollProfile() {
        public float getSpeed(float w, long t) { return 0.5f * w; }
    };

    private View openRow, swipeRow;
    private boolean closingTap;
    private float downX, downY;

    private View floatView;
    private int srcPos, floatPos, floatY, deltaY, lastY;
    private long prevScrollTime;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (65 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DragSortController controller = new DragSortController(this);
        setFloatViewManager(controller);
        setOnTouchListener(controller);
        setRecyclerListener(new AbsListView.RecyclerListener() {
            public void onMovedToScrapHeap(View view) {
                view.setVisibility(VISIBLE);
                view.setTranslationY(0);
            }
        });
    }

    public int getRightViewWidth() { return rightViewWidth; }

    public boolean isSwipe() { return swipe; }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
        hideRight();
    }

    /** Closes the row that is swiped open. */
    public void hideRight() {
        if (openRow != null) openRow.scrollTo(0, 0);
        openRow = null;
        showing = false;
    }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setFloatViewManager(FloatViewManager manager) { floatViewManager = manager; }

    public void setDropListener(DropListener l) { dropListener = l; }

    public void setDragScrollProfile(DragScrollProfile profile) { scrollProfile = profile; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (floatView != null) {
            dragTouch(ev);
            return true;
        }
        if (swipe && swipeTouch(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    /** Swipe mode: a left swipe drags the row's content aside to reveal its right view; a touch elsewhere closes it. */
    private boolean swipeTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swipeRow = null;
            closingTap = showing && !(openRow != null && ev.getY() >= openRow.getTop() && ev.getY() < openRow.getBottom()
                    && ev.getX() >= getWidth() - rightViewWidth);
            if (closingTap) hideRight();
            return closingTap;
        case MotionEvent.ACTION_MOVE:
            if (closingTap) return true;
            if (swipeRow == null) {
                float dx = downX - ev.getX();
                int pos = pointToPosition((int) downX, (int) downY);
                if (showing || dx <= touchSlop || dx <= Math.abs(ev.getY() - downY) || pos == INVALID_POSITION) return false;
                swipeRow = getChildAt(pos - getFirstVisiblePosition());
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            swipeRow.scrollTo(Math.max(0, Math.min(rightViewWidth, (int) (downX - ev.getX()))), 0);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (closingTap) {
                closingTap = false;
                return true;
            }
            if (swipeRow == null) return false;
            if (swipeRow.getScrollX() > rightViewWidth / 2) {
                swipeRow.scrollTo(rightViewWidth, 0);
                openRow = swipeRow;
                showing = true;
            } else {
                swipeRow.scrollTo(0, 0);
            }
            swipeRow = null;
            return true;
        }
        return false;
    }

    /** Lifts the row at position into a float view that follows the touch; deltaY is the touch's offset from the row's top. */
    public boolean startDrag(int position, int deltaY) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!dragEnabled || floatViewManager == null || floatView != null || row == null) return false;
        floatView = floatViewManager.onCreateFloatView(position);
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        srcPos = floatPos = position;
        this.deltaY = deltaY;
        lastY = row.getTop() + deltaY;
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        shuffle();
        return true;
    }

    private void dragTouch(MotionEvent ev) {
        lastY = (int) ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            shuffle();
            if (prevScrollTime == 0) {
                prevScrollTime = SystemClock.uptimeMillis();
                post(dragScroll);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(dragScroll);
            prevScrollTime = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
                getChildAt(i).setTranslationY(0);
            }
            floatViewManager.onDestroyFloatView(floatView);
            floatView = null;
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) dropListener.drop(srcPos, floatPos);
            invalidate();
            break;
        }
    }

    /** Places the float at the touch, finds the row under its centre and moves the rows between it and the source aside. */
    private void shuffle() {
        int h = floatView.getHeight();
        floatY = Math.max(0, Math.min(getHeight() - h, lastY - deltaY));
        int centre = floatY + h / 2, first = getFirstVisiblePosition(), count = getChildCount();
        if (count == 0) return;
        floatPos = first;
        for (int i = 0; i < count; i++) {
            if (centre >= getChildAt(i).getTop()) floatPos = first + i;
        }
        for (int i = 0; i < count; i++) {
            int p = first + i;
            View child = getChildAt(i);
            child.setVisibility(p == srcPos ? INVISIBLE : VISIBLE);
            child.setTranslationY(srcPos < p && p <= floatPos ? -h : floatPos <= p && p < srcPos ? h : 0);
        }
        invalidate();
    }

    /** Scrolls the list while the float is in the top or bottom third, as fast as the DragScrollProfile says. */
    private final Runnable dragScroll = new Runnable() {
        public void run() {
            if (floatView == null || getChildCount() == 0) return;
            float zone = getHeight() / 3f, w = 0;
            int dir = 0, centre = floatY + floatView.getHeight() / 2;
            if (centre < zone) { w = (zone - centre) / zone; dir = -1; }
            else if (centre > getHeight() - zone) { w = (centre - getHeight() + zone) / zone; dir = 1; }
            long now = SystemClock.uptimeMillis();
            if (dir != 0) {
                int dy = dir * Math.min(getHeight() / 2, Math.round(scrollProfile.getSpeed(w, prevScrollTime) * (now - prevScrollTime)));
                setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() - dy);
                layoutChildren();
                shuffle();
            }
            prevScrollTime = now;
            postDelayed(this, 16);
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(0, floatY);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
