/*
 * Gives a FrameLayout press feedback. Touch down shrinks it to 95% around its centre over 200 ms,
 * and lift, cancel or a drag more than 10dp past its edges grows it back. The click fires from the
 * end of the grow-back animation, and only when a lift inside the slop started it. Three flags
 * shared by onTouchEvent and the animation listener carry the gesture state. For jifen and
 * qiandao, height is half the width minus 3dp; other ids are square.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.ActivityUtility;

public class HomeButton1Bak extends FrameLayout {
    private Paint paint;
    private boolean signed;
    
    /**
     * True while the shrunk look is showing; it keeps a repeated ACTION_DOWN from restarting the
     * shrink animation.
     */
    private boolean state = false;
    /**
     * Set only by ACTION_UP and cleared at the start of every touch event; the end-animation
     * listener reads it to decide on a click.
     */
    private boolean stateUp = false;
    /**
     * Set when a move left the slop area, so that the grow-back ending after a later lift does not
     * click.
     */
    private boolean stateMore = false;
    
    private Animation scaleAnimation;
    private Animation endAnimation;
    
    public HomeButton1Bak(Context context) {
        super(context);
        init(context);
    }
    public HomeButton1Bak(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public HomeButton1Bak(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Clears the pressed flag and starts the grow-back; whether a click follows is decided in
     * endAnimation's listener from stateUp and stateMore.
     */
    private void triggerClick(){
        state=false;
        invalidate();
        startAnimation(endAnimation);
    }

    /**
     * Returns true for every event so that the view keeps receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    public boolean onTouchEvent(MotionEvent event) {
        stateUp = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            //点击
            stateMore = false;
            if(!state){
                state = true;
                invalidate();
                startAnimation(scaleAnimation);
            }
            
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            //取消点击
            triggerClick();
            break;
        case MotionEvent.ACTION_UP:
            stateUp = true;
            triggerClick();
            break;
        case MotionEvent.ACTION_MOVE:
            //移出范围
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Example: if 10dp comes to 20px on a view 100px wide, x of -20 or 119 stays inside,
            // while -21 or 120 counts as out.
            final float slop = ActivityUtility.dip2px(getContext(), 10);
            
            //移出范围超过10dp  
            if(x < -slop || y < -slop  
                    || x >= getWidth() + slop  
                    || y >= getHeight() + slop){
                
                // Every move outside the area starts the grow-back again. stateMore is set here so
                // that the listener, which runs later, sees it.
                triggerClick();
                stateMore = true;
                
            }else{
                // Returning inside marks the view pressed again without replaying the shrink.
                state = true;
                stateMore = false;
            }
            break;
        }
        
        return true;
    }
    
    public void setBg(boolean isSigned){
        this.signed = isSigned;
        invalidate();
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (getId()) {
            case R.id.jifen:
            case R.id.qiandao:
                // Example: if 3dp comes to 6px, a view 400px wide is measured 400 by 194 (200
                // minus 6).
                setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth()/2 - ActivityUtility.dip2px(getContext(), 3)));
                break;
           
            default:
                setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
                break;
        }
    }

    /**
     * Both animations use fillAfter, so the view stays at 95% while held and back at full size
     * after release.
     */
    private void init(Context context) {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        
        if(scaleAnimation == null){
            scaleAnimation = new ScaleAnimation(1.00f, 0.95f, 1.00f, 0.95f,  
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(200);
        }
        if(endAnimation == null){
            endAnimation = new ScaleAnimation(0.95f, 1.00f, 0.95f, 1.00f,  
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
            endAnimation.setFillAfter(true);
            endAnimation.setDuration(200);
            endAnimation.setAnimationListener(new Animation.AnimationListener() {  
                @Override  
                public void onAnimationStart(Animation animation) { }  

                @Override  
                public void onAnimationRepeat(Animation animation) { }  

                @Override  
                public void onAnimationEnd(Animation animation) { 
                    // Clicks only when the finger was lifted inside the bounds. Otherwise stateUp
                    // returns to its idle value, and stateMore is cleared once the finger is lifted.
                    if(!stateMore && stateUp){
                        performClick();
                    }else{
                        if(stateMore && stateUp)
                            stateMore = false;
                        if (!stateUp)
                            stateUp = true;
                    }
                }  
            });
        }
    }

}
