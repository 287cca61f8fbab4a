/*
 * Builds, in code, a vertical placeholder with a centered error image and a grey tip text below
 * it. The text is fixed when the view is constructed.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

public class FuluNetwork404View extends LinearLayout {
    private String tipText = "";

    public FuluNetwork404View(Context context, String text) {
        super(context);
        tipText = text;
        setUpView();
    }

    private void setUpView() {
        setOrientation(VERTICAL);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.images_pageerror404);
        // The image is a square 121 dp on each side, centered horizontally in the vertical layout.
        int width = UIUtils.dp2px(getContext(), 121);
        LayoutParams ivPl = new LayoutParams(width, width);
        ivPl.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(ivPl);
        addView(imageView);
        TextView tip = new TextView(getContext());
        tip.setText(tipText);
        // setTextSize with a plain number uses sp units, so the tip scales with the user's font
        // size.
        tip.setTextSize(14);
        tip.setTextColor(Color.parseColor("#484848"));
        LayoutParams tvPl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPl.gravity = Gravity.CENTER_HORIZONTAL;
        tvPl.topMargin = UIUtils.dp2px(getContext(), 2);
        // The bottom margin leaves 15 dp of space below the tip, the last child.
        tvPl.bottomMargin = UIUtils.dp2px(getContext(), 15);
        tip.setLayoutParams(tvPl);
        addView(tip);
    }

}
