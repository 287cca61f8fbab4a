/*
 * Shows a web-based chat page for the seller of one order inside a WebView, with a slide-down
 * panel showing that order's details. onCreate needs a MyOrderInfo extra and closes without it;
 * otherwise it adds the seller name to the chat URL and sets up the views. If the Baichuan SDK
 * already has a login, it loads the page at once; if not, it shows a dialog whose confirm button
 * starts an SDK login first. loadUrl clears session cookies, copies the fixed cookie pairs and the
 * SDK's cookies onto the shared cookie domain, and then loads the page. The panel slides with two
 * Runnables that share the marginTop field.
 */
package com.belredex.app.android.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.Map;

public class AliWangWangIMActivity extends BaseActivity {
	WebView mWebView;
	String url = "https://h5.m.taobao.com/ww/index.htm";
	/**
	 * Fixed cookie pairs separated by semicolons; loadUrl splits this string and sets each piece
	 * as its own cookie.
	 */
	String value = "thw=cn;imewweoriw=;_w_app_lg=0;ntm=0;abt=a;supportWebp=true;wud=wud;v=0;";
	boolean isFirst = true;
	/**
	 * True while the order panel is open or opening; the pull arrow's click handler reads it to
	 * choose between showOrderInfo and hideOrderInfo.
	 */
	boolean isShow = false;
	boolean sessionCookiesRemoved = false;
	Context context;
	LinearLayout order_info_ll;
	MyOrderInfo orderinfo;
	String msg;
	TextView goodname, account, orderid;
	ImageView copy_btn;
	RelativeLayout mMain;
	RelativeLayout loading_rl;
	RelativeLayout order_info_rl;
	ImageView img_loading, order_pull_img;
	Handler handler = new Handler();
	/**
	 * Current top margin of the order panel in dp: -85 is fully hidden and 0 is fully shown. Both
	 * Runnables step it by delta every duration ms, so a full slide takes 85 / 5 = 17 steps, about
	 * 340 ms.
	 */
	int marginTop = -85;
	int delta = 5;
	int duration = 20;
	/**
	 * Moves the panel down one step, then posts itself again until the margin reaches 0. The final
	 * step pins the margin to exactly 0 and switches the arrow icon.
	 */
	Runnable openRunnable = new Runnable() {

		@Override
		public void run() {
			marginTop += delta;
			if (marginTop < 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) order_info_ll.getLayoutParams();
				lp.setMargins(0, Util.dip2px(context, marginTop), 0, 0);
				order_info_ll.setLayoutParams(lp);
				handler.postDelayed(this, duration);
			} else {
				marginTop = 0;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) order_info_ll.getLayoutParams();
				lp.setMargins(0, Util.dip2px(context, marginTop), 0, 0);
				order_info_ll.setLayoutParams(lp);
				order_pull_img.setImageResource(R.drawable.myorder_ico_shangjiantou);
			}

		}
	};
	/**
	 * Mirror of openRunnable: moves the panel up one step per tick until it reaches -85, then pins
	 * the margin there and switches the arrow back.
	 */
	Runnable closeRunnable = new Runnable() {

		@Override
		public void run() {
			marginTop -= delta;
			if (marginTop > -85) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) order_info_ll.getLayoutParams();
				lp.setMargins(0, Util.dip2px(context, marginTop), 0, 0);
				order_info_ll.setLayoutParams(lp);
				handler.postDelayed(this, duration);
			} else {
				marginTop = -85;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) order_info_ll.getLayoutParams();
				lp.setMargins(0, Util.dip2px(context, marginTop), 0, 0);
				order_info_ll.setLayoutParams(lp);
				order_pull_img.setImageResource(R.drawable.myorder_ico_xiajiantou);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_aliwangwang_im);
		orderinfo = (MyOrderInfo) getIntent().getSerializableExtra("orderinfo");
		msg = getIntent().getStringExtra("msg");
		// initView reads orderinfo fields, so the activity has to finish and return before that
		// call when the extra is missing.
		if (orderinfo == null) {
			finish();
			return;
		}
		initView();
		// A supplier name containing this substring is replaced by a fixed chat account name
		// before the URL is built.
		if (orderinfo.SupplierName != null && orderinfo.SupplierName.contains("福禄")) {
			orderinfo.SupplierName = "demo_seller:agent";
		}
		if (!TextUtils.isEmpty(orderinfo.SupplierName)) {
			// Base64.DEFAULT adds line breaks (including a trailing one), so they are removed to
			// keep the URL fragment on one line. For example, "ab" encodes to "YWI=\n" and the
			// fragment becomes "#!dialog-YWI=".
			url += "?#!dialog-" + Base64.encodeToString(orderinfo.SupplierName.getBytes(), Base64.DEFAULT).replace("\n", "");
		}
		Log.i("test", "url:" + url);
		mWebView = (WebView) findViewById(R.id.qqlogin_webview);
		mMain = (RelativeLayout) findViewById(R.id.qqlogin_main);
		order_pull_img = (ImageView) findViewById(R.id.order_pull_img);
		initTitle();
		initWebView();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				order_info_rl.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (url != null) {
					// hide the page's own "back" and "other" elements
					view.loadUrl("javascript:" + "function myFunction()" + "{" + "document.getElementsByClassName('back')[0].style.display='none';" + "document.getElementsByClassName('other')[0].style.display='none';" + "}");
					view.loadUrl("javascript:" + "myFunction()");
				}
				super.onPageFinished(view, url);
				loading_rl.setVisibility(View.GONE);
				if (url.contains("login.htm")) {
					findViewById(R.id.head).setVisibility(View.GONE);
					order_info_rl.setVisibility(View.GONE);
				} else {
					findViewById(R.id.head).setVisibility(View.VISIBLE);
					order_info_rl.setVisibility(View.VISIBLE);
				}
			}
		});
		order_pull_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShow) {
					showOrderInfo();
				} else {
					hideOrderInfo();
				}
			}
		});
		// If there is no SDK login, the page loads only after doLoginAliBaichuan succeeds.
		// Cancelling the dialog closes the activity.
		if (AliBaichuanSDK.isLogin()) {
			loading_rl.setVisibility(View.VISIBLE);
			loadUrl();
		} else {
			TmallTipDialog.showAliIMDialog(AliWangWangIMActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doLoginAliBaichuan();

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
		}

	}

	/**
	 * Cancelling the opposite Runnable before posting this one stops both animations from stepping
	 * marginTop at once. A reversal therefore continues from the current margin.
	 */
	public void showOrderInfo() {
		handler.removeCallbacks(closeRunnable);
		handler.postDelayed(openRunnable, duration);
		isShow = true;
	}

	public void hideOrderInfo() {
		handler.removeCallbacks(openRunnable);
		handler.postDelayed(closeRunnable, duration);
		isShow = false;
	}

	private void initView() {
		loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		order_info_rl = (RelativeLayout) findViewById(R.id.order_info_rl);
		order_info_ll = (LinearLayout) findViewById(R.id.order_info_ll);
		goodname = (TextView) findViewById(R.id.goodname);
		account = (TextView) findViewById(R.id.account);
		orderid = (TextView) findViewById(R.id.orderid);
		copy_btn = (ImageView) findViewById(R.id.copy_btn);
		goodname.setText(orderinfo.GoodsName);
		account.setText(orderinfo.ChargeAccount);
		orderid.setText(orderinfo.TbOrderID);
		// Copies the order ID to the clipboard, shows a toast, and slides the panel closed.
		copy_btn.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("code", orderinfo.TbOrderID);
				clipboard.setPrimaryClip(clip);
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "已复制");
				hideOrderInfo();

			}
		});

	}

	protected void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSaveFormData(true);
		// Uses a stored password and form data so that login pages inside the WebView can be
		// filled in again.
		webSettings.setSavePassword(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(true);
		mWebView.setLongClickable(true);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setDrawingCacheEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);

		// DOM storage and the database are enabled for the chat page's client-side state.
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

	}

	private void initTitle() {
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.public_title_left_img:
			finish();
			break;

		default:
			break;
		}

	}

	private void doLoginAliBaichuan() {
		// A successful login goes on to load the page with the new cookies. A failed login logs
		// the failure and closes the activity.
		AliBaichuanSDK.showLogin(AliWangWangIMActivity.this, new AlibcLoginCallback() {

			@Override
			public void onSuccess() {
				loadUrl();
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.i("test", "淘宝授权失败");
				finish();
			}
		});
	}

	/**
	 * This runs in two passes on Lollipop and later. The first pass starts the asynchronous
	 * removeSessionCookies call and returns. Its callback sets sessionCookiesRemoved and calls
	 * loadUrl again, and that second pass skips the removal branch. Resetting the flag afterward
	 * means the next call removes cookies again.
	 */
	public void loadUrl() {
		Map<String, String> map = AliBaichuanSDK.getTaobaoCookie();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !sessionCookiesRemoved) {
			cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean removed) {
					sessionCookiesRemoved = true;
					loadUrl();
				}
			});
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeSessionCookie();
		}
		sessionCookiesRemoved = false;
		// The trailing semicolon adds no empty pair, because String.split drops trailing empty
		// strings.
		String[] cookiePairs = value.split(";");
		for (String cookiePair : cookiePairs) {
			cookieManager.setCookie(".taobao.com", cookiePair);
		}
		// SDK cookies are written after the fixed pairs, so an SDK cookie with the same name is
		// the last one set.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			String cookie = key + " = " + value;
			cookieManager.setCookie(".taobao.com", cookie);
		}
		// Flushes the cookie writes before the load so the request carries them.
		CookieSyncManager.getInstance().sync();
		Log.i("test", "最终cookie:" + cookieManager.getCookie(".taobao.com"));
		mWebView.loadUrl(url);
	}

}
