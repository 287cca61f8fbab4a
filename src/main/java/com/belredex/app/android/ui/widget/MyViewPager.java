package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The activity lists' pager: a ClipViewPager (neighbour pages shown, tapping one selects it).
 */
public class MyViewPager extends ClipViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
