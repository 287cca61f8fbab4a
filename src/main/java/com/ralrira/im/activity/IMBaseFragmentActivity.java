package com.ralrira.im.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralrira.library.ui.FuluProgressView;

/**
 * Base of the IM screens: the loading animation ("葫芦娃" progress) shown over the content.
 */
public class IMBaseFragmentActivity extends FragmentActivity {

    protected FuluProgressView progressView;

    /** shows the loading view with tip (null for the default text) */
    public void showHuluwaProgress(String tip) {
        if (progressView != null) {
            hideProgress();
        }
        progressView = new FuluProgressView(this, tip);
        showProgress();
    }

    public void hideHuluwaProgress() {
        if (progressView != null) {
            hideProgress();
        }
    }

    /** puts progressView in the middle of the screen */
    public void showProgress() {
        progressView.start();
        addView((ViewGroup) findViewById(android.R.id.content), progressView);
    }

    public void hideProgress() {
        removeView(progressView);
        progressView.stop();
    }

    /** adds view centred in parent */
    public void addView(ViewGroup parent, View view) {
        removeView(view);
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(view, lp);
        } else if (parent instanceof FrameLayout) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            parent.addView(view);
        }
    }

    public void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
