package com.belredex.app.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Screen base that loads its page once: the subclass gives its layout, finds its views, then fills
 * them in {@link #initData(LoadCompletedListener)} and reports how the load ended.
 */
public abstract class HighBaseActivity extends BaseActivity {

    /** How a page load ended: 200 filled, 300 nothing to show, 400 bad reply, 500 no network. */
    public enum HttpState {
        E200, E300, E400, E500
    }

    public interface LoadCompletedListener {
        void finish(HttpState state);
    }

    public Handler mHandler = new Handler();
    public TextView noResultView;
    public TextView networkUnavailableView;
    /** A white sheet under the title bar that subclasses lay over their content. */
    public FrameLayout whiteBackground;
    public FrameLayout.LayoutParams whiteParams;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract boolean openShowProgress();

    public abstract void initData(LoadCompletedListener loadCompletedListener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        noResultView = newStateView("暂无数据");
        networkUnavailableView = newStateView("网络异常，点击重试");
        networkUnavailableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(networkUnavailableView);
                load();
            }
        });
        whiteBackground = new FrameLayout(this);
        whiteBackground.setBackgroundColor(Color.WHITE);
        whiteParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        whiteParams.topMargin = (int) (50 * getResources().getDisplayMetrics().density);
        initView();
        load();
    }

    /** Loads the page again. */
    public void initData() {
        load();
    }

    private TextView newStateView(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void load() {
        if (openShowProgress()) {
            showHuluwaProgress("");
        }
        initData(new LoadCompletedListener() {
            @Override
            public void finish(HttpState state) {
                hideHuluwaProgress();
                if (state == HttpState.E500) {
                    addView((ViewGroup) findViewById(android.R.id.content), networkUnavailableView);
                } else if (whiteBackground.getParent() != null) {
                    // the white sheet lies over the content: lift it for results, tell "no data" on it
                    if (state == HttpState.E200) {
                        removeView(whiteBackground);
                    } else if (state == HttpState.E300) {
                        addView(whiteBackground, noResultView);
                    }
                }
            }
        });
    }

    /** Puts child into parent, taking it out of the parent it had. */
    public void addView(ViewGroup parent, View child) {
        removeView(child);
        parent.addView(child);
    }

    public void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
