/*
 * Wraps an inflated button layout whose tappable area is a relative layout holding a label and a
 * progress bar. The caller adds getView() to its own hierarchy, registers a click listener, and
 * switches clickability and loading state. The button starts gray and unclickable until
 * setClickable(true) is called.
 */
package com.sdk.fululogin.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.fululogin.R;

public class ButtonView {
    private Context mContext;

    private View mView;
    private RelativeLayout mRelativeLayout;
    private TextView mTextView;
    private ProgressBar mProgressBar;

    public ButtonView(Context pContext) {
        this.mContext = pContext;
        // Inflated without a parent, so it takes its size from whatever container the caller adds
        // it to.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_button_layout, null);
        initView();
    }

    private void initView() {
        mRelativeLayout = mView.findViewById(R.id.bt_layout);
        mTextView = mView.findViewById(R.id.bt_button);
        mProgressBar = mView.findViewById(R.id.button_progressbar);
        setClickable(false);
    }

    public void setOnClickListener(View.OnClickListener pListerner) {
        mRelativeLayout.setOnClickListener(pListerner);
    }

    /**
     * Clickability and background change together: yellow means tappable, gray means taps are
     * ignored.
     */
    public void setClickable(boolean pRes) {
        if (pRes) {
            this.mRelativeLayout.setClickable(true);
            this.mRelativeLayout.setBackgroundResource(R.drawable.bt_color_yellow);
        } else {
            this.mRelativeLayout.setClickable(false);
            this.mRelativeLayout.setBackgroundResource(R.drawable.bt_color_gray);
        }
    }

    public void setText(String pStr) {
        mTextView.setText(pStr);
    }

    public void showLoading() {
        // INVISIBLE keeps the label's space, so the button does not resize while the spinner
        // shows; clickability is left as it was.
        mTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }
}
