package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View holder base: the constructor inflates getLayoutID() into mView and then calls initView(),
 * so subclasses look their views up in mView. getView() hands the inflated view to a container.
 */
public abstract class BaseView {

    protected Context mContext;
    protected View mView;

    public BaseView(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(getLayoutID(), null);
        initView();
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    public View getView() {
        return mView;
    }
}
