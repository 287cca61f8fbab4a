/*
 * Shows a points-shop web page inside a pull-to-refresh WebView that sits in a tab. Each resume
 * starts GetPointsTask, which stores the user's point total and calls getUrl when the member id or
 * the decrypted points differ from the values last sent. getUrl asks the login server for the page
 * address and loads it. Page navigation goes through shouldOverrideUrlByDuiba, and a JavaScript
 * bridge named "duiba_app" posts page callbacks to creditsListener on the UI thread. A static
 * stack of live instances lets one instance mark the others for a delayed refresh.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.GetPointsResponse;
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshWebView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.android.utils.Util;

import java.util.Stack;

import org.apache.http.Header;

/**
 * 积分商城兑吧buy
 */
public class JiFenShopShangFragment extends BaseTabFragment {

    /**
     * SDK的版本
     */
    public static final String VERSION = "1.0.7";

    /**
     * Set in onAttach and used by the listener, getUrl and GetPointsTask, so these need the
     * fragment to be attached.
     */
    private Context mContext;
    /**
     * WebView的UA，末尾拼上Duiba标识
     */
    private static String ua = null;

    /**
     * SDK跟您自己服务器交互以获取用户信息的链接地址
     */
    public static String serverUrl = "";

    static {
        // Alpha builds use a fixed endpoint. Other builds read the base from the "fulu.server"
        // system property, falling back to a local default, and append the same login path.
        if (Config.curVersion == Config.IS_ALPHA) {
            serverUrl = "http://admin.shop-alpha.example/duiba/TestLogin";
        } else {
            serverUrl = System.getProperty("fulu.server", "http://127.0.0.1:8080/") + "duiba/TestLogin";
        }
    }

    /**
     * Address of the page currently shown, set by a successful getUrl or by onActivityResult.
     * While it is null, shouldOverrideUrlByDuiba lets every link load normally and
     * isWebViewCanGoBack returns false.
     */
    protected String url;
    /**
     * Default handler for the page callbacks. The bridge and shouldOverrideUrlByDuiba only call it
     * when it is non-null, so assigning null turns those callbacks off.
     */
    public CreditsListener creditsListener = new CreditsListener() {

        @Override
        public void onShareClick(WebView webView, String shareUrl, String shareThumbnail,
                                 String shareTitle, String shareSubtitle) {

        }

        @Override
        public void onLoginClick(WebView webView, String url) {
            // A stored uid counts as logged in and opens ActivityRecordWebActivity through
            // mContext. An empty uid sends the user to LoginActivity instead.
            String uid = FuluSharePreference.getTBUid();
            if (!TextUtils.isEmpty(uid)) {
                Intent intent = new Intent(mContext, ActivityRecordWebActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onCopyCode(WebView webView, String code) {
        }

        @Override
        public void onLocalRefresh(WebView webView, String credits) {
            // Shows the credits string passed from the page as a short toast.
            Toast.makeText(mContext, credits, Toast.LENGTH_SHORT).show();
        }

    };

    protected Boolean ifRefresh = false;

    /**
     * Set to true on other instances by setAllActivityDelayRefresh.
     */
    protected Boolean delayRefresh = false;

    protected WebView mWebView;


    /**
     * Shared by every instance. It is created lazily, pushed in onCreateView and popped in
     * onDestroyView, so it holds the instances whose views currently exist.
     */
    private static Stack<JiFenShopShangFragment> activityStack;
    PullToRefreshWebView pullToRefreshWebView;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jifenshop_shang_new, null);
        pullToRefreshWebView = (PullToRefreshWebView) rootView.findViewById(R.id.shang_pull_list);
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                // getUrl is asynchronous, so the refresh indicator is closed at once rather than
                // when the new page arrives.
                getUrl();
                pullToRefreshWebView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });
        // Plays a sound when the pull reaches the PULL_TO_REFRESH state.
        SoundPullEventListener<WebView> soundListener = new SoundPullEventListener<WebView>(getActivity());
        soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
        pullToRefreshWebView.setOnPullEventListener(soundListener);

        mWebView = pullToRefreshWebView.getRefreshableView();

        if (activityStack == null) {
            activityStack = new Stack<JiFenShopShangFragment>();
        }
        activityStack.push(JiFenShopShangFragment.this);

        // Must run after mWebView is taken from the pull view and before the UA and clients are
        // set.
        initWebView();
        // WebView calls these methods off the UI thread, so each one posts to mWebView to reach
        // the listener on the main thread.
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void login() {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            creditsListener.onCopyCode(mWebView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            creditsListener.onLocalRefresh(mWebView, credits);
                        }
                    });
                }
            }
        }, "duiba_app");

        // 读系统的UA，然后给UA拼上Duiba字段
        if (ua == null) {
            // Computed once per process from the first WebView's default UA plus " Duiba/" and
            // VERSION. Later instances reuse the same string.
            ua = mWebView.getSettings().getUserAgentString() + " Duiba/" + VERSION;
        }
        mWebView.getSettings().setUserAgentString(ua);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return shouldOverrideUrlByDuiba(view, url);
            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The threshold is the screen width times 220/500. On a 1080 px wide screen it is
                // 237600/500, or 475 px after integer division. Touches at or above that band stop
                // the parent ViewPager from intercepting, so swipes there stay in the page; lower
                // touches let paging work again.
                int height = getResources().getDisplayMetrics().widthPixels;
                height = height * 220 / 500;

                float y = event.getY();
                if (y <= height) {
                    if (homeFreeFragment_new != null && homeFreeFragment_new.viewPager != null) {
                        homeFreeFragment_new.viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    if (homeFreeFragment_new != null && homeFreeFragment_new.viewPager != null) {
                        homeFreeFragment_new.viewPager.requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning false leaves the event to the WebView, so scrolling and clicks still
                // work.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activityStack != null) {
            // Keeps setAllActivityDelayRefresh from reaching instances whose views are gone.
            activityStack.remove(this);
        }
    }


    public boolean isWebViewCanGoBack() {
        // Back navigation is offered only when a page address is known, it does not contain
        // "index", and the WebView has history.
        if (url != null && !url.contains("index")) {
            if (mWebView.canGoBack()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void webViewGoBack() {
        // Callers are expected to check isWebViewCanGoBack first.
        mWebView.goBack();
    }

    /**
     * Values sent in the last getUrl request; GetPointsTask compares new values against them to
     * decide whether to reload.
     */
    String userName = "";
    String tbPoint = "";

    /**
     * 拼接参数就绪，发起请求获取兑吧页面的URL
     */
    public void getUrl() {
        // The uid only decides logged-in state: an empty uid sends "not_login", otherwise the
        // member id from LoginUtil is sent. Credits are the stored points after DES3 decoding.
        String uid = FuluSharePreference.getTBUid();
        tbPoint = DES3.decode(FuluSharePreference.getTBPoint());
        userName = LoginUtil.getMid(mContext);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("uid", "".equals(uid) ? "not_login" : userName);
        params.add("credits", tbPoint);
        // Asynchronous GET. Failures are ignored, so the current page stays as it is.
        client.get(serverUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response body becomes the address. It is stored in url before loading so
                // that shouldOverrideUrlByDuiba recognises it.
                url = new String(responseBody);
                url = decodeUrl(url);
                mWebView.loadUrl(url);
            }
        });
    }

    public String decodeUrl(String url) {
        if (!url.startsWith("http://")) {
            url = "http://" + url;
        }
        return url;
    }


    /**
     * 初始化WebView
     */
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the "duiba_app" bridge; DOM storage, the database and the app
        // cache back the page's own storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugin state is only set on SDK levels above 8.
        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        webSettings.setSupportMultipleWindows(true);

        mWebView.setLongClickable(true);

        mWebView.setDrawingCacheEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        webSettings.setAppCacheEnabled(true);

        // 设置启用数据库
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
    }


    /**
     * 是否需要拦截页面的加载
     *
     * @param view 当前的WebView
     * @param url  需要拦截的URL地址
     * @return 是否拦截页面加载。true拦截，false不拦截
     */
    protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
        Uri uri = Uri.parse(url); // 将url转换成URI型变量

        // Until the first page address is known, every link loads by default.
        if (this.url == null) {
            return false;
        }

        // The known page address is loaded again in this same view.
        if (this.url.equals(url)) {
            view.loadUrl(url);
            return true;
        }

        // tel: links open the dialer and do not load.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The exact login path goes to the listener and is not loaded.
            if ("/client/dblogin".equals(uri.getPath())) {

                if (creditsListener != null) {
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    });
                }

                return true;
            } else if (url.contains("dbnewopen")) {//打开新窗口
                Intent intent = new Intent();
                intent.setClass(mContext, JiFenShop_DuiBaActivity.class);
                intent.putExtra("url", url.replace("dbnewopen", "none"));
                startActivityForResult(intent, RequestCode);
            } else {
                // APK links go to the system VIEW intent instead of the WebView.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(viewIntent);
                    return true;
                }
                // An autologin link seen while other instances exist marks those instances for
                // delayed refresh before the link loads here.
                if (url.contains("autologin") && activityStack.size() > 1) {// 再返回
                    // 时需要重新加载
                    // url地址
                    setAllActivityDelayRefresh();
                }
                view.loadUrl(url);
            }
            return true;
        }

        // Other schemes are left to the WebView's default handling.
        return false;
    }

    private int RequestCode = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on the result code 100 and the presence of a "url" extra, not on the request
        // code. The returned address becomes url and is loaded here.
        if (resultCode == 100 && data.getStringExtra("url") != null) {
            url = data.getStringExtra("url");
            mWebView.loadUrl(url);
            ifRefresh = false;
        }
    }

    public void onResume() {
        super.onResume();
        // Each resume starts a new task, because an AsyncTask instance can run only once.
        GetPointsTask getPointsTask = new GetPointsTask();
        getPointsTask.execute();
    }

    /**
     * 兑吧页面的回调
     */
    public interface CreditsListener {
        /**
         * 用户点击分享的回调
         */
        public void onShareClick(WebView webView, String shareUrl, String shareThumbnail,
                                 String shareTitle, String shareSubtitle);

        /**
         * 用户点击登录按钮的回调，拿到当前的url后自行处理
         */
        public void onLoginClick(WebView webView, String url);

        /**
         * 复制兑换码到剪贴板的回调
         */
        public void onCopyCode(WebView webView, String code);

        /**
         * 兑吧积分变化时的回调
         */
        public void onLocalRefresh(WebView webView, String credits);
    }

    protected void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle,
                                String shareSubtitle) {
    }

    public void setAllActivityDelayRefresh() {
        // Walks the static stack and sets delayRefresh on every instance except this one.
        int stackLength = activityStack.size();
        for (int i = 0; i < stackLength; i++) {
            if (activityStack.get(i) == this) {
                continue;
            }
            activityStack.get(i).delayRefresh = true;
        }
    }


    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 and truncates to round to the nearest pixel; 10 dp at density 1.5 gives 15.5,
        // which becomes 15.
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse; 15 px at density 1.5 gives 10.5, which becomes 10.
        return (int) (pxValue / density + 0.5f);

    }


    /**
     * Assigned from outside; while it is null, the touch listener leaves touch interception alone.
     */
    public HomeFreeFragment_New homeFreeFragment_new;

    /**
     * 获取兔币总额
     */
    public class GetPointsTask extends
            AsyncTask<String, Integer, GetPointsResponse> {
        /**
         * Taken when the task is constructed, so the reported time also covers any wait before
         * doInBackground.
         */
        private long mGetPointsStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetPointsResponse response) {
            super.onPostExecute(response);
            //获取兔币总额响应到达，报上mta
            if (response != null) {
                // A non-null response is reported as a success for this interface, whatever its
                // status.
                Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", true);
            } else {
                Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", false);
            }

            Logs.i("----------GetPointsTask----------------");
            if (response != null) {
                // Status "0" stores the new points, then reads them back decoded and compares them
                // and the member id with the last request. Only a change reloads the page, so an
                // ordinary resume does not reload it.
                if (response.status != null && "0".equals(response.status)) {
                    FuluSharePreference.putTBPoint(response.SumPoints);
                    String  ruserName = LoginUtil.getMid(mContext);
                    String rtbPoint = DES3.decode(FuluSharePreference.getTBPoint());
                    if(!ruserName.equals(userName) || !rtbPoint.equals(tbPoint)){
                        getUrl();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetPointsResponse doInBackground(String... params) {
            // Runs on the background thread and passes getActivity(), which can be null if the
            // fragment has detached.
            return FuluApi.getPoints(getActivity());

        }
    }


}
