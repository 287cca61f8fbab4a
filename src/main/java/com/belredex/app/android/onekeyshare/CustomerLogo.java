/*
 * Plain data holder pairing a bitmap icon and text label with the click listener to run for that
 * entry.
 */
package com.belredex.app.android.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	/** 图标 */
	public Bitmap logo;
	/** 文字标签 */
	public String label;
	/** 点击事件监听 */
	public View.OnClickListener listener;
}
