package com.belredex.app.android.ui.widget.pulllib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The second pull-to-refresh ListView the screens name; it behaves as PullToRefreshListView, but
 * its list has no header row: its callers read row 0 as the first item.
 */
public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
