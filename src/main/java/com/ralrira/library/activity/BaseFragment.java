package com.ralrira.library.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrira.library.ui.FuluNetwork404View;
import com.ralrira.library.ui.FuluNetworkUnavailableView;
import com.ralrira.library.ui.FuluProgressView;

/**
 * Page template: the layout of getLayoutId, initView, then initData, which reports how the load
 * went. While loading (when openShowProgress) a progress view covers the page below the title
 * (getTitleHeight); a failed load leaves an error view there (E400 page error, E500 no network,
 * tap to retry).
 */
public abstract class BaseFragment extends Fragment {

    public enum HttpState {
        /** loaded */
        E200,
        /** answered with an error the page shows itself */
        E300,
        /** unusable answer */
        E400,
        /** no answer (network) */
        E500
    }

    public interface LoadCompletedListener {
        void finish(HttpState state);
    }

    protected Handler mHandler = new Handler();
    protected View rootView;
    private FrameLayout cover;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData(LoadCompletedListener loadCompletedListener);

    public abstract boolean openShowProgress();

    /** the height the cover leaves free at the top */
    protected int getTitleHeight() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        inflater.inflate(getLayoutId(), frame, true);
        rootView = frame;
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onReady();
    }

    /** the view is ready: load at once */
    protected void onReady() {
        loadData();
    }

    protected void loadData() {
        if (openShowProgress()) {
            final FuluProgressView progressView = new FuluProgressView(getActivity());
            progressView.start();
            showCover(progressView);
        }
        initData(new LoadCompletedListener() {
            @Override
            public void finish(HttpState state) {
                hideCover();
                if (getActivity() == null) {
                    return;
                }
                if (state == HttpState.E400) {
                    showCover(new FuluNetwork404View(getActivity(), "页面出错了，请稍后再试"));
                } else if (state == HttpState.E500) {
                    View view = new FuluNetworkUnavailableView(getActivity(), "网络不给力，请检查网络设置");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCover();
                            loadData();
                        }
                    });
                    showCover(view);
                }
            }
        });
    }

    private void showCover(View view) {
        hideCover();
        cover = new FrameLayout(getActivity());
        cover.setBackgroundColor(0xffffffff);
        cover.setClickable(true);
        cover.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = getTitleHeight();
        ((FrameLayout) rootView).addView(cover, lp);
    }

    private void hideCover() {
        if (cover != null) {
            if (cover.getChildAt(0) instanceof FuluProgressView) {
                ((FuluProgressView) cover.getChildAt(0)).stop();
            }
            ((FrameLayout) rootView).removeView(cover);
            cover = null;
        }
    }
}
