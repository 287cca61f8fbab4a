/*
 * Hosts an activity page in a WebView and builds its address either from a server lookup or from
 * intent extras. onCreate reads the extras (url, id, trans, title, getUrl) and sets up the
 * error/retry view. onResume then resolves the final address into the URL field and calls
 * initWebView. FuluWebViewClient uses URL's host to decide which in-page links get the user's
 * nickname appended. FuluWebChromeClient drives the progress bar. A JavaScript bridge named
 * "activity" lets the page open the login screen.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.Base64;
import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.CommGetUrlResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

public class ActivityWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar bar;
    /**
     * Final address handed to initWebView; the retry button reloads it and FuluWebViewClient
     * compares link hosts against it, so it must be set before any page navigation.
     */
    public String URL ="";
    /**
     * Raw address from the "url" extra, before MemberID, YzmKey and Type are appended.
     */
    public String url="";
    private String id;
    private String trans;
    private String title;
    private MultiStateView mMultiStateView;
    /**
     * When non-empty, the page address is fetched from the server instead of being built from url.
     */
    private String getUrl;
    long mActivityUITime = 0;
    long mActivityWebTime = 0;
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // onResume runs on every return to the foreground, so the address is rebuilt and the page
        // reloaded each time, not only after onCreate.
        if (!TextUtils.isEmpty(getUrl)) {
            GoodShelfManager.getUrl(ActivityWebActivity.this, getUrl, new GoodShelfManager.CallBack() {

                @Override
                public void onSuccess(String success) {
                    if (TextUtils.isEmpty(success)) {
                        CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        // The response body is Base64 text holding JSON; after decoding, its data
                        // field is the page address.
                        success = new String(Base64.decode(success, 0));
                        Gson gson = new Gson();
                        CommGetUrlResponse commGetUrlResponse = gson.fromJson(success, CommGetUrlResponse.class);
                        // When parsing yields null nothing is loaded, and onFailure below does
                        // nothing either, so the WebView keeps whatever it last showed.
                        if (commGetUrlResponse != null) {
                            URL = commGetUrlResponse.data;
                            initWebView(commGetUrlResponse.data);
                        }

                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }else {
            // Stays "0" if decoding the stored uid throws, so the query string always carries a
            // MemberID value.
            String memberId ="0";
            try {
                memberId = DES3.decode(LoginUtil.getCurrentUid(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * 如果网址中已经有?号，用&拼接
             */
            URL = "";
            // An address that already has a query string gets the parameters joined with "&"; for
            // example, one ending "?a=1" with id "5" becomes
            // "...?a=1&MemberID=<id>&YzmKey=<key>&Type=5".
            if(url.contains("?")) {
                URL=url+"&MemberID="+memberId+"&YzmKey="+LoginUtil.getCurrentKey(this)+"&Type="+id;

            }else {
                URL=url+"?MemberID="+memberId+"&YzmKey="+LoginUtil.getCurrentKey(this)+"&Type="+id;
            }
            // trans "1" discards the parameters built above and loads the raw url as given.
            if (trans!=null&&trans.equals("1")) {
                URL = url;
            }
            initWebView(URL);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityUITime = System.currentTimeMillis();
        setContentView(R.layout.activity_activity_web);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in LOADING until the delayed checkNetwork below switches it to ERROR or CONTENT.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the last resolved URL only when a network is available.
                if (NetworkUtil.isAvailable(ActivityWebActivity.this)) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    initWebView(URL);
                } else {
                    // Without a network, the view is hidden, then shown again 10 ms later together
                    // with the toast.
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        // The network check runs one second after creation and only sets the view state; loading
        // is driven by onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 1000);

        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        setLeftListener();
        setMidTitle("活动详情");

        // The extras are read here, and onResume depends on them; Android always calls onCreate
        // before the first onResume.
        url = this.getIntent().getStringExtra("url");
        id = this.getIntent().getStringExtra("id");
        trans = this.getIntent().getStringExtra("trans");
        title = this.getIntent().getStringExtra("title");
        getUrl = this.getIntent().getStringExtra("getUrl");

        // Title priority: a non-empty "title" extra wins over trans "1", which wins over the
        // default title set above.
        if (trans!=null&&trans.equals("1")) {
            setMidTitle("帮助中心");
        }
        if(title!=null && title.length()>0) {
            setMidTitle(title);
        }
    }


    private void checkNetwork() {
        if (!NetworkUtil.isAvailable(ActivityWebActivity.this)) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * Every call looks up the same WebView, configures it again with fresh client, bridge and
     * download listener objects, and then loads the given address.
     */
    private void initWebView(String url) {
        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        // Plugin support is requested here; the rest of the page setup enables JavaScript and DOM
        // storage for the page scripts.
        webSettings.setPluginState(WebSettings.PluginState.ON);  //可以使用插件
        webView.setWebViewClient(new FuluWebViewClient());
        webView.setWebChromeClient(new FuluWebChromeClient());
        // Page scripts reach ActivityJavaScriptInterface as the global object "activity".
        webView.addJavascriptInterface(new ActivityJavaScriptInterface(), "activity");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are not fetched inside the WebView; the link is handed to any app
                    // that can view it. Failures, such as having no app to handle it, are caught
                    // and only printed.
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.loadUrl(url);
    }

    class ActivityJavaScriptInterface {

        @JavascriptInterface
        public void process(String desc) {
            startActivity(new Intent(ActivityWebActivity.this, LoginActivity.class));
        }
    }

    //自定义WebViewClient
    class FuluWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Navigation to about:blank is swallowed: nothing is loaded, and true is still
            // returned below.
            if (!url.equals("about:blank"))
            {
                Uri target = Uri.parse(url);
                String scheme = target.getScheme();
                // A link counts as same-site only for http or https with a host equal, ignoring
                // case, to URL's host; every other link is loaded unchanged.
                boolean sameSite = ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                        && target.getHost() != null && target.getHost().equalsIgnoreCase(Uri.parse(URL).getHost());
                if (!sameSite) {
                    // 外部或非网页链接不附加昵称
                }
                else if (url.contains("?")) {
                    // For example, a same-host link ending "?p=2" becomes "?p=2&nickname=<encoded
                    // name>", and one with no "?" gets "?nickname=<encoded name>".
                    url += "&" + "nickname" + "=" + Uri.encode(FuluAccountPreference.getUserName());
                }
                else
                {
                    url += "?" + "nickname" + "=" + Uri.encode(FuluAccountPreference.getUserName());
                }
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading the original address itself, so every
            // navigation goes through the loadUrl call above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records when the latest page load began; mActivityUITime holds when onCreate
            // started.
            mActivityWebTime = System.currentTimeMillis(); //开始打开。
            if (ActivityWebActivity.this == null || ActivityWebActivity.this.isFinishing()) {
                return;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (ActivityWebActivity.this == null || ActivityWebActivity.this.isFinishing()) {
                return;
            }
        }
    }
    class FuluWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value makes it visible again and shows that
            // progress.
            if (newProgress == 100) {
                bar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and it leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
        }
    }
}
