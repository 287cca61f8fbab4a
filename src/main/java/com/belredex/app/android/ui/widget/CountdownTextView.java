/*
 * TextView that counts down from a given number of milliseconds. About once a second it rewrites
 * its text as mm:ss, or as hh:mm:ss from one hour upward. When the timer ends it shows zero and
 * notifies an optional listener.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belredex.app.tools.Logger;

/**倒计时TextView*/
public class CountdownTextView extends TextView {

    public interface CountdownListener{
        void onCountDownFinish();
    }

    private CountdownListener mCountdownListener;


    private long mTotalTime=0;
    private CountDownTimer mCountDownTimer;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        mCountdownListener = countdownListener;
    }

    /**
     * 格式化时间
     * @param time 毫秒级
     * @return 时间
     */
    public String getFormatTime(long time){
        String formatTime="";
        // Milliseconds are truncated to whole seconds. Example: 3,725,000 ms gives 3725 s and hour
        // 1, so the text is "01:02:05". 125,000 ms gives "02:05".
        long durationSeconds = time / 1000;
        long hour = durationSeconds / 3600;
        Logger.w("durationSeconds: " + durationSeconds);
        if (hour>=1){
             formatTime= String.format("%02d:%02d:%02d", durationSeconds / 3600, (durationSeconds % 3600) / 60, (durationSeconds % 60));
        }else {
             formatTime= String.format("%02d:%02d", (durationSeconds % 3600) / 60, (durationSeconds % 60));
        }
        return formatTime;
    }

    /**
     * Each call stores the total and starts a new CountDownTimer that ticks every 1000 ms.
     */
    public void initTime(long total){
        this.mTotalTime=total;
        mCountDownTimer=new CountDownTimer(mTotalTime,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getFormatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Forces the final text to "00:00", since the last tick can still show time
                // remaining.
                setText(getFormatTime(0));
                if (mCountdownListener!=null){
                    mCountdownListener.onCountDownFinish();
                }
            }
        };
        mCountDownTimer.start();
    }


    public boolean isInit(){
        // True once initTime has been given a positive total, and it stays true after the
        // countdown finishes.
        return mTotalTime>0?true:false;
    }
}
