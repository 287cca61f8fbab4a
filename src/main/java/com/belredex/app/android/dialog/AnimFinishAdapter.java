package com.belredex.app.android.dialog;

import android.view.animation.Animation;

/**
 * 只关心动画结束的监听
 */
public abstract class AnimFinishAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        end();
    }

    public abstract void end();
}
