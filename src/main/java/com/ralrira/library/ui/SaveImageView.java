/*
 * Overlay with a bottom panel of save and cancel actions that slides the panel up from 108dp below
 * when created and slides it back down before removing itself from its parent. Tapping the cover
 * area or cancel dismisses it, and setSaveListener makes the save button dismiss and then call the
 * given listener. The panel consumes its own touches.
 */
package com.ralrira.library.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

public class SaveImageView extends RelativeLayout {
    View cover;
    LinearLayout llLayout;
    TextView save, cancel;

    public SaveImageView(Context context) {
        super(context);
        // Inflates into this view itself, so the ids below are looked up among its own children.
        LayoutInflater.from(context).inflate(R.layout.view_save_image, this);
        setUpView();
    }

    private void setUpView() {
        cover = findViewById(R.id.cover);
        save = findViewById(R.id.save);
        cancel = findViewById(R.id.cancel);
        llLayout = findViewById(R.id.ll_layout);
        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returning true consumes every touch on the panel so it is not passed on to the views
        // behind it.
        llLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The show animation starts as soon as the views are bound, during construction.
        showView();
    }

    private void dismiss() {
        // When the view is not attached there is nothing to remove, so no animation runs.
        if (getParent() instanceof ViewGroup) {
            hideView(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the parent may change during the 200ms animation.
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(SaveImageView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void hideView(Animator.AnimatorListener listener) {
        // Both animations move the panel between 0 and 108dp over 200ms, so show and hide mirror
        // each other.
        int height = UIUtils.dp2px(getContext(), 108);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llLayout, "translationY", 0, height).setDuration(200);
        animator.addListener(listener);
        animator.start();
    }

    private void showView() {
        int height = UIUtils.dp2px(getContext(), 108);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llLayout, "translationY", height, 0).setDuration(200);
        animator.start();
    }

    /**
     * The save button does nothing until this is called; the listener runs right after dismiss
     * starts the hide animation, while the view is still attached.
     */
    public void setSaveListener(final OnClickListener listener) {
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });

    }
}
