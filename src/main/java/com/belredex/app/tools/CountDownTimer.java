package com.belredex.app.tools;

/** A countdown: onTick every interval until the total time has passed, then onFinish. */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
