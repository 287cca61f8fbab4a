/*
 * Builds, in code, a vertical no-network placeholder: a centered image, a grey tip text and an
 * orange rounded retry label. Views are created in setUpView, called from the only constructor,
 * and setText later replaces the tip text through the stored tip field.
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

public class FuluNetworkUnavailableView extends LinearLayout {
    private String tipText = "";
    /**
     * Kept as a field so setText can change the message after construction.
     */
    private TextView tip;

    public FuluNetworkUnavailableView(Context context, String text) {
        super(context);
        tipText = text;
        setUpView();
    }

    private void setUpView() {
        setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.images_pagenonenetwork);
        int width = UIUtils.dp2px(getContext(), 121);
        LayoutParams ivPl = new LayoutParams(width, width);
        ivPl.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(ivPl);
        addView(imageView);
        tip = new TextView(getContext());
        tip.setText(tipText);
        tip.setTextSize(14);
        tip.setTextColor(Color.parseColor("#484848"));
        LayoutParams tvPl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPl.gravity = Gravity.CENTER_HORIZONTAL;
        tvPl.topMargin = UIUtils.dp2px(getContext(), 2);
        tip.setLayoutParams(tvPl);
        addView(tip);

        TextView btn = new TextView(getContext());
        btn.setText("点击重试");
        btn.setTextSize(14);
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(R.drawable.shape_round_btn_orange);
        // The retry label has a fixed 34 dp height and wraps its width. Text is centered, with 26
        // dp side padding and 15 dp above and below.
        LayoutParams btnPl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(getContext(), 34));
        btnPl.gravity = Gravity.CENTER_HORIZONTAL;
        btnPl.topMargin = UIUtils.dp2px(getContext(), 15);
        btnPl.bottomMargin = btnPl.topMargin;
        int left = UIUtils.dp2px(getContext(), 26);
        btn.setPadding(left, 0, left, 0);
        btn.setLayoutParams(btnPl);
        btn.setGravity(Gravity.CENTER);
        addView(btn);
    }

    /**
     * The null check skips the update if the tip view has not been created yet.
     */
    public void setText(String text) {
        if (tip != null) {
            tip.setText(text);
        }
    }
}
