/*
 * Loads a portal page in a WebView, passing the current member id and key as query parameters.
 * While a page loads it shows a progress indicator; on failure it shows an error panel whose
 * refresh image reloads the failed URL. A back button walks the WebView history. Clicked links on
 * the portal host get the user's nickname appended before loading. Page script can call
 * activity.process to open LoginActivity, and newInstance returns one cached instance that
 * onDestroy clears.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

public class HomeNewsFragment extends AbstractFragment implements View.OnClickListener {

	private View view;

	private WebView webView;

	private WebSettings webSettings;

	/**
	 * Shared instance returned by newInstance; onDestroy clears it only when the fragment being
	 * destroyed is the cached one.
	 */
	static HomeNewsFragment instance;

	public static HomeNewsFragment newInstance() {
		if (instance == null) {
			instance = new HomeNewsFragment();
		}

		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_news, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		
	}

	/**
	 * Base address; initView adds the member parameters, and isPortalHost compares link hosts
	 * against this URL's host.
	 */
	public final String URL = "https://portal.example";
	private RelativeLayout mParentRl = null;
	private void initView() {
		
		// Back button, loading container and error views are looked up in the activity's layout,
		// not in this fragment's view.
		mBackImgbtn = (ImageButton) getActivity().findViewById(R.id.back_imgbtn);
		mBackImgbtn.setOnClickListener(this);
		mParentRl = (RelativeLayout) getActivity().findViewById(R.id.news_loading_parent_rl);
		// Stays "0" when decoding the stored uid throws.
		String MemberID = "0";
		try {
			MemberID = DES3.decode(LoginUtil.getCurrentUid(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = URL;
		// Picks "&" or "?" depending on whether the base already has a query. This base has none,
		// so the result is URL + "?MemberID=<id>&YzmKey=<key>".
		if(URL.contains("?"))
			url = URL + "&MemberID="+MemberID+"&YzmKey="+LoginUtil.getCurrentKey(getActivity());
		else
			url = URL + "?MemberID="+MemberID+"&YzmKey="+LoginUtil.getCurrentKey(getActivity());
		mErrorPageRl = (RelativeLayout) getActivity().findViewById(R.id.error_page_rl);
		mErrorRefreshImg = (ImageView) getActivity().findViewById(R.id.error_page_fresh_img);
		mErrorRefreshImg.setOnClickListener(this);
		initWebView(url);
	}
	
	private ImageButton mBackImgbtn = null;

	/**
	 * Matches hosts case-insensitively. If either URL has no host, the result is false.
	 */
	private boolean isPortalHost(String url) {
		String host = Uri.parse(url).getHost();
		String portalHost = Uri.parse(URL).getHost();
		return host != null && portalHost != null && host.equalsIgnoreCase(portalHost);
	}
	
	private void initWebView(String url) {
		webView = (WebView) view.findViewById(R.id.news_webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webSettings = webView.getSettings();

		 // Script must be enabled for the page to reach the bridge that is registered next.
		 webSettings.setJavaScriptEnabled(true);

		 // Exposed to page script under the name "activity".
		 webView.addJavascriptInterface(new ActivityJavaScriptInterface(),
				"activity");

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// images are unblocked again once the page has finished loading
		webSettings.setBlockNetworkImage(true);

		webView.setWebViewClient(new FuluWebViewClient());
		webView.loadUrl(url);
	}

	class FuluWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so the WebView never loads the link on its own; this method issues
		 * the loads itself. about:blank is ignored. Portal links get an encoded nickname appended
		 * with "&" or "?", while links on other hosts are loaded unchanged.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(!url.equals("about:blank")){
				if(!isPortalHost(url))
					view.loadUrl(url);
				else if(url.contains("?"))
					url = url + "&nickname="+Uri.encode(FuluAccountPreference.getUserName());
				else
					url = url + "?nickname="+Uri.encode(FuluAccountPreference.getUserName());
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Util.showProgress(mParentRl);
		}

		/**
		 * Shows the error panel, stops the progress indicator and keeps the failing URL for the
		 * refresh image to retry.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mErrorPageRl.setVisibility(View.VISIBLE);
			Util.hideProgress(mParentRl);
			mErrorUrl = failingUrl;
			Util.ShowTips(description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Util.hideProgress(mParentRl);
			
			// Images were blocked during load in initWebView and are allowed again here.
			webSettings.setBlockNetworkImage(false);
			
			// The back button is shown only while the WebView has history to return to.
			if(webView.canGoBack()){
				mBackImgbtn.setVisibility(View.VISIBLE);
			}else{
				mBackImgbtn.setVisibility(View.GONE);
			}
		}
		
	}

	class FuluWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	class ActivityJavaScriptInterface {
		/**
		 * Called from page script; the argument is ignored and LoginActivity is always started.
		 */
		@JavascriptInterface
		public void process(String obj) {

			getActivity().startActivity(
					new Intent(getActivity(), LoginActivity.class));
		}
	}
	
	private RelativeLayout mErrorPageRl = null;
	private ImageView mErrorRefreshImg = null;
	/**
	 * Empty until a load error records the failing URL.
	 */
	private String mErrorUrl = "";

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_imgbtn:
			// If there is no history left, the button just hides itself.
			if(webView.canGoBack()){
				onBackClick();
			}else{
				mBackImgbtn.setVisibility(View.GONE);
			}
			break;
		// Hides the error panel and reloads the URL stored by onReceivedError.
		case R.id.error_page_fresh_img:
			mErrorPageRl.setVisibility(View.GONE);
			webView.loadUrl(mErrorUrl);
			break;
		}
		
	}

	public void onBackClick() {
		webView.goBack();
	}
	
	public WebView getWebView(){
		return webView;
	}
}
