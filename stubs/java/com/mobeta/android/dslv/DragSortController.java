// Stand-in for drag-sort-listview (com.mobeta.android.dslv) DragSortController: starts a drag when a row's drag handle is touched (ON_DOWN) or moved (ON_DRAG), and makes the float view, a snapshot of the row.
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView dslv;
    private final int touchSlop;
    private int dragInitMode = ON_DOWN, dragHandleId, downPos = AdapterView.INVALID_POSITION, downX, downY;
    private boolean sortEnabled = true;
    private Bitmap floatBitmap;

    public DragSortController(DragSortListView dslv) {
        this.dslv = dslv;
        touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
    }

    public void setDragInitMode(int mode) { dragInitMode = mode; }

    public void setSortEnabled(boolean enabled) { sortEnabled = enabled; }

    /** Id of the view inside a row that starts the drag; 0 makes the whole row the handle. */
    public void setDragHandleId(int id) { dragHandleId = id; }

    // Removing rows by click or fling is off for every caller (removeEnabled false), so this stand-in has no removal.
    public void setRemoveEnabled(boolean enabled) {}

    public void setRemoveMode(int mode) {}

    public void setClickRemoveId(int id) {}

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!dslv.isDragEnabled() || !sortEnabled) return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            downPos = dragHandleHitPosition();
            return dragInitMode == ON_DOWN && startDrag();
        case MotionEvent.ACTION_MOVE:
            return dragInitMode == ON_DRAG && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop && startDrag();
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            downPos = AdapterView.INVALID_POSITION;
        }
        return false;
    }

    private boolean startDrag() {
        if (downPos == AdapterView.INVALID_POSITION) return false;
        View row = dslv.getChildAt(downPos - dslv.getFirstVisiblePosition());
        boolean started = dslv.startDrag(downPos, downY - row.getTop());
        downPos = AdapterView.INVALID_POSITION;
        return started;
    }

    private int dragHandleHitPosition() {
        int pos = dslv.pointToPosition(downX, downY);
        if (pos == AdapterView.INVALID_POSITION) return pos;
        View row = dslv.getChildAt(pos - dslv.getFirstVisiblePosition());
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null || !handle.isShown()) return AdapterView.INVALID_POSITION;
        Rect r = new Rect();
        handle.getDrawingRect(r);
        dslv.offsetDescendantRectToMyCoords(handle, r);
        return r.contains(downX, downY) ? pos : AdapterView.INVALID_POSITION;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = dslv.getChildAt(position - dslv.getFirstVisiblePosition());
        row.setPressed(false);
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        ImageView image = new ImageView(dslv.getContext());
        image.setImageBitmap(floatBitmap);
        return image;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        floatBitmap.recycle();
        floatBitmap = null;
    }
}
