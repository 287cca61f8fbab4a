package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belredex.app.android.FuluApplication;

/**
 * Banner ViewPager with a timer handler: while a finger is on it the auto-advance stops (message
 * 0 removed, FuluApplication.isDown true); on release message 1 asks the handler to resume.
 */
public class HomeViewPager extends ViewPager {

    private Handler mTimerHandler;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerlistener(Handler handler) {
        mTimerHandler = handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTimerHandler != null) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    FuluApplication.getContext().isDown = true;
                    mTimerHandler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    FuluApplication.getContext().isDown = false;
                    mTimerHandler.removeMessages(0);
                    mTimerHandler.sendEmptyMessage(1);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
