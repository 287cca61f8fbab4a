/*
 * Hooks a list row implements, one for when it becomes selected and one for when that state is
 * cleared.
 */
package com.belredex.app.android.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
