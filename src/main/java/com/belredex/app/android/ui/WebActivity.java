/*
 * Shows a payment page in a WebView loaded from the intent's url, with refresh, forward and leave
 * buttons and back-key navigation through the page history. FuluWebViewClient watches every load:
 * it keeps links inside this view, starts AddTBOrderTask when a GET_ORDER_ID page begins loading,
 * injects script built from the intent extras on base_url pages, and opens TBResultActivity once
 * the TB_ORDER_FINISH page has loaded. Any order task still pending is cancelled in onDestroy.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.tools.CommToast;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton leaveButton;
	private ImageButton refreshButton;
	private ImageButton nextButton;
	private WebView webView;
	private String javascript;
	private String goodsUrl;
	private String javascript_noclick_str;
	private String account;
	private String base_url;
	private RelativeLayout noNetRL;
	public static final String OAUTH_VERIFIER_URL = "oauth_verifier_url";

	/**
	 * 获取订单唯一标识符
	 */
	public static final String GET_ORDER_ID = "http://maliprod.alipay.com/w/trade_pay.do";
	/**
	 * Starts with "://" instead of a scheme, so the contains check in onPageFinished matches it
	 * whatever scheme comes before it.
	 */
	public static final String TB_ORDER_FINISH = "://wapcashier.alipay.com/cashier/asyn_payment_result.htm";


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setLeftListener();
		setMidTitle("支付");

		// When base_url is set, javascript_noclick_str must be set too, since onPageFinished uses
		// it as the format string for pages under base_url.
		goodsUrl = getIntent().getStringExtra("url");
		account = getIntent().getStringExtra("account");
		javascript_noclick_str = getIntent().getStringExtra("javascript_noclick_str");
		base_url = getIntent().getStringExtra("base_url");
		noNetRL = (RelativeLayout) findViewById(R.id.no_net_rl);
		refreshButton = (ImageButton) findViewById(R.id.webview_refresh);
		nextButton = (ImageButton) findViewById(R.id.webview_next);
		leaveButton = (ImageButton) findViewById(R.id.webview_leave);
		leaveButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		initWebView(goodsUrl);
	}

	private void initWebView(String url) {
		webView = (WebView) findViewById(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Images stay blocked until onPageFinished turns this setting off, and it stays off for
		// every later page.
		webSettings.setBlockNetworkImage(true);
		webView.setWebViewClient(new FuluWebViewClient());
		webView.loadUrl(url);
	}

	/*
	 * 点返回键的时候，退到webview的上一页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back walks the WebView history first; only when there is no earlier page does the key
		// fall through to the activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
			webView.goBack(); // 返回上一个页面
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (WebActivity.this != null)
			hideProgress();

		if (addTBOrderTask != null && !addTBOrderTask.isCancelled())
			addTBOrderTask.cancel(true);
	}

	/**
	 * 从网址中截取订单号
	 */
	private String findOrderId(String url) {
		// The order number is exactly the 28 characters after the 16-character marker: with the
		// marker at index 40 it is the substring from 56 to 84, and null comes back when the
		// marker is absent or the URL is shorter than 84 characters.
		String divideStr = "alipay_trade_no=";
		int startIndex = url.indexOf(divideStr);
		int divItem = divideStr.length();
		if (startIndex < 0 || url.length() < startIndex + divItem + 28)
			return null;
		String orderId = url.substring(startIndex + divItem,
				startIndex + divItem + 28);
		return orderId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.webview_refresh:
			noNetRL.setVisibility(View.INVISIBLE);
			// A stored failUrl is loaded once and then cleared; otherwise the current page is
			// reloaded.
			if(!TextUtils.isEmpty(failUrl)){
				webView.loadUrl(failUrl);
				failUrl = "";
			}else{
				webView.reload();
			}
			break;
		case R.id.webview_next:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.webview_leave:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * index counts how often the auth result URL has started, so only its first start takes the
	 * first branch below.
	 */
	class FuluWebViewClient extends WebViewClient {
		private int index = 0;
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Returning true means WebView won't hand the link elsewhere; loading it here keeps
			// navigation in this view, and about:blank is dropped.
			Logs.i("shouldOverrideUrlLoading=" + url);
			if(!url.equals("about:blank"))
				webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logs.i("onPageStarted=" + url);
			if (WebActivity.this != null && !WebActivity.this.isFinishing())
				showProgress();
			if (url.startsWith("com.belredex.app.android://authresult") && (index == 0)) {
				index++;
				
			} else if (url != null && url.contains(GET_ORDER_ID)) {
				// With an expired login the stored TB values are cleared and no task runs;
				// otherwise the extracted order number, which may be null, goes to a new task that
				// replaces the earlier reference.
				if (LoginUtil.isExpire(WebActivity.this)) {
					FuluSharePreference.putTBUid("");
					FuluSharePreference.putTBOutKey("");
					FuluSharePreference.putTBPoint("");
				} else {
					String orderId = findOrderId(url);
					addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.execute(orderId);
				}
			}
		}
		

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logs.i("onPageFinished=" + url);
			if (WebActivity.this != null && !WebActivity.this.isFinishing()){
				hideProgress();
			}
			// The format string gets account for up to five placeholders and runs in the page as a
			// javascript: URL.
			if(url!=null && !"".equals(url) && base_url !=null && !"".equals(base_url) && url.contains(base_url)){
				javascript = String.format(javascript_noclick_str, account,account,account,account,account);
				webView.loadUrl("javascript:" + javascript);
			}
			if(url !=null && url.contains(TB_ORDER_FINISH)){
				Intent intent = new Intent(WebActivity.this, TBResultActivity.class);
				startActivity(intent);
				finish();
			}
			view.getSettings().setBlockNetworkImage(false);
		}
	}
	
	public String failUrl = "";

	/**
	 * Most recently started order task, kept so onDestroy can cancel it.
	 */
	public AddTBOrderTask addTBOrderTask;

	public class AddTBOrderTask
			extends
			AsyncTask<String, Integer, BaseResponse> {

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// Status "93" resets the login, clears the push alias and shows a toast asking the
			// user to log in again.
			if (result != null && result.status != null
					&& "93".equals(result.status)) {

				LoginUtil.resetLogin();
				setAlias("");
				CommToast.getInstance().showToast(FuluApplication.getContext(),
						"账号在其他设备登录，请重新登录！");
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			String orderId = String.valueOf(params[0]);
			FuluApplication application = (FuluApplication) getApplication();
			application.webGoodsId = "";
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
}
