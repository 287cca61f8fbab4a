/*
 * Callback that is handed one RecyclerView row holder and asked to start dragging it.
 */
package com.belredex.app.android.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
