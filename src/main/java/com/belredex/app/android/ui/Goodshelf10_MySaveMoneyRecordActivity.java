/*
 * Shows the user's savings record. onCreate sets up the title bar, the views and a background
 * bitmap, then requests the record. The reply is Base64-encoded JSON. It is decoded and parsed,
 * and then used to fill the avatar, the display name, the spent and saved totals, and a share
 * link. The multi-state view starts in LOADING and moves to CONTENT or ERROR. Its retry button
 * repeats the request when the network is available. onDestroy releases the background bitmap.
 */
package com.belredex.app.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fulusdk.app.FuluSdk;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.GoodShelf10_SaveMoneyRecordResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.BitmapUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Goodshelf10_MySaveMoneyRecordActivity extends BaseActivity {
	ImageView iv_splash;
	MultiStateView mMultiStateView;
	ImageView iv_head;
	TextView tv_nickname;
	TextView tv_yxf;//已消费
	TextView tv_yjs;//已节省
	ImageView iv_share;
	DisplayImageOptions options;
	/**
	 * Set by each reply in initData's callback and read again by onClick to build the share text.
	 */
	GoodShelf10_SaveMoneyRecordResponse response;
	/**
	 * Assigned only when the reply code is "10000"; otherwise it keeps its earlier value.
	 */
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysavemoneyrecord);
		initHead();
		initView();
		// initView must run first, because the request callback writes into the views it looks up.
		initData();
	}

	private void initHead() {
		setMidTitle("我的省钱记录");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initView() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		// onDestroy casts this background back to a BitmapDrawable and recycles its bitmap, so the
		// background must stay a BitmapDrawable.
		Bitmap bm = BitmapUtil.readBitMap(this, R.drawable.goodshelf10_wdsqjl_bg);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		iv_splash.setBackgroundDrawable(bd);

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView
				.getView(MultiStateView.ViewState.ERROR).findViewById(
						R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only with a network connection does retry reset to LOADING and reissue the
				// request; without one nothing is requested.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					// The view is hidden, then 10 ms later a toast is shown and the view is made
					// visible again.
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}

			}
		});

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_yxf = (TextView) findViewById(R.id.tv_yxf);
		tv_yjs = (TextView) findViewById(R.id.tv_yjs);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
	}

	private void initData() {
		// These display options are passed to the image loader when the avatar is shown below.
		options = Util.getCycleOptions(R.drawable.ico_head);
		GoodShelfManager.getSaveMoneyRecrod(mContext, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty result is treated as a failed request: a toast plus the error state.
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					// The body is Base64 text; the decoded bytes become the JSON string using the
					// platform default charset.
					String json = new String(Base64.decode(result, Base64.DEFAULT));
					response = new Gson().fromJson(json,GoodShelf10_SaveMoneyRecordResponse.class);
					// Only code "10000" counts as success; any other reply shows its msg, if any,
					// and switches the multi-state view to its error state.
					if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
						mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
						//加载头像
						ImageLoader.getInstance().displayImage(FuluSdk.getHeadthumb(), iv_head, options);
						//修改显示名称
						if (!TextUtils.isEmpty(FuluSdk.getNickname())) {
							tv_nickname.setText(FuluSdk.getNickname());
						} else if (!TextUtils.isEmpty(FuluSdk.getPhone())) {
							tv_nickname.setText(FuluSdk.getPhone());
						}
						// The totals are shown exactly as the strings in the reply, with no
						// formatting.
						tv_yxf.setText(response.data.totalCostPrice);
						tv_yjs.setText(response.data.totalSavePrice);
						shareUrl = response.data.shareUrl;
					} else {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						if (response != null && !TextUtils.isEmpty(response.msg)) {
							CommToast.showToast(mContext, response.msg);
						}
					}
				}
			}

			@Override
			public void onFailure() {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 释放背景图片占用的内存
		BitmapDrawable bd = (BitmapDrawable) iv_splash
				.getBackground();
		// The drawable is detached from the view before its bitmap is recycled, so the view never
		// draws a recycled bitmap.
		iv_splash.setBackgroundResource(0);
		bd.setCallback(null);
		bd.getBitmap().recycle();

		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		// The base class sees the click first; only the share button is handled here.
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.iv_share:
			// The share message embeds the saved total from the last parsed reply, alongside the
			// stored share link.
			Util.showShareDialog(mContext,
					shareUrl,
					false,
					"我在这里充值已节省"+response.data.totalSavePrice+"元，非常划算，你也来试试吧！", "用这个APP充值可以省不少钱");
			break;

		default:
			break;
		}
	}
}
