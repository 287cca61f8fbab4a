/*
 * Shows a QR code for authorizing a login of the given type ("1" or "2", read from the intent with
 * goodsId), then returns the resulting credentials to the caller. initView adapts the layout to
 * the type, and initData both fetches the code and builds the numbered step list. bindData stores
 * the fetched data in qrCode, which copy, sharing and finishAuth then read. The isFirstDoRequest
 * flag decides whether a failed fetch shows the error screen or only a toast. Tapping the finish
 * button calls authorize with qrCode.uuid; if the response is complete, the activity sets
 * RESULT_OK with type-specific extras and finishes.
 */
package com.belredex.app.android.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AuthorizeQRCode;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.AuthorizeResponse;
import com.belredex.app.android.response.GetAuthorizeQRCodeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Goodshelf11_ScanQRCodeActivity extends BaseActivity {

	TextView tv_qrtitle;
	LinearLayout ll_fresh;
	TextView tv_fresh;
	String type; //1微信，2qq
	LinearLayout ll_qrurl;
	TextView tv_qrurl;
	TextView tv_copy;
	TextView tv_share_qrcode;
	TextView tv_finish_auth;
	MultiStateView mMultiStateView;
	String goodsId;
	ImageView iv_qrcode;
	ImageView iv_share_qrcode;
	AuthorizeResponse response;

	LinearLayout ll_step;
	LinearLayout ll_share_qrcode;
	ImageView iv_masked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodshelf11_scanqrcode);
		// Both extras drive every later request; if either is missing, doRequest returns without
		// sending anything and the view stays in its LOADING state.
		type = getIntent().getStringExtra("type");
		goodsId = getIntent().getStringExtra("goodsId");
		initHead();
		initView();
		initData();
	}

	private void initHead() {
		setMidTitle("扫描二维码");
		setLeftListener();
		setRightImage(R.drawable.ico_wh);
		setRightListener();
		// The back image finishes without calling setResult, so the caller gets the default
		// cancelled result rather than RESULT_OK.
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ImageView public_title_right_img = (ImageView) findViewById(R.id.public_title_right_img);
		public_title_right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help image stays disabled until the 500 ms callback re-enables it, so rapid
				// taps cannot open the support screen several times.
				public_title_right_img.setEnabled(false);

				Bundle bundle = new Bundle();
				bundle.putString("id", "4");
				bundle.putString("contentTitle", "商品问题");
				ReactManager.putParameter(bundle);
				ReactManager.startActivity(mContext, "KefuReactNativeActivity", bundle);

				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// 500毫秒后恢复可点击
						public_title_right_img.setEnabled(true);
					}
				}, 500);
			}
		});
	}

	private void initView() {

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		// The retry button lives inside the ERROR state view, so it can only be reached after a
		// failed first load.
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a network, the view returns to LOADING and initData repeats both the fetch
				// and the step rebuild; addSteps clears ll_step first, so the steps are not
				// duplicated.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					// When offline, the state view is hidden, and 10 ms later the toast is shown
					// and the view made visible again, still in ERROR, so retry stays available.
					mMultiStateView.setVisibility(View.GONE);
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});

		tv_qrtitle = (TextView) findViewById(R.id.tv_qrtitle);
		tv_fresh = (TextView) findViewById(R.id.tv_fresh);
		tv_qrurl = (TextView) findViewById(R.id.tv_qrurl);
		tv_copy = (TextView) findViewById(R.id.tv_copy);
		tv_share_qrcode = (TextView) findViewById(R.id.tv_share_qrcode);
		tv_finish_auth = (TextView) findViewById(R.id.tv_finish_auth);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		iv_share_qrcode = (ImageView) findViewById(R.id.iv_share_qrcode);
		ll_step = (LinearLayout) findViewById(R.id.ll_step);
		// Each of these listeners routes to this activity's onClick, which dispatches on the view
		// id.
		tv_fresh.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
		tv_share_qrcode.setOnClickListener(this);
		tv_finish_auth.setOnClickListener(this);
		iv_share_qrcode.setOnClickListener(this);

		ll_fresh = (LinearLayout) findViewById(R.id.ll_fresh);
		ll_share_qrcode = (LinearLayout) findViewById(R.id.ll_share_qrcode);
		iv_masked = (ImageView) findViewById(R.id.iv_masked);
		ll_qrurl = (LinearLayout) findViewById(R.id.ll_qrurl);
		// Type "2" shows the refresh row and the text share button, and hides the shared image
		// block and the mask; type "1" does the reverse and sets a 16dp top and 20dp bottom margin
		// on the link row. Any other type leaves the layout as inflated.
		if ("2".equals(type)) {
			ll_fresh.setVisibility(View.VISIBLE);
			ll_share_qrcode.setVisibility(View.GONE);
			tv_share_qrcode.setVisibility(View.VISIBLE);
			tv_qrtitle.setText("使用充值的QQ账号扫码并授权登录");
			iv_masked.setVisibility(View.GONE);
		} else if ("1".equals(type)) {
			ll_fresh.setVisibility(View.GONE);
			ll_share_qrcode.setVisibility(View.VISIBLE);
			tv_share_qrcode.setVisibility(View.GONE);
			tv_qrtitle.setText("使用充值的微信账号扫码并授权登录");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_qrurl.getLayoutParams();
			layoutParams.setMargins(0, Util.dip2px(mContext, 16), 0, Util.dip2px(mContext, 20));
			ll_qrurl.setLayoutParams(layoutParams);
		}
	}

	private void initData() {
		doRequest();
		addSteps();
	}

	/**
	 * Stays true until bindData accepts a complete code. While it is true, a failed fetch switches
	 * to the ERROR screen; afterwards, failures such as a refresh only show a toast, so the code
	 * already shown remains visible.
	 */
	boolean isFirstDoRequest = true;

	private void doRequest() {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(goodsId)) {
			return;
		}
		// The two cases differ only in which manager call they make, and their callbacks are
		// identical; any other type sends no request.
		switch (type) {
			case "1":
				Goodshelf8Manager.getAuthorizeQRCodeByWX(mContext, goodsId, new AsyncTaskCommManager.OKHttpCallBack() {

					@Override
					public void onSuccess(OKHttpBaseRespnse baseRespnse) {
						bindData(baseRespnse);
					}

					@Override
					public void onFailure(OKHttpBaseRespnse baseRespnse) {
						if (isFirstDoRequest) {
							mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						} else {
							// The server's message is preferred; the generic network text is shown
							// only when that message is empty.
							if (!TextUtils.isEmpty(baseRespnse.msg)) {
								CommToast.showToast(mContext, baseRespnse.msg);
							} else {
								CommToast.showToast(mContext, "网络异常，请检查网络连接");
							}
						}
					}
				});
				break;
			case "2":
				Goodshelf8Manager.getAuthorizeQRCodeByQQ(mContext, goodsId, new AsyncTaskCommManager.OKHttpCallBack() {

					@Override
					public void onSuccess(OKHttpBaseRespnse baseRespnse) {
						bindData(baseRespnse);
					}

					@Override
					public void onFailure(OKHttpBaseRespnse baseRespnse) {
						if (isFirstDoRequest) {
							mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						} else {
							if (!TextUtils.isEmpty(baseRespnse.msg)) {
								CommToast.showToast(mContext, baseRespnse.msg);
							} else {
								CommToast.showToast(mContext, "网络异常，请检查网络连接");
							}
						}
					}
				});
				break;
		}
	}

	AuthorizeQRCode qrCode;

	private void bindData(OKHttpBaseRespnse baseRespnse) {
		GetAuthorizeQRCodeResponse getAuthorizeQrCodeResponse = (GetAuthorizeQRCodeResponse) baseRespnse;
		// qrCode is assigned before the check, so it holds the latest response data even when the
		// check below rejects that data.
		qrCode = getAuthorizeQrCodeResponse.data;
		// All three fields are required: uuid for authorize, qrCodeUrl for the image, and
		// shareQrCodeUrl for the link text, copy and share. A missing field shows ERROR even after
		// an earlier success, because isFirstDoRequest is not consulted here.
		if (qrCode == null || TextUtils.isEmpty(qrCode.uuid) || TextUtils.isEmpty(qrCode.qrCodeUrl)
				|| TextUtils.isEmpty(qrCode.shareQrCodeUrl)) {
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			return;
		}
		isFirstDoRequest = false;
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		ImageLoader.getInstance().displayImage(qrCode.qrCodeUrl, iv_qrcode);
		// The finish button is enabled only here, once a complete code has been bound.
		tv_finish_auth.setEnabled(true);
		tv_finish_auth.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
		// The URL is appended directly after the label with no separator.
		tv_qrurl.setText("二维码链接" + qrCode.shareQrCodeUrl);
	}

	private void addSteps() {
		// The list is cleared first because initData can run again from the retry button.
		ll_step.removeAllViews();
		List<String> stepList = new ArrayList<String>();
		// Each known type gets four steps; any other type leaves the list empty, so nothing is
		// added.
		if ("2".equals(type)) {
			stepList.add("手机截图二维码。");
			stepList.add("打开QQ“扫一扫”，点击相册，选择截图，识别二维码（在其他设备打开二维码可直接扫描），请注意，QQ登录的账号就是要充值的账号。");
			stepList.add("识别二维码成功，弹出授权界面，确定授权登录。");
			stepList.add("授权成功，返回福禄充值APP，点击“完成授权”继续填写订单。");
		} else if ("1".equals(type)) {
			stepList.add("请在其他设备上打开二维码链接。");
			stepList.add("打开微信“扫一扫”，识别二维码，请注意，微信登录的账号就是要充值的账号。");
			stepList.add("识别二维码成功，弹出授权界面，确定授权登录。");
			stepList.add("授权成功，返回福禄充值APP，点击“完成授权”继续填写订单。");
		}
		if (stepList != null && !stepList.isEmpty()) {
			for (int i = 0; i < stepList.size(); i++) {
				LinearLayout ll_item_step = (LinearLayout) View.inflate(mContext,
						R.layout.item_goodshelf11_qrcodestep, null);
				TextView tv_step = (TextView) ll_item_step.findViewById(R.id.tv_step);
				TextView tv_name = (TextView) ll_item_step.findViewById(R.id.tv_name);
				// The expression evaluates left to right, adding the integers first, so index 0
				// displays "1" and index 3 displays "4".
				tv_step.setText(i + 1 + "");
				tv_name.setText(stepList.get(i));
				ll_step.addView(ll_item_step);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_fresh:
				doRequest();
				break;
			case R.id.tv_copy:
				copy();
				break;
			case R.id.tv_share_qrcode:
			case R.id.iv_share_qrcode:
				// Both share views pass the share URL, not the displayed image URL, to the share
				// dialog.
				Util.showShareDialog(mContext, qrCode.shareQrCodeUrl, false, "扫描此二维码获得授权，完成充值", "福禄充值二维码分享");
				break;
			case R.id.tv_finish_auth:
				finishAuth();
				break;
		}

	}

	private void finishAuth() {
		// The progress indicator shown here is hidden in both callbacks before any toast or
		// finish.
		showHuluwaProgress("");
		Goodshelf8Manager.authorize(mContext, goodsId, type, qrCode.uuid, new AsyncTaskCommManager.OKHttpCallBack() {

			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse) {
				response = (AuthorizeResponse) baseRespnse;
				Intent intent = new Intent();
				intent.putExtra("type", type);
				hideHuluwaProgress();
				// Each branch requires three non-empty fields; if any is empty, the activity stays
				// open with a toast so the user can complete authorization and tap again.
				switch (type) {
					case "1":
						//微信
						if (!TextUtils.isEmpty(response.data.openId) && !TextUtils.isEmpty(response.data.accessToken)
								&& !TextUtils.isEmpty(response.data.account)) {
							intent.putExtra("openid", response.data.openId);
							intent.putExtra("accessToken", response.data.accessToken);
							intent.putExtra("account", response.data.account);
							// The caller reads "type" to know whether
							// openid/accessToken or skey/uin were sent.
							setResult(RESULT_OK, intent);
							finish();
						} else {
							CommToast.showToast(mContext, "系统检测到未授权，请先授权");
						}
						break;
					case "2":
						//qq
						if (!TextUtils.isEmpty(response.data.skey) && !TextUtils.isEmpty(response.data.uin)
								&& !TextUtils.isEmpty(response.data.account)) {
							intent.putExtra("skey", response.data.skey);
							intent.putExtra("uin", response.data.uin);
							intent.putExtra("account", response.data.account);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							CommToast.showToast(mContext, "系统检测到未授权，请先授权");
						}
						break;
				}

			}

			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse) {
				hideHuluwaProgress();
				// A failure without a server message falls back to the same not-authorized text
				// used when the returned data is incomplete.
				if (!TextUtils.isEmpty(baseRespnse.msg)) {
					CommToast.showToast(mContext, baseRespnse.msg);
				} else {
					CommToast.showToast(mContext, "系统检测到未授权，请先授权");
				}
			}
		});

	}

	/**
	 * 复制
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copy() {
		// Places the share URL on the clipboard as plain text labelled "code"; the TargetApi
		// annotation matches the API level where android.content.ClipboardManager appeared.
		ClipboardManager manager = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("code", qrCode.shareQrCodeUrl);
		manager.setPrimaryClip(clipData);
		CommToast.getInstance();
		CommToast.showToast(FuluApplication.getContext(), "已复制");
	}
}
