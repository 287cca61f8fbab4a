package com.belredex.app.android.ui.widget.viewpage;

import android.support.v4.view.ViewPager;

/**--此类是基类 子类可以更换对应的样式即可
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view. The activity will listen to changes
 * using setOnPageChangeListener and use the PageIndicator API to get notified
 * when the user swipes the views. It has been designed to suit the native API.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>
     * Set the current page of both the ViewPager and indicator.
     * </p>
     * <p>
     * This <strong>must</strong> be used if you need to set the page before the
     * views are drawn on screen (e.g., default initial position).
     * </p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
