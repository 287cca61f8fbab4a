package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid manager for RecyclerViews that wrap their content inside a scroll view. GridLayoutManager
 * (support 28) measures a wrap_content RecyclerView by laying out all its items, so the whole grid
 * shows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
