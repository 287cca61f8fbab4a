package com.belredex.app.android.ui.widget.viewpage;

/**
 * Interface for a pager adapter that provides icons for an indicator.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Get the number of pages in the adapter
     */
    int getCount();
}
