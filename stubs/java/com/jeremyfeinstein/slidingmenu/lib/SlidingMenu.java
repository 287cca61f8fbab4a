// Stand-in for SlidingMenu: holds an activity's window content above a menu layout; toggle() slides the content aside to show the menu and back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private int mode = LEFT;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private View menu;
    private View content;
    private boolean open;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    /** Touch drags are not taken; the menu opens and closes through toggle(), and a tap on the shifted content closes it. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Moves the window's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        content = decorChild;
        addView(content);
        decor.addView(this);
    }

    public void setMenu(int layoutRes) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(menu, 0);
        menu.setVisibility(INVISIBLE);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            int w = Math.max(0, getMeasuredWidth() - behindOffset);
            menu.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (menu != null) {
            int w = menu.getMeasuredWidth();
            int left = mode == RIGHT ? (r - l) - w : 0;
            menu.layout(left, 0, left + w, b - t);
        }
    }

    public void toggle() {
        if (content == null || menu == null) return;
        open = !open;
        float target = open ? (mode == RIGHT ? -menuWidth() : menuWidth()) : 0;
        if (open) menu.setVisibility(VISIBLE);
        menu.setAlpha(open ? 1 - fadeDegree : 1);
        menu.animate().alpha(open ? 1 : 1 - fadeDegree).setDuration(250);
        content.animate().translationX(target).setDuration(250).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        }).withEndAction(new Runnable() {
            public void run() {
                invalidate();
                if (open) {
                    if (openedListener != null) openedListener.onOpened();
                } else {
                    menu.setVisibility(INVISIBLE);
                    if (closedListener != null) closedListener.onClosed();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!open || content == null) return false;
        float x = ev.getX(), contentLeft = content.getLeft() + content.getTranslationX();
        return x >= contentLeft && x < contentLeft + content.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (open && ev.getActionMasked() == MotionEvent.ACTION_UP) toggle();
        return open || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && content != null && content.getTranslationX() != 0) {
            int edge = (int) (content.getLeft() + content.getTranslationX() + (mode == RIGHT ? content.getWidth() : 0));
            int left = mode == RIGHT ? edge : edge - shadowWidth;
            shadow.setBounds(left, 0, left + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
