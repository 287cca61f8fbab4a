package com.belredex.app.android.ui.widget;

import android.content.Context;

import com.belredex.app.android.R;

/**
 * The loading indicator (a spinner) that screens add to their own loading container.
 */
public class LoadingView extends BaseView {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.widget_loading_view;
    }

    @Override
    protected void initView() {
    }
}
