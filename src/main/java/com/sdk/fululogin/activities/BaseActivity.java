/*
 * Shared base for the SDK's screens. Each subclass gets a window without a title bar and stores
 * itself in FuluSdk.mCurrentActivity on create and again on every resume. A subclass can add a
 * title bar and a loading overlay by passing the id of a RelativeLayout placeholder from its
 * layout. Subclasses must call setContentView before initTitle or initLoading, because both look
 * up the placeholder with findViewById. showLoading and hideLoading do nothing until initLoading
 * has run with a non-zero id.
 */
package com.sdk.fululogin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.views.TitleView;

public class BaseActivity extends Activity {

	protected TitleView mTitleView;

	protected RelativeLayout mLoadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it runs ahead of
		// super.onCreate and the subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The static field lets other SDK code reach the screen now in front; onResume sets it
		// again when a screen comes back to the front.
		FuluSdk.mCurrentActivity = this;
	}

	protected void initTitle(int reletiveParentId, String title) {
		initTitle(reletiveParentId, title, null);
	}

	/**
	 * An id of 0 skips the title bar entirely. A null title keeps TitleView's own text. A null
	 * listener makes the back button finish this activity.
	 */
	protected void initTitle(int reletiveParentId, String title, View.OnClickListener pClickListener) {
		if (reletiveParentId != 0) {
			mTitleView = new TitleView(this);
			RelativeLayout pLayout = (RelativeLayout) findViewById(reletiveParentId);
			pLayout.addView(mTitleView.getView());
			if (title != null) {
				mTitleView.setTitle(title);
			}
			if (pClickListener == null) {
				mTitleView.setBackListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				mTitleView.setBackListener(pClickListener);
			}
		}
	}

	protected void initLoading(int reletiveParentId) {
		if (reletiveParentId != 0) {
			mLoadingLayout = (RelativeLayout) findViewById(reletiveParentId);
			// Swallow clicks so the views under the loading overlay are not reachable
			mLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// The overlay starts hidden and appears only when showLoading is called.
			mLoadingLayout.setVisibility(View.GONE);
		}

	}

	protected void showLoading() {
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}

	}

	protected void hideLoading() {
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the soft keyboard through the window token of any view attached to this window, so v
	 * must not be null.
	 */
	protected void closeInput(View v) {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FuluSdk.mCurrentActivity = this;
	}

}
