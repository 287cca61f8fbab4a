/*
 * Shows a countdown as boxed digits in a horizontal row, as hh:mm:ss or mm:ss. Six digit TextViews
 * are built once and reused. setTotalTime stops any running timer, clears the row, picks a layout
 * from the total, re-adds the digits with colon separators and starts a timer with a 1000 ms
 * interval. Each tick rewrites the digits through updateTime, and the finish callback shows zeros
 * before notifying the listener. mType, set alongside the layout, tells updateTime which boxes to
 * fill.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.tools.CountDownTimer;
import com.belredex.app.tools.DisplayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时控件
 */
public class CountdownView extends LinearLayout {

	/**
	 * Replaced on each setTotalTime call and null until the first one, which is why cancelling
	 * checks for null.
	 */
	private CountDownTimer mCountDownTimer;

	private static int TYPE_WTIH_HOUR = 0;
	private static int TYPE_WTIHOUT_HOUR = 1;
	private int mType = TYPE_WTIH_HOUR;
	private Context mContext;
	/**
	 * Six digit boxes in display order: the hour layout uses all of them, the minute layout only
	 * the first four.
	 */
	private List<TextView> mTextViews = new ArrayList<TextView>();
	private CountdownListener mCountdownListener;

	/**
	 * Holds the last total passed to setTotalTime; ticks and finish leave it unchanged.
	 */
	private long mTotalTime = 0;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CountdownView(Context context) {
		super(context);
		init(context);
	}

	public interface CountdownListener {
		public void onCountDownFinish();
	}

	public void setCountdownListener(CountdownListener listener) {
		mCountdownListener = listener;
	}

	public void cancleCountdownTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// Builds all six boxes up front but attaches none; the addView methods attach them later.
		for (int i = 0; i < 6; i++) {
			TextView textView = new TextView(mContext);
			LayoutParams layoutParams = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DisplayManager.dipToPixel(3), 0,
					DisplayManager.dipToPixel(3), 0);
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundResource(R.drawable.tejia_countdown_bg);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			mTextViews.add(textView);
		}
	}

	/**
	 * Answers from the stored total only, so it reflects the last setTotalTime value rather than
	 * the time left.
	 */
	public boolean isCountdownRunning() {
		if (mTotalTime > 0)
			return true;
		return false;
	}

	/**
	 * 设置总的运行时间
	 * 
	 * @param time
	 */
	public void setTotalTime(long time) {
		mTotalTime = time;
		// A countdown set before stops, and its digit views leave this view before they are added again.
		cancleCountdownTimer();
		removeAllViews();
		// Totals of at least one hour get six boxes: 5,400,000 ms is 5400 s, or 1 hour, giving
		// hh:mm:ss, while 90,000 ms is 0 hours, giving mm:ss.
		if ((time / 1000 / 3600) >= 1) {
			mType = TYPE_WTIH_HOUR;
			addViewWithHour();
		} else {
			mType = TYPE_WTIHOUT_HOUR;
			addViewWithoutHour();
		}
		startCountDown(time);
	}
	
	/**
	 * 用于动态添加view
	 */
	public void addViewWithHour() {
		for (int i = 0; i < 6; i++) {
			// A colon goes before boxes 2 and 4, giving 0 1 : 2 3 : 4 5; colons are new TextViews
			// on each call and are dropped by removeAllViews.
			if (i != 0 && (i % 2) == 0) {
				TextView tx = new TextView(mContext);
				tx.setTextColor(Color.rgb(96, 96, 96));
				tx.setGravity(Gravity.CENTER);
				tx.setPadding(5,5,5,5);
				tx.setTextSize(16);
				tx.setText(":");
				addView(tx);
			}
			addView(mTextViews.get(i));
		}
		requestLayout();
	}
	
	public void addViewWithoutHour() {
		for (int i = 0; i < 4; i++) {
			if (i != 0 && (i % 2) == 0) {
				TextView tx = new TextView(mContext);
				tx.setTextColor(Color.rgb(96, 96, 96));
				tx.setGravity(Gravity.CENTER);
				tx.setPadding(5,5,5,5);
				tx.setTextSize(16);
				tx.setText(":");
				addView(tx);
			}
			addView(mTextViews.get(i));
		}
		requestLayout();
	}

	private void startCountDown(long time) {
		// Reads mTotalTime, which setTotalTime has just set to the same value; the time argument
		// goes unused.
		mCountDownTimer = new CountDownTimer(mTotalTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				updateTime(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				updateTime(0);
				if (mCountdownListener != null) {
					mCountdownListener.onCountDownFinish();
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * 更新时间显示
	 * 
	 * @param curTime
	 */
	private void updateTime(long curTime) {
		long time = curTime;
		// 5,430,999 ms becomes 5430 s, which is 1 hour, 30 minutes and 30 seconds; minutes and
		// seconds stay below 60, so two boxes each suffice.
		long seconds = time / 1000;
		long hour = seconds / 3600;
		long minutes = ((seconds % 3600) / 60);
		long second = seconds % 60;
		if(mType == TYPE_WTIH_HOUR){
			// Hours have no upper clamp, so at 125 hours the first box shows 12 and the second 5.
			int hourTens = (int) (hour / 10);
			int hourUnits = (int) (hour % 10);
			int minuteTens = (int) (minutes / 10);
			int minuteUnits = (int) (minutes % 10);
			int secondTens = (int) (second / 10);
			int secondUnits = (int) (second % 10);
			mTextViews.get(0).setText(String.valueOf(hourTens));
			mTextViews.get(1).setText(String.valueOf(hourUnits));
			mTextViews.get(2).setText(String.valueOf(minuteTens));
			mTextViews.get(3).setText(String.valueOf(minuteUnits));
			mTextViews.get(4).setText(String.valueOf(secondTens));
			mTextViews.get(5).setText(String.valueOf(secondUnits));
		} else {
			// Hours are left out, which fits because this type is chosen only for totals under one
			// hour.
			int minuteTens = (int) (minutes / 10);
			int minuteUnits = (int) (minutes % 10);
			int secondTens = (int) (second / 10);
			int secondUnits = (int) (second % 10);
			mTextViews.get(0).setText(String.valueOf(minuteTens));
			mTextViews.get(1).setText(String.valueOf(minuteUnits));
			mTextViews.get(2).setText(String.valueOf(secondTens));
			mTextViews.get(3).setText(String.valueOf(secondUnits));
		}
	}

}
