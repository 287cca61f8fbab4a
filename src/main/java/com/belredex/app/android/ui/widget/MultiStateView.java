package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * Container that shows exactly one of four views: its XML children (CONTENT) or the loading, error
 * and empty views, each inflated from the layout named by the msv_loadingView, msv_errorView and
 * msv_emptyView attributes (R.layout.msv_loading/msv_error/msv_empty when not set). The error
 * view holds R.id.error_retry, R.id.error_text and R.id.error_img. msv_viewState gives the first
 * state (CONTENT when not set).
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private ViewState mViewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.msv_loading), this, false);
        addView(mLoadingView, mLoadingView.getLayoutParams());
        mErrorView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.msv_error), this, false);
        addView(mErrorView, mErrorView.getLayoutParams());
        mEmptyView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.msv_empty), this, false);
        addView(mEmptyView, mEmptyView.getLayoutParams());
        mViewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)];
        a.recycle();
        setView();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setView();
    }

    /** Any child other than the three state views is content. */
    private boolean isContent(View child) {
        return child != mLoadingView && child != mErrorView && child != mEmptyView;
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        setView();
    }

    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return mLoadingView;
            case ERROR:
                return mErrorView;
            case EMPTY:
                return mEmptyView;
            default:
                for (int i = 0; i < getChildCount(); i++) {
                    if (isContent(getChildAt(i))) {
                        return getChildAt(i);
                    }
                }
                return null;
        }
    }

    /** Sets the text of the TextView viewId inside the state views. */
    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /** Sets the image of the ImageView viewId inside the state views. */
    public void setImg(int viewId, int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
    }

    private void setView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewState state = child == mLoadingView ? ViewState.LOADING : child == mErrorView ? ViewState.ERROR
                    : child == mEmptyView ? ViewState.EMPTY : ViewState.CONTENT;
            child.setVisibility(state == mViewState ? View.VISIBLE : View.GONE);
        }
    }
}
