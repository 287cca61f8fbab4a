/*
 * Shows a points-shop web page in a pull-to-refresh WebView. getUrl sends the member id and the
 * decoded points balance to serverUrl, then loads the URL that the server returns. onResume starts
 * GetPointsTask, which calls getUrl again when the member or the balance has changed since the
 * last request. shouldOverrideUrlByDuiba routes every navigation: dialing, app downloads, a
 * separate activity for links marked to open anew, and login hand-off. A JavaScript bridge and
 * that router pass page events to creditsListener on the UI thread. All instances share a static
 * stack of fragments with live views and one user-agent string.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.GetPointsResponse;
import com.belredex.app.android.ui.JiFenShop_DuiBaActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshWebView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.Stack;

import org.apache.http.Header;

public class JiFenShopShangFragment extends BaseFragment {
	/**
	 * Appended to the WebView user agent in onCreateView.
	 */
	public static final String VERSION = "1.0.7";
	private Context mContext;
	protected WebView mWebView;
	protected String url;
	/**
	 * Default listener: only onLocalRefresh acts, showing the text passed from the page as a
	 * toast, and the other callbacks do nothing. The field is public and can be replaced; every
	 * bridge method and the login redirect check it for null before using it.
	 */
	public CreditsListener creditsListener  = new CreditsListener() {
		
		@Override
		public void onShareClick(WebView webView, String shareUrl, String shareThumbnail,
				String shareTitle, String shareSubtitle) {
		}
		
		@Override
		public void onLoginClick(WebView webView, String currentUrl) {
		}
		
		@Override
		public void onCopyCode(WebView webView, String code) {
		}

			@Override
			public void onLocalRefresh(WebView webView, String description) {
				// 提示信息
				CommToast.getInstance(); CommToast.showToast(FuluApplication.getContext(), description);
			}
	};
	protected Boolean ifRefresh = false;
	/**
	 * Set to true on every other live instance by setAllActivityDelayRefresh when a page in this
	 * one follows an autologin link.
	 */
	protected Boolean delayRefresh = false;
	/**
	 * Request code for the new-page activity started from shouldOverrideUrlByDuiba.
	 */
	private int RequestCode = 100;
	public static String serverUrl;
	public HomeFreeFragment_New homeFreeFragment_new;
	static {
		// Picks the endpoint that getUrl queries for the page URL, based on the build type in
		// Config.
		if (Config.curVersion == Config.IS_ALPHA) {
			serverUrl = "https://admin.test-shop.example/duiba/TestLogin";
		} else {
			serverUrl = "https://admin.shop.example/duiba/TestLogin";
		}
	}
	/**
	 * Static and shared by all instances: each onCreateView pushes the new fragment and
	 * onDestroyView removes it, so its size counts the fragments that have live views.
	 */
	private static Stack<JiFenShopShangFragment> activityStack;
	/**
	 * Built once from the first WebView's default user agent and reused for every later instance.
	 */
	private static String ua;
	private MultiStateView mMultiStateView;
	PullToRefreshWebView pullToRefreshWebView;
	/**
	 * userName and tbPoint hold the member id and decoded points sent by the last getUrl.
	 * GetPointsTask compares fresh values against them to decide whether to reload. Both start as
	 * empty strings.
	 */
	String userName = "";
	String tbPoint = "";
	boolean isFirt = true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_jifenshop_shang_new, null);
		pullToRefreshWebView = (PullToRefreshWebView) v.findViewById(R.id.shang_pull_list);
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				// Requests the page URL again. onRefreshComplete runs at once, so the pull
				// indicator closes before the async response arrives.
				getUrl();
				pullToRefreshWebView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
			}

		});
		SoundPullEventListener<WebView> soundListener = new SoundPullEventListener<WebView>(getActivity());
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
		pullToRefreshWebView.setOnPullEventListener(soundListener);
		mWebView = pullToRefreshWebView.getRefreshableView();
		
		if(activityStack == null){
			activityStack = new Stack<JiFenShopShangFragment>();
		}
		activityStack.push(this);
		
		mMultiStateView = (MultiStateView) v.findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		//重新加载
				error_retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a network, the state view is hidden and shown again 10 ms later
						// together with a toast. With a network, the content state is shown and
						// the URL is requested again.
						if(!NetworkUtil.isAvailable(getActivity())){
							//提示网络不可用
							mMultiStateView.setVisibility(View.GONE);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									CommToast.getInstance();
									CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
									mMultiStateView.setVisibility(View.VISIBLE);
								}

							}, 10);
						}else{
							mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
							getUrl();
						}
					}
				});
		
		// Replaces the LOADING state set above with ERROR or CONTENT, depending on connectivity.
		// No page URL is requested here; the first load comes from GetPointsTask started in
		// onResume.
		checkNetwork();
		
		//初始化webView
		initWebView();
		
		// The methods of this object are exposed to page scripts under the name given as the
		// second argument. WebView calls them on a background thread, so each one posts its
		// listener call to the WebView so that it runs on the UI thread.
		mWebView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void login(){
				if(creditsListener != null){
					mWebView.post(new Runnable() {
						
						@Override
						public void run() {
							creditsListener.onLoginClick(mWebView, mWebView.getUrl());
						}
					});
				}
			}
			@JavascriptInterface
			public void copyCode(final String code){
				if(creditsListener != null){
					mWebView.post(new Runnable() {
						
						@Override
						public void run() {
							creditsListener.onCopyCode(mWebView, code);
						}
					});
				}
			}
			@JavascriptInterface
			public void localRefresh(final String credits){
				if(creditsListener != null){
					mWebView.post(new Runnable() {
						
						@Override
						public void run() {
							creditsListener.onLocalRefresh(mWebView, credits);
						}
					});
				}
			}
		}, "duiba_app");
		
		// 设置UA（必须）
		if(ua == null){
			// Appends a fixed tag and VERSION to the default agent string, only for the first
			// instance.
			ua = mWebView.getSettings().getUserAgentString()+" Duiba/"+VERSION;
		}
		mWebView.getSettings().setUserAgentString(ua);
		
		// 处理页面加载
		mWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		
		// 处理页面请求
		mWebView.setWebViewClient(new WebViewClient(){
			// Every navigation goes through shouldOverrideUrlByDuiba; a true result means the link
			// was handled there and the WebView does not load it itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrlByDuiba(view, url);
			}
		});
		
		mWebView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int sh = getResources().getDisplayMetrics().widthPixels;
				int maxHeight = sh*220/500;
				event.getY();
				return false;
			}
		});
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (activityStack != null) {
			activityStack.remove(this);
		}
	}
	
	/**
	 * 是否能返回
	 * 允许，返回true；否则，返回false
	 * @return
	 */
	public boolean isWebViewCanGoBack(){
		// Returns false before any page URL is stored, or when the stored URL contains "index", so
		// back presses are not used inside the WebView on that page. Otherwise it defers to the
		// WebView history.
		if(url == null || url.contains("index")){
			return  false;
		}
		return mWebView.canGoBack();
	}
	/**
	 * webView后退
	 */
	public void webViewGoBack(){
		mWebView.goBack();
	}
	public void getUrl(){
		// uid only chooses the branch: an empty stored uid sends "not_login", and any other value
		// sends the member id from LoginUtil instead.
		String uid = FuluSharePreference.getTBUid();
		// tbPoint and userName are refreshed before the request, so GetPointsTask later compares
		// against the values that were last sent.
		tbPoint = DES3.decode(FuluSharePreference.getTBPoint());
		userName = LoginUtil.getMid(mContext);
		Log.i("test", "tbPoint:"+tbPoint);
		//网络请求
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("uid", "".equals(uid)?"not_login":userName);
		params.add("credits", tbPoint);
		// The response body is taken as the page URL. It is normalized by decodeUrl and stored in
		// url, which shouldOverrideUrlByDuiba and isWebViewCanGoBack depend on, then loaded.
		client.get(serverUrl, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				//主页
				url = new String(responseBody);
				url = decodeUrl(url);
				mWebView.loadUrl(url);
				isFirt = false;
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
		
		
	}

	/**
	 * 没有http://或https://前缀时补上https://
	 * @param url
	 * @return
	 */
	public String decodeUrl(String url) {
			String pattern = "http://";
			String inputStr = url;
			if(!inputStr.startsWith(pattern) && !inputStr.startsWith("https://")){
				inputStr = "https://"+inputStr;
			}
		return inputStr;
	}

	/**
	 * 页面基本设置
	 */
	protected void initWebView() {
		// Uses mWebView, so it must run after onCreateView has assigned it.
		WebSettings webSet = mWebView.getSettings();
		// 设置支持javascript脚本
		webSet.setJavaScriptEnabled(true);
		// 自动加载图片
		webSet.setLoadsImagesAutomatically(true);
		// 屏幕适配
		webSet.setUseWideViewPort(true);
		// 完全适配
		webSet.setLoadWithOverviewMode(true);
		// 表单保存
		webSet.setSaveFormData(true);
		// 保存密码
		webSet.setSavePassword(true);
		// 设置默认缩放
		webSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 支持缩放
		webSet.setSupportZoom(true);
		CookieManager.getInstance().setAcceptCookie(true);
		// API 8以上按需启用插件
		if (Build.VERSION.SDK_INT > 8) {
			webSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		// 支持窗口控制
		webSet.setSupportMultipleWindows(true);
		mWebView.setLongClickable(true);
		mWebView.setDrawingCacheEnabled(true);
		// 不显示滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		// 启用缓存与存储
		webSet.setAppCacheEnabled(true);
		webSet.setDatabaseEnabled(true);
		webSet.setDomStorageEnabled(true);
	}

	
	/**对URL拦截的处理**/
	@SuppressWarnings("deprecation")
	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		// Parsed once for the tel:, path and .apk branches below.
		Uri uri = Uri.parse(url);
		// Until getUrl has stored a page URL, every link is left to the WebView's default loading.
		if(this.url == null){
			return false;
		}else{
			// 如果是主页
			if (this.url.equals(url)) {
				// A link to the stored page URL is reloaded in place.
				view.loadUrl(url);
				return true;
			}
			
			// tel拨打电话
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				return true;
			}
			
			// Every http or https link ends in true. Links with other schemes, apart from tel:,
			// fall through to false.
			if (url.startsWith("http://")|| url.startsWith("https://") ) {
				// 登陆页面
				if ("/client/dblogin".equals(uri.getPath())) {
					// 跳原生的登陆页面
					if(creditsListener != null){
						mWebView.post(new Runnable() {
							
							@Override
							public void run() {
								creditsListener.onLoginClick(mWebView, mWebView.getUrl());
							}
						});
					}
					return true;
				} else {
					// 打开新页面的方式
					if (url.contains("dbnewopen")) {
						//跳走
						Intent intent = new Intent();
						intent.setClass(mContext, JiFenShop_DuiBaActivity.class);
						// The new activity receives the link with "dbnewopen" replaced by "none".
						// Its result returns to onActivityResult under RequestCode.
						String dburl = url.replace("dbnewopen", "none");
						intent.putExtra("url", dburl);
						startActivityForResult(intent, RequestCode);
					}else if(url.endsWith(".apk") || url.contains(".apk?")){
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						return true;
					}else {
						// 是否需要重新加载页面
						
						if (url.contains("autologin") && activityStack.size()>1) {
							setAllActivityDelayRefresh();
						}
						view.loadUrl(url);
					}
					return true;
				}
			}
		}

		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 with a url extra replaces the stored page URL and loads it;
		// requestCode is not checked.
		if(resultCode==100 && data.getStringExtra("url") != null){
			url = data.getStringExtra("url");
			mWebView.loadUrl(url);
			ifRefresh = false;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A points query runs on every resume; GetPointsTask decides whether the page reloads.
		new GetPointsTask().execute();
	}
	protected void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
	}

	/**
	 * Fetches the points balance off the UI thread. On status "0" it stores SumPoints and calls
	 * getUrl if the member id or the decoded points differ from the last request's snapshot. Both
	 * snapshots start empty, so the first successful response after creation calls getUrl unless
	 * both new values are empty as well. A null result or any other status changes nothing.
	 */
	public class GetPointsTask extends AsyncTask<String, Integer, GetPointsResponse> {

		@Override
		protected GetPointsResponse doInBackground(String... params) {
			return FuluApi.getPoints(getActivity());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(GetPointsResponse result) {
			super.onPostExecute(result);
			if(result != null){
				if (result.status != null && "0".equals(result.status)) {
					 String tbPointFrom100 = result.SumPoints;//from后台的积分
					 FuluSharePreference.putTBPoint(tbPointFrom100);
					 String userNameFromApplication = LoginUtil.getMid(mContext);
					 // Read back through DES3.decode, the same way getUrl reads it, so both sides
					 // of the comparison come from the same source.
					 String tbPointFromApplication = DES3.decode(FuluSharePreference.getTBPoint());//point
					 if(!userNameFromApplication.equals(userName) || !tbPointFromApplication.equals(tbPoint)){
						 getUrl();
					 }
				 }
			}
		}
	}

	
	/**
	 * Callbacks for events raised by page scripts or intercepted links. Every call from this class
	 * is posted to mWebView, so it runs on the UI thread.
	 */
	public interface CreditsListener{
		/**
		 * @param shareUrl 分享url
		 * @param shareThumbnail 缩略图
		 * @param shareTitle 分享标题
		 * @param shareSubtitle 副标题
		 */
		public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
				String shareSubtitle);
		/**
		 * 登录的地方，跳转原生登录界面
		 * @param url 当前的htmlurl
		 */
		public void onLoginClick(WebView webView, String url);
		/**
		 * @param code 复制的code
		 */
		public void onCopyCode(WebView webView, String code);
		/**
		 *local 本地状态改变 刷新数据请求
		 */
		public void onLocalRefresh(WebView webView, String description);
	}

	public void setAllActivityDelayRefresh() {
		int size = activityStack.size();
		for(int i = 0;i < size ;i++){
			// Flags every other instance on the shared stack; the caller is skipped by identity.
			if(activityStack.get(i) != this){
				activityStack.get(i).delayRefresh = true;
			}
		}
	}
	
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest value: 3 dp at density 1.5
            // gives 4.5 + 0.5 = 5.0, so the result is 5 px.
            return (int) (dpValue * scale + 0.5f);
    }
 
    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding in reverse: 25 px at density 2.0 gives 12.5 + 0.5 = 13.0, so the
            // result is 13 dp.
            return (int) (pxValue / scale + 0.5f);
    }
	/** 检查网络 **/
	private void checkNetwork() {
		// Called from onCreateView after mMultiStateView has been assigned.
		if (!NetworkUtil.isAvailable(getActivity())) {//没有网络
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			//有网络
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		}

	}
}
