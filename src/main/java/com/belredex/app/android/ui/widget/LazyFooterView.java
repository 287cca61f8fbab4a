/*
 * Static footer view that only names its layout; initView binds no children, so it offers nothing
 * to change what it shows.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;

import com.belredex.app.android.R;

public class LazyFooterView extends BaseView {
    public LazyFooterView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_lazy_footer;
    }

    @Override
    protected void initView() {}
}
