package com.belredex.app.android.ui.widget;

/**
 * RiseNumberTextView的接口
 */
public interface IRiseNumber {
	/*
	Set Rise Number, Support Integer and Float
	*/
	void withNumber(float number);
	/**
	 * Integer counterpart. GetGiftView uses it for every gift type except 2.
	 */
	void withNumber(int number);
	void setDuration(long duration);
	void setOnEndListener(RiseNumberTextView.EndListener callback);
	void start();// 开始
}
