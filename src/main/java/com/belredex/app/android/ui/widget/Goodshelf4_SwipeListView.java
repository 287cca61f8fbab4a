package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrira.im.ui.SwipeListView;

/**
 * The saved-numbers list: a SwipeListView whose rows (Goodshelf4_SwipeItemLayout) slide left to
 * show their delete panel.
 */
public class Goodshelf4_SwipeListView extends SwipeListView {

    public Goodshelf4_SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
