package com.belredex.app.android.ui.widget.pulllib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second pull-to-refresh ListView the screens name; it behaves as PullToRefreshListView.
 */
public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
