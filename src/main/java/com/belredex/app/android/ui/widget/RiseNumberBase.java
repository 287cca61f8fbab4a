package com.belredex.app.android.ui.widget;

/**
 * Fluent contract: withNumber and setDuration return the view, so calls can chain before start().
 */
public interface RiseNumberBase {

    /**
     * Set number
     * @param number
     * @return RiseNumberTextView
     */
    RiseNumberTextView withNumber(float number);

    /**
     * Set number
     * @param number
     * @return RiseNumberTextView
     */
    RiseNumberTextView withNumber(int number);

    /**
     * Set duration to number rise
     * @param duration
     * @return RiseNumberTextView
     */
    RiseNumberTextView setDuration(long duration);

    /**
     * Set end listener
     * @param callback
     */
    void setOnEnd(RiseNumberTextView.EndListener callback);

    /**
     * Start number
     */
    void start();
}
