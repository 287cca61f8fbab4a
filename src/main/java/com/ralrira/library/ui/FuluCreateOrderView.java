/*
 * Vertical LinearLayout that holds one horizontally centred, 55dp square ImageView with the
 * anim_orderloading drawable as its background. start and stop run that frame animation, and each
 * does nothing when the animation is already in the requested state or was never obtained. Callers
 * control the animation only through these two methods.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

public class FuluCreateOrderView extends LinearLayout {
    private AnimationDrawable animationDrawable;
    private String tipText = "";

    public FuluCreateOrderView(Context context) {
        super(context);
        setUpView();
    }

    public FuluCreateOrderView(Context context, String tipText) {
        super(context);
        this.tipText = tipText;
        setUpView();
    }

    private void setUpView() {
        setOrientation(VERTICAL);

        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.anim_orderloading);
        // The cast requires the drawable resource to be an animation-list. getBackground returns
        // the drawable the view draws, so starting it animates the image on screen.
        animationDrawable = (AnimationDrawable) imageView.getBackground();

        int width = UIUtils.dp2px(getContext(), 55);
        LayoutParams ivPl = new LayoutParams(width, width);
        ivPl.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(ivPl);
        addView(imageView);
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
