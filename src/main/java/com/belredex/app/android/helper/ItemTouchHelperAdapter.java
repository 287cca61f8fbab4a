/*
 * Callbacks a list adapter implements to drop one item by position or move it between two
 * positions.
 */
package com.belredex.app.android.helper;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
