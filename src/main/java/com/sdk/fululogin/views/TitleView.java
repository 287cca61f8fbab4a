/*
 * Wraps an inflated title bar with a back icon and a title label. The caller adds getView() to its
 * layout, sets the text, and registers what a tap on the back icon does; the icon has no click
 * listener until setBackListener is called.
 */
package com.sdk.fululogin.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.fululogin.R;

public class TitleView {
    private Context mContext;


    private View mView;
    private ImageView mBackImageView;
    private TextView mTitleTextView;

    public TitleView(Context pContext) {
        this.mContext = pContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_title_layout, null);
        initView();
    }

    private void initView() {
        mBackImageView = mView.findViewById(R.id.back_image);
        mTitleTextView = mView.findViewById(R.id.title_text);
    }

    public void setTitle(String pTitle) {
        mTitleTextView.setText(pTitle);
    }


    public void setBackListener(View.OnClickListener pListener) {
        mBackImageView.setOnClickListener(pListener);
    }

    public View getView() {
        return mView;
    }
}
