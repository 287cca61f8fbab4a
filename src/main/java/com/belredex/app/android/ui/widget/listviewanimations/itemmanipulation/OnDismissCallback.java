package com.belredex.app.android.ui.widget.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

/**
 * <p/>
 * Callback for registering for a dismiss event.
 * <p/>
 *
 */
public interface OnDismissCallback {

    /**
     * Called when an item (or items) should be dismissed.
     *
     * @param absListView       The originating {@link android.widget.AbsListView}.
     * @param reverseSortedPositions An array of positions to dismiss.
     */
    void onDismiss(AbsListView absListView, int[] reverseSortedPositions);

}
