/*
 * TextView that counts down, once a second, to an absolute end time held in seconds as epoch
 * milliseconds. Each tick derives the status from startTime and endTime against the clock. It then
 * shows either the remaining time in red or an ended label in grey, and the ended case stops the
 * timer. Callers set seconds and status before startTimer. The timer is cancelled on detach and
 * restarted from the current clock on reattach.
 */
package com.belredex.app.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belredex.app.android.utils.Util;

public class SurplusTimeTextView extends TextView {
	/**
	 * Left at -1 or set to a past value, startTimer does nothing and the text stays unchanged.
	 */
	private long seconds = -1;// 毫秒
	private CountDownTimer countDownTimer;
	private String surplusTime = "";
	private String startTime;
	private String endTime;
	private String status;
	private FinishListener listener;
	public SurplusTimeTextView(Context context) {
		super(context);
	}
	
	public SurplusTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurplusTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SurplusTimeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void startTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// For example, seconds = now + 90000 runs a 90 s countdown. The displayed remainder is
		// recomputed from the clock on each tick rather than taken from millisUntilFinished.
		if(seconds - System.currentTimeMillis() > 0){
			countDownTimer = new CountDownTimer(seconds - System.currentTimeMillis(), 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The end check comes second and wins, so once the end time passes the status
					// is "2" even though the start has also passed.
					if(Util.dateToLong(startTime) < System.currentTimeMillis()){
						status = "1";
					}
					if(Util.dateToLong(endTime) < System.currentTimeMillis()){
						status = "2";
					}
					// status must be non-null here, and a value other than "1" or "2" leaves the
					// text as it was.
					if(status.equals("1")){
						setText(Util.msToTime(seconds - System.currentTimeMillis()));
						setTextColor(Color.parseColor("#ee2e38"));
						setTextSize(11);
						setBackgroundColor(Color.parseColor("#ffeeef"));
					}else if(status.equals("2")){
						setText("已结束");
						setTextColor(Color.parseColor("#b3b3b3"));
						setTextSize(10);
						setBackgroundColor(Color.parseColor("#f2f2f2"));
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
					}
				}

				@Override
				public void onFinish() {
					if(listener != null){
						listener.finish();
					}
					setText("已结束");
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only a timer started earlier, and startTimer cancels the old one first.
		if (countDownTimer != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDetachedFromWindow();
	}

	public interface FinishListener {
		void finish();
	}

	public void setSeconds(long time) {
		this.seconds = time;
	}
	public void setStatus(String status,String startTime,String endTime) {
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	public void setListener(FinishListener listener){
		this.listener = listener;
	}
}
