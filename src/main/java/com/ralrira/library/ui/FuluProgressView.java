/*
 * A vertical loading indicator built in code: a 90dp image whose background is a frame animation,
 * centred above a 14sp tip text. The animation doesn't start by itself. Callers drive it with
 * start and stop, and both check isRunning, so repeated calls do nothing extra.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

/**
 * 加载旋转图标 (及文字)
 */
public class FuluProgressView extends LinearLayout {
    private AnimationDrawable animationDrawable;
    private String tipText = "";

    public FuluProgressView(Context context) {
        super(context);
        setUpView();
    }


    public FuluProgressView(Context context, String tipText) {
        super(context);
        this.tipText = tipText;
        setUpView();

    }


    private void setUpView() {
        this.setOrientation(VERTICAL);
        // Only the left edge gets padding (8dp).
        this.setPadding(UIUtils.dp2px(getContext(), 8), 0, 0, 0);
        // 旋转动画
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.anim_loadingamin);
        // The reference is kept so start and stop can control the animation. The cast succeeds
        // only if anim_loadingamin resolves to an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        int width = UIUtils.dp2px(getContext(), 90);
        LinearLayout.LayoutParams ivPl = new LinearLayout.LayoutParams(width, width);
        ivPl.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(ivPl);
        addView(imageView);


        // 描述文案
        TextView tip = new TextView(getContext());
        // TextUtils.isEmpty covers both null and "", so new FuluProgressView(context, null) shows
        // the default "正在加载..." text.
        tip.setText(TextUtils.isEmpty(tipText) ? "正在加载..." : tipText);
        tip.setTextSize(14);
        tip.setTextColor(Color.parseColor("#484848"));
        LinearLayout.LayoutParams tvPl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvPl.gravity = Gravity.CENTER_HORIZONTAL;
        tvPl.topMargin = UIUtils.dp2px(getContext(), 2);
        // The text sits 2dp below the image, with 30dp of space under it.
        tvPl.bottomMargin = UIUtils.dp2px(getContext(), 30);
        tip.setLayoutParams(tvPl);
        addView(tip);
    }


    public void start() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }


    public void stop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

}
