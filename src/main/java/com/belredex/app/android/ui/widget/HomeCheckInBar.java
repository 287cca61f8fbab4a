package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Floating check-in reminder pinned to the bottom of a RelativeLayout: a line of text and a
 * "去签到" button whose click goes to the listener set with setCheckInClickListener. dismiss()
 * takes the bar away again.
 */
public class HomeCheckInBar extends LinearLayout {

    private final TextView mCheckInButton;

    public HomeCheckInBar(Context context) {
        super(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xCC000000);
        TextView tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setText("今天还没有签到哦，签到领福利");
        addView(tip, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mCheckInButton = new TextView(context);
        mCheckInButton.setTextColor(Color.parseColor("#ff7902"));
        mCheckInButton.setText("去签到");
        addView(mCheckInButton);
    }

    public void showIn(RelativeLayout parent) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(this, lp);
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setCheckInClickListener(View.OnClickListener listener) {
        mCheckInButton.setOnClickListener(listener);
    }
}
