/*
 * Draws a text label with a moving shimmer and a draggable slider image, and fires a callback when
 * the slider is dragged or flung far enough right. A Handler loop shifts a mirrored LinearGradient
 * across the text every DRAW_INTERVAL ms. The loop stops while a finger is down and restarts when
 * the view is attached, reset, or the slider goes home. onTouchEvent moves the slider only for
 * gestures that begin inside mSliderRect, fading the text as it goes. On release, startAnimator
 * carries the slider to mSlidableLength or back to 0, and only the rightward run reports
 * completion through mSlideListener.
 */
package com.belredex.app.android.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.belredex.app.android.R;

public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private static final int DRAW_INTERVAL = 50; // 重绘间隔
    /**
     * Measured in dp and scaled by mDensity in the handler, so density 2 moves the gradient 10 px
     * every 50 ms.
     */
    private static final int STEP_LENGTH = 5; // 间隔移动的距离
    private static final int MSG_REDRAW = 1; // 重绘消息

    /**
     * Scaled size of the slider bitmap, read only from attributes that default to 0.
     */
    private int mSliderWidth; // 图片宽度
    private int mSliderHeight; // 图片高度
    private Bitmap mSliderBitmap; // 图片bmp
    private int mSlider; // 图片res
    /**
     * Resting position of the slider; onDraw adds mMoveX to the left edge.
     */
    private int mSliderLeft; // 图片marginLeft
    private int mSliderTop; // 图片marginTop

    private String mText; // 渐变字体
    private int mTextSize; // 渐变字体大小
    private int mTextLeft; // 渐变字体marginLeft
    private int mTextTop; // 渐变字体marginTop

    /**
     * Current x translation of the gradient in pixels, which wraps to 0 after passing
     * mSlidableLength.
     */
    private int mGradientIndex; // 字体渐变起始位置
    private int[] mGradientColors; // 字体渐变的颜色
    /**
     * Release distance in pixels beyond which the slider completes instead of snapping back.
     */
    private int mEffectiveLength; // 滑动的有效距离
    /**
     * Upper bound for the drag offset, end point of the completion animation, and wrap point of
     * the gradient.
     */
    private int mSlidableLength; // 可划动的最大距离

    /**
     * Speed in px/s that counts as a fling, also used as the floor when timing animations.
     */
    private float mEffectiveVelocity; // 有效速度

    public SlideListener mSlideListener; // 滑动完成监听

    /**
     * Rescales the new image to the size read from attributes and rebuilds the hit rectangle, so
     * touches match the new bitmap's bounds.
     */
    public void setSlideImage(int slider) {
        this.mSlider = slider;

        // 初始化及计算数据
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mSlider);
        mSliderBitmap = Bitmap.createScaledBitmap(bitmap, mSliderWidth, mSliderHeight, false);
        mSliderRect = new Rect(mSliderLeft, mSliderTop, mSliderLeft + mSliderBitmap.getWidth(),
                               mSliderTop + mSliderBitmap.getHeight());
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.mSlideListener = slideListener;
    }
    
    /**
     * Told on every ACTION_DOWN this view receives, before any slide.
     */
    SlideListener mTouchSlideListener;
    public void setSlideOnTouchListener(SlideListener slideListener) {
        this.mTouchSlideListener = slideListener;
    }
    
    /**
     * Told on every ACTION_MOVE of a gesture that began on the slider.
     */
    SlideListener mTouchSlideListenerMove;
    public void setSlideOnTouchMoveListener(SlideListener slideListener) {
        this.mTouchSlideListenerMove = slideListener;
    }
    

    /**
     * Bound to the looper of the thread that creates the view. Each MSG_REDRAW applies the current
     * offset, advances it and queues its successor, so one send starts a loop that runs until
     * removeMessages is called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_REDRAW:
                    mMatrix.setTranslate(mGradientIndex, 0);
                    mGradient.setLocalMatrix(mMatrix);
                    invalidate();
                    // The compound assignment truncates to int, so density 1.5 adds 7 px per step.
                    mGradientIndex += STEP_LENGTH * mDensity;
                    if (mGradientIndex > mSlidableLength) {
                        mGradientIndex = 0;
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                    break;
            }
        }
    };

    private Paint mPaint;
    private LinearGradient mGradient;
    private Matrix mMatrix;

    private Rect mSliderRect; // 图片所在区域

    private AttributeSet mSet;

    private float mStartX;
    private float mStartY;
    private float mLastX;

    private float mMoveX;

    private int mMaxVelocity;
    private Interpolator mInterpolator;
    
    private float mDensity;// dpi的倍率

    public SlideView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mSet = attrs;

        ViewConfiguration vc = ViewConfiguration.get(context);
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();

        mInterpolator = new AccelerateDecelerateInterpolator();
        
        mDensity = this.getResources().getDisplayMetrics().density;
        
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // 获取自定义属性的值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        // Attributes are read by index into the styleable array; width and height default to 0,
        // and the rest default to dimension resources.
        mSliderWidth = ta.getDimensionPixelOffset(10, 0);
        mSliderHeight = ta.getDimensionPixelOffset(11, 0);
        mText = ta.getString(0);
        mTextSize = ta.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.mask_text_size));
        mTextLeft = ta.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_left));
        mTextTop = ta.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_top));
        mSlider = ta.getResourceId(4, R.drawable.ic_launcher);
        mSliderLeft = ta.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.slider_margin_left));
        mSliderTop = ta.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.slider_margin_top));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mSlider);
        mSliderBitmap = Bitmap.createScaledBitmap(bitmap, mSliderWidth, mSliderHeight, false);

        // Hit area for starting a drag: the slider's resting bounds, not its moved position.
        mSliderRect =
                new Rect(mSliderLeft, mSliderTop, mSliderLeft + mSliderBitmap.getWidth(),
                         mSliderTop + mSliderBitmap.getHeight());

        mSlidableLength =
                ta.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.slidable_length));
        mEffectiveLength =
                ta.getDimensionPixelSize(8, getResources().getDimensionPixelSize(R.dimen.effective_length));
        mEffectiveVelocity = ta.getDimensionPixelSize(9,
                                                      getResources().getDimensionPixelSize(R.dimen.effective_velocity));

        ta.recycle();

        // 初始化及计算数据
        mGradientColors =
                new int[] { Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
                        Color.argb(255, 255, 255, 255) };
        // The gradient spans 100 dp and mirrors beyond that, so the bright band repeats along the
        // text as the matrix shifts it.
        mGradient =
                new LinearGradient(0, 0, 100 * mDensity, 0, mGradientColors, new float[] { 0, 0.7f, 1 },
                                   Shader.TileMode.MIRROR);
        mGradientIndex = 0;

        mPaint = new Paint();
        mMatrix = new Matrix();

        // 设置textview正常显示的大小（像素）
        mPaint.setTextSize(mTextSize);
        // Starts the shimmer, and onAttachedToWindow removes this pending message before
        // reposting, so the loop does not double.
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setShader(mGradient);
        canvas.drawText(mText, mTextLeft, mTextTop, mPaint);
        if(showSlide){
            // mMoveX ranges from 0 to mSlidableLength, set by drags and by animations.
            canvas.drawBitmap(mSliderBitmap, mSliderLeft + mMoveX, mSliderTop, null);
        }
    }
    /**
     * Defaults to false, so the slider is not drawn until setslideV(true), though touches on its
     * area still work.
     */
    boolean showSlide;
    public void setslideV(boolean visil) {
        showSlide = visil;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single loop even while the constructor's message is still
        // pending.
        mHandler.removeMessages(MSG_REDRAW);
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(MSG_REDRAW);
        super.onDetachedFromWindow();
    }
    @SuppressLint("NewApi")
    public void reset() {
        // Cancelling keeps a running animation from moving the slider after the reset.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mMoveX = 0;
        mPaint.setAlpha(255);
        mHandler.removeMessages(MSG_REDRAW);
        // Restarts the shimmer without delay after dropping any pending message.
        mHandler.sendEmptyMessage(MSG_REDRAW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures whose DOWN landed on the slider reach the switch. Others go to View, and
        // on UP or CANCEL they restart the shimmer first, because DOWN always stops it.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (!mSliderRect.contains((int) mStartX, (int) mStartY)) {
                if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                }
                return super.onTouchEvent(event);
            }
        }

        // DOWN is always tracked, so the tracker exists when the UP of a slider gesture arrives.
        acquireVelocityTrackerAndAddMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mLastX = mStartX;
                mHandler.removeMessages(MSG_REDRAW);
                if (mTouchSlideListener != null) {
                    mTouchSlideListener.onDone();
                }
                break;
           
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system fling maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocity2 = mVelocityTracker.getXVelocity();
                // Either condition completes the slide. For example, with mEffectiveLength 200, a
                // 150 px drag still completes when flung faster than mEffectiveVelocity.
                if (mLastX - mStartX > mEffectiveLength || velocity2 > mEffectiveVelocity) {
                    startAnimator(mLastX - mStartX, mSlidableLength, velocity2, true);
                } else {
                    // Snaps back from the release offset, and the shimmer resumes without waiting
                    // for the animation.
                    startAnimator(mLastX - mStartX, 0, velocity2, false);
                    mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                }
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                mLastX = event.getX();
                if (mLastX > mStartX) {
                    // Text fades 3 alpha units per dp dragged: at density 2, a 100 px drag gives
                    // 255 - 150 = 105, and about 85 dp hides it fully.
                    int alpha = (int) (255 - 3 * (mLastX - mStartX) / mDensity);
                    if (alpha > 1) {
                        mPaint.setAlpha(alpha);
                    } else {
                        mPaint.setAlpha(0);
                    }

                    // Clamping mLastX too keeps the release offset within mSlidableLength, so the
                    // completion animation never starts past its end.
                    if (mLastX - mStartX > mSlidableLength) {
                        mLastX = mStartX + mSlidableLength;
                        mMoveX = mSlidableLength;
                    } else {
                        mMoveX = (int) (mLastX - mStartX);
                    }
                } else {
                    // Leftward drags keep the slider at home.
                    mLastX = mStartX;
                    mMoveX = 0;
                }
                if (mTouchSlideListenerMove != null) {
                    mTouchSlideListenerMove.onDone();
                }
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    private ValueAnimator mValueAnimator;

    @SuppressLint("NewApi")
    private void startAnimator(float start, float end, float velocity, final boolean right) {
        if (velocity < mEffectiveVelocity) {
            velocity = mEffectiveVelocity;
        }
        int duration = (int) (1000 * Math.abs(end - start) / velocity);

        mValueAnimator = ValueAnimator.ofFloat(start, end);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveX = (float) animation.getAnimatedValue();
                // Same fade as dragging, so alpha climbs back to 255 as the slider returns home.
                int alpha = (int) (255 - 3 * mMoveX / mDensity);
                if (alpha > 1) {
                    mPaint.setAlpha(alpha);
                } else {
                    mPaint.setAlpha(0);
                }
                invalidate();
            }
        });
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(mInterpolator);
        // Only the completing run gets an end listener. Animator also calls onAnimationEnd after a
        // cancel, so reset during this run still fires onDone.
        if (right) {
            mValueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSlideListener != null) {
                        mSlideListener.onDone();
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
        mValueAnimator.start();
    }

    private VelocityTracker mVelocityTracker;

    /**
     * Obtains a tracker lazily; releaseVelocityTracker recycles it after each slider release.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
