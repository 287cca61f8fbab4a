/*
 * Static wait view: it only names its layout and binds no child views, so callers have nothing to
 * update after creation.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;

import com.belredex.app.android.R;

/**
 * Html5加载等待view
 */
public class Html5SplashView extends BaseView {
	public Html5SplashView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_html5_splash_layout;
	}

	@Override
	protected void initView() {
		// do nothing
	}
}
