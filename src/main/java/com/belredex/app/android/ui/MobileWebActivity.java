/*
 * Shows an H5 page in a WebView in one of two modes, chosen in onCreate: a link taken from the
 * intent, or an activity-detail page whose URL and counters come from a server request keyed by
 * the "activityId" extra. Page scripts reach native code through several JavaScript bridge
 * objects. These record callback names in shared fields, act directly, or post Message codes to
 * handler, which does the view and WebView work on the main thread. Replies go back as
 * "javascript:callback(json)" URLs built from the recorded names. The WebView client tracks the
 * current page URL, routes navigation and updates the title controls after each page finishes.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.baidumap.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_ActivityCommonNum;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.response.GetActivityDetailResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示h5页面
 */
@Route(path = "/fulu/mobileWebActivity")
public class MobileWebActivity extends RNWebActivity implements View.OnClickListener {

    /**
     * Filled by ARouter injection in onCreate; in link mode init overwrites it from the "link"
     * extra and then rewrites it through encodeLink and urlAddToken before it is loaded.
     */
    @Autowired
    public String link;
    /**
     * In link mode init replaces the injected value with the "contentTitle" extra, not a "title"
     * extra.
     */
    @Autowired
    public String title;
    /**
     * Re-read from the intent in init with a default of false; when true, initHead hides
     * R.id.title_bar.
     */
    @Autowired
    public boolean hiddenH5Title; //是否隐藏H5上面的标题bar
    @Autowired
    public String interceptors;
    private ProgressBar bar;
    private ImageView closeButton;
    private ImageView diviveButton;
    /**
     * Assigned only in startLocation, which runs only when a page asks for a location, so onStop
     * must check it for null.
     */
    private LocationService locationService;
    /**
     * Holds the last fix that had a province and was not a server error.
     */
    private BDLocation mLocation;
    /**
     * A non-empty value selects the activity-detail mode in onCreate; when it is non-null,
     * onDestroy unregisters this activity from EventBus.
     */
    private String activityId;
    public String locationCallBack;//定位回调的method
    public String dataCallBack;//保存数据回调
    public String lifeCycleCallBack;//生命周期回调
    /**
     * While true, back() neither goes back nor finishes, so the page's registered callback is the
     * only effect of a back press; dealInterfaceName sets it.
     */
    public boolean needDealInterfaceName;//是否需要处理接口拦截
    /**
     * Only LifeCycleJavaScriptInterface writes this field; the other bridges declare a local
     * variable with the same name that shadows it.
     */
    public String interfaceName;//接口名
    public String keyBoardCallBack;//键盘回调
    /**
     * Written on the main thread in onPageStarted and read on the bridge thread by
     * DataJavaScriptInterface, which is why it is volatile.
     */
    private volatile String pageUrl;//当前页面的地址

    //js回调后返回结果常量
    public static final int RELOAD = 0;
    /**
     * Together with RELOAD, these are the Message.what codes that the bridges post and handler
     * dispatches on; each value must stay distinct.
     */
    public static final int NEWPAGE = 1;
    public static final int HIDDEN = 2;
    public static final int GET_LOGINFO = 3;
    public static final int GET_CACHE = 4;
    public static final int GETDATAFROMPASTE = 5;
    public static final int SHOW_LOADING = 6;
    public static final int HIDE_LOADING = 7;
    public static final int KEYBOARD = 8;

    /**
     * Created lazily by showOrderDialog and reset to null by dismissOrderDialog, so a show after a
     * hide builds a fresh dialog.
     */
    Dialog mDialog;
    LinearLayout ll_comment;
    /**
     * Parsed activity-detail reply, kept after a successful initActivityData.
     */
    GetActivityDetailResponse response;
    /**
     * Present only in the activity-detail layout; it stays null in link mode, which is why
     * onPageFinished checks it.
     */
    MultiStateView mMultiStateView;
    TextView tv_comment;
    TextView tv_browse;

    /**
     * Drives the progress bar and sends page console output to the app log.
     */
    private RNWebActivity.RNWebChromeClient mWebChromeClient = new RNWebActivity.RNWebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // bar is set only by initView in link mode, so it is null for activity-detail pages.
            if (bar != null) {
                // At 100 the bar is hidden; any lower value shows it again, so a new load after a
                // finished one brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }

            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            Log.d("fulu_h5", consoleMessage.message());

            // Returning true tells the WebView the message was handled by the client.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields from the route extras; init then re-reads several of them
        // straight from the intent.
        ARouter.getInstance().inject(this);
        activityId = getIntent().getStringExtra("activityId");
        if (TextUtils.isEmpty(activityId)) {
            init();
        } else {
            // Activity-detail mode loads no page here; initActivityData calls initWebView when the
            // detail request returns a URL.
            setContentView(R.layout.activity_activity2_webview);
            initActivityHead();
            initActivityView();
            initActivityData();
        }
    }

    private void init() {
        setContentView(R.layout.activity_mobile_web);

        link = getIntent().getStringExtra("link");
        // Encoding runs before urlAddToken, so the MemberID, YzmKey and token values added next
        // are not passed through URLEncoder.
        link = encodeLink(link);
        urlAddToken();
        title = getIntent().getStringExtra("contentTitle");
        hiddenH5Title = getIntent().getBooleanExtra("hiddenH5Title", false);

        initHead();

        initView();

        initWebView(link);
    }

    private void initView() {
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        closeButton = (ImageView) findViewById(R.id.public_title_left_close_img);
        diviveButton = (ImageView) findViewById(R.id.public_title_left_divive);
        // The close button finishes at once, unlike back(), which first walks back through the
        // WebView history.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initHead() {
        setLeftListener();
        setMidTitle(title);
        if (hiddenH5Title) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
    }


    /**
     * Registers a global layout listener that runs on every layout pass. It treats a gap of more
     * than 100 pixels between the root view height and activityRoot height as the keyboard being
     * shown and passes {"status":"1"}, otherwise {"status":"0"}, to keyBoardCallBack. For example,
     * 1920 - 1100 = 820 gives "1". Each call adds another listener.
     */
    private void listenerSoftInput() {
        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                try {
                    JSONObject json = new JSONObject();
                    if (heightDiff > 100) {
                        json.put("status", "1");
                    } else {
                        json.put("status", "0");
                    }
                    webView.loadUrl("javascript:" + keyBoardCallBack + "(" + json.toString() + ")");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private String encodeLink(String link) {

        if (!TextUtils.isEmpty(link) && link.contains("?")) {
            String baseUrl = link.substring(0, link.indexOf("?"));
            String[] array = link.substring(link.indexOf("?") + 1).split("&");
            String query = "";
            for (int i = 0; i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i])) {
                    if (array[i].contains("=")) {
                        String[] keyValue = array[i].split("=");
                        if (keyValue != null && keyValue.length > 1 && !TextUtils.isEmpty(keyValue[1])) {
                            // The one-argument encode uses the platform default charset and form
                            // encoding, so a space becomes '+'.
                            keyValue[1] = URLEncoder.encode(keyValue[1]);
                            array[i] = keyValue[0] + "=" + keyValue[1];
                        }
                    }

                }
                // The pair is appended even when empty, so "a=1&&b=2" keeps its double '&'.
                query += array[i] + "&";
            }
            query = query.substring(0, query.lastIndexOf("&"));
            link = baseUrl + "?" + query;
        }
        return link;
    }

    private void urlAddToken() {
        if (!TextUtils.isEmpty(link) && !isAppServer(link)) {
            return;
        }
        // Stays "0" when decoding the stored uid throws.
        String uid = "0";
        try {
            uid = DES3.decode(LoginUtil.getCurrentUid(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String webUrl;
        if (link.contains("?")) {
            String baseUrl = link.substring(0, link.indexOf("?"));
            String query = link.substring(link.indexOf("?") + 1);
            webUrl = baseUrl + "?MemberID=" + uid + "&YzmKey=" + LoginUtil.getCurrentKey(this) + "&" + query;
        } else {
            webUrl = link + "?MemberID=" + uid + "&YzmKey=" + LoginUtil.getCurrentKey(this);
        }
        // Both branches already contain '?', so the token is always joined with '&'.
        webUrl = webUrl + "&token=" + FuluSdk.getToken();
        Log.i("test", "webUrl:" + webUrl);
        link = webUrl;
    }

    /**
     * 地址是否在本应用的服务器上（协议、主机、端口都与 Config.API_FULUGOU 相同）
     */
    private static boolean isAppServer(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        Uri server = Uri.parse(Config.API_FULUGOU);
        return server.getScheme().equalsIgnoreCase(uri.getScheme())
                && server.getHost().equalsIgnoreCase(uri.getHost()) && server.getPort() == uri.getPort();
    }

    /**
     * Does nothing for an empty url. Otherwise it configures settings, clients, the download
     * listener and the bridge objects, then loads the url. In link mode it is called from init; in
     * detail mode it is called from the request callback.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView = (WebView) findViewById(R.id.webview);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            WebSettings webSettings = webView.getSettings();

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            //web缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            // The same directory under the app files dir is used for both the database and the
            // AppCache storage.
            String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
            webSettings.setDatabasePath(cacheDirPath);
            webSettings.setAppCachePath(cacheDirPath);
            webSettings.setAppCacheEnabled(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setSupportMultipleWindows(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上允许混合模式
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webSettings.setDefaultFontSize(13);//设置字体大小
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            String ua = webSettings.getUserAgentString();
            // Puts "HFWSH_USER " before every "Android" in the default agent and appends
            // "_fuluapp". For example, "...(Linux; Android 10)..." becomes "...(Linux; HFWSH_USER
            // Android 10)..._fuluapp", which lets pages detect the app.
            webSettings.setUserAgentString(ua.replace("Android", "HFWSH_USER Android") + "_fuluapp");

            WebViewClient webViewClient = new FuluWebViewClient();
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(mWebChromeClient);
            // Downloads are not handled in the WebView; the URL goes to whatever app answers
            // ACTION_VIEW.
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,

                                            String contentDisposition, String mimetype,

                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // The activity itself is exposed under two names, so any @JavascriptInterface method
            // it has is reachable through both.
            webView.addJavascriptInterface(this, "FuLuAndroidAppBridge");
            webView.addJavascriptInterface(this, "androidwebViewEvent");
            // Each remaining name maps to one inner class; apart from "activity", their
            // postMessage methods read a JSON string with interfaceName and, depending on the
            // bridge, webViewRequest and appbridgeHandle.
            webView.addJavascriptInterface(new ActivityJavaScriptInterface(), "activity");
            webView.addJavascriptInterface(new PageJavaScriptInterface(), "androidpage");
            webView.addJavascriptInterface(new LocationJavaScriptInterface(), "androidlocation");
            webView.addJavascriptInterface(new ToolsJavaScriptInterface(), "androidtools");
            webView.addJavascriptInterface(new DataJavaScriptInterface(), "androiddataStore");
            webView.addJavascriptInterface(new LifeCycleJavaScriptInterface(), "androidlifeCycle");
            Log.i("fulu_web", "url: " + url);
            webView.loadUrl(url);

        }
    }

    /**
     * Takes over every navigation request and keeps the title controls and page state in step with
     * loads.
     */
    class FuluWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Apart from about:blank, every URL is routed below; because the method returns true
            // for all URLs, the WebView never follows a link by itself.
            if (!url.equals("about:blank")) {
                // The URL is decoded once before parsing, so ARouter and the intents get the
                // decoded form, while the prefix tests below use the raw string.
                Uri query_string = Uri.parse(URLDecoder.decode(url));
                String query_scheme = query_string.getScheme();
                // URLs with this prefix become an ARouter route; both NavCallback hooks only keep
                // the default behaviour.
                if (url.startsWith("fulu://app.ralrira.com")) {
                    ARouter.getInstance().build(query_string).navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {

                        }

                        @Override
                        public void onInterrupt(Postcard postcard) {
                            super.onInterrupt(postcard);
                        }
                    });
                } else if (url.startsWith("http:") || url.startsWith("https:")) {

                    String nicknameUrl;
                    if (url.contains("?")) {
                        nicknameUrl = url + "&nickname=" + Uri.encode(FuluAccountPreference.getUserName());
                    } else {
                        nicknameUrl = url + "?nickname=" + Uri.encode(FuluAccountPreference.getUserName());
                    }
                    Log.i("fulu_web", "url: " + nicknameUrl);
                    view.loadUrl(nicknameUrl);
                } else try {
                    Intent i = new Intent(Intent.ACTION_VIEW, query_string);
                    String[] body = url.split("\\?body=");
                    if (query_scheme.equalsIgnoreCase("sms") && body.length > 1) {
                        i = new Intent(Intent.ACTION_SENDTO, Uri.parse(body[0]));
                        i.putExtra("sms_body", URLDecoder.decode(body[1]));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    view.getContext().startActivity(i);
                } catch (Exception ignored) {
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the page that is starting so the data bridge can check its origin.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button and divider appear only when there is history to go back to; in
            // detail mode both are null and this step is skipped.
            if (closeButton != null && diviveButton != null) {
                if (MobileWebActivity.this.webView != null && MobileWebActivity.this.webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                    diviveButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                    diviveButton.setVisibility(View.GONE);
                }
            }
            // Any finished page, error pages included, moves the detail view out of LOADING into
            // CONTENT.
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load without asking the user.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }
    }

    /**
     * The hardware back key shares back() with the title's back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * initActivityView sets this listener on ll_comment; in detail mode the title's left image
     * gets its own listener, which finishes directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                back();
                break;
            case R.id.ll_comment:
                CommToast.showToast(mContext, "评论功能暂未上限，敬请期待");
                break;
        }
    }

    /**
     * When a lifecycle callback is registered, dealInterfaceName runs first, and
     * "registerNativeBackup" hands the back press to the page. Otherwise back() walks the WebView
     * history and finishes the activity when there is none.
     */
    private void back() {
        if (!TextUtils.isEmpty(lifeCycleCallBack)) {
            dealInterfaceName();
        }
        // The flag keeps whatever the last dealInterfaceName set, until the page registers a
        // different name.
        if (!needDealInterfaceName) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Calls the page's pause callback when that is the registered interface, then pauses the
     * WebView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if ("registerLiftCyclePagePause".equals(interfaceName) && !TextUtils.isEmpty(lifeCycleCallBack)) {
                webView.loadUrl("javascript:" + lifeCycleCallBack + "()");
            }
            try {
                // Looked up by reflection; a missing method or a failed invocation is logged, not
                // thrown.
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                Log.e("fulu_h5", "e: " + e.getLocalizedMessage());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The page-start callback shares this try, so it runs only after WebView.onResume
            // succeeded.
            Method onResume = webView.getClass().getMethod("onResume");
            onResume.invoke(webView, (Object[]) null);
            if ("registerLiftCyclePageStart".equals(interfaceName) && !TextUtils.isEmpty(lifeCycleCallBack)) {
                webView.loadUrl("javascript:" + lifeCycleCallBack + "()");
            }
        } catch (Exception e) {
            Log.e("fulu_h5", "e: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops loading and stops location updates so no fix is delivered while the activity is
     * stopped.
     */
    @Override
    public void onStop() {

        if (webView != null) {
            webView.stopLoading();
        }

        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The detail-mode EventBus subscription, which delivers comment counts, ends here.
        if (activityId != null) {
            EventBus.getDefault().unregister(this);
        }
        try {
            if (webView != null) {
                // The page is replaced with about:blank before the reference is dropped and
                // super.onDestroy runs.
                webView.loadUrl("about:blank");
                webView = null;
            }
        } catch (Exception e) {
            Log.e("fulu_h5", "e: " + e.getLocalizedMessage());
        }
        super.onDestroy();
    }

    /**
     * Sets needDealInterfaceName from the last interfaceName a page registered; unknown names
     * leave the flag unchanged. "resetNativeBackup" also clears the callback, so the next back()
     * skips this method.
     */
    private void dealInterfaceName() {
        if (!TextUtils.isEmpty(interfaceName)) {
            switch (interfaceName) {
                case "registerNativeBackup":
                    needDealInterfaceName = true;
                    webView.loadUrl("javascript:" + lifeCycleCallBack + "()");
                    break;
                case "registerLiftCyclePageStart":
                    needDealInterfaceName = false;
                    break;
                case "registerLiftCyclePagePause":
                    needDealInterfaceName = false;
                    break;
                case "resetNativeBackup":
                    needDealInterfaceName = false;
                    lifeCycleCallBack = null;
                    break;
            }
        }
    }

    /**
     * 注册 js方法
     */
    class ActivityJavaScriptInterface {

        /**
         * Ignores msg and always opens LoginActivity.
         */
        @JavascriptInterface
        public void process(String msg) {
            startActivity(new Intent(MobileWebActivity.this, LoginActivity.class));
        }
    }

    /**
     * 页面操作相关
     */
    class PageJavaScriptInterface {

        /**
         * Handles "reload", "newPage" (needs webViewRequest.url) and "isShowNativeTitleBar" by
         * posting a message, because WebView and view calls must run on the main thread while
         * bridge calls arrive on another thread.
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            try {
                JSONObject jsonMsg = new JSONObject(msg);
                JSONObject jsonWebViewRequest = null;
                String interfaceName = null;
                if (jsonMsg.has("webViewRequest")) {
                    jsonWebViewRequest = jsonMsg.getJSONObject("webViewRequest");
                }
                //判断接口名称
                if (jsonMsg.has("interfaceName")) {
                    interfaceName = jsonMsg.getString("interfaceName");
                }
                Message message = new Message();
                switch (interfaceName) {
                    case "reload":
                        message.what = RELOAD;
                        handler.sendMessage(message);
                        break;
                    case "newPage":
                        if (jsonWebViewRequest.has("url")) {
                            message.what = NEWPAGE;
                            message.obj = jsonWebViewRequest.getString("url");
                            handler.sendMessage(message);
                        }
                        break;
                    case "isShowNativeTitleBar":
                        message.what = HIDDEN;
                        message.obj = jsonWebViewRequest;
                        handler.sendMessage(message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取定位
     */
    class LocationJavaScriptInterface {

        /**
         * Records the callback name, then starts a one-shot location request for
         * "requestLocation"; the result reaches the page through mListener.
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            try {
                JSONObject jsonMsg = new JSONObject(msg);
                String interfaceName = null;
                if (jsonMsg.has("appbridgeHandle")) {
                    locationCallBack = jsonMsg.getString("appbridgeHandle");
                }

                //判断接口名称
                if (jsonMsg.has("interfaceName")) {
                    interfaceName = jsonMsg.getString("interfaceName");
                }
                switch (interfaceName) {
                    case "requestLocation":
                        startLocation();
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 工具
     */
    class ToolsJavaScriptInterface {

        /**
         * Saves images, opens URLs and apps, and shows toasts directly; loading and keyboard
         * requests go through handler.
         */
        @JavascriptInterface
        public void postMessage(String msg) {

            try {
                JSONObject jsonMsg = new JSONObject(msg);
                JSONObject jsonWebViewRequest = null;
                String interfaceName = null;
                if (jsonMsg.has("webViewRequest")) {
                    jsonWebViewRequest = jsonMsg.getJSONObject("webViewRequest");
                }

                //判断接口名称
                if (jsonMsg.has("interfaceName")) {
                    interfaceName = jsonMsg.getString("interfaceName");
                }
                Message message = new Message();

                switch (interfaceName) {
                    case "saveImage":
                        if (jsonWebViewRequest.has("imgUrl")) {
                            // imgUrl alone is not enough: getString("imgType") throws a
                            // JSONException when that key is missing, the catch below swallows it,
                            // and nothing is saved.
                            savePicture(jsonWebViewRequest.getString("imgUrl"), jsonWebViewRequest.getString("imgType"));
                        }
                        break;
                    case "openWithDefaultBrower":
                        if (jsonWebViewRequest.has("url")) {
                            Util.gotoIntent(mContext, jsonWebViewRequest.getString("url"));
                        }
                        break;
                    case "openApplication":
                        // When Util.startIntent reports failure, the user sees an "app not
                        // installed" toast.
                        if (jsonWebViewRequest.has("url") && !Util.startIntent(mContext, jsonWebViewRequest.getString("url"))) {
                            CommToast.showToast(mContext, "应用未安装");
                        }
                        break;

                    case "toast":
                        if (jsonWebViewRequest.has("message")) {
                            CommToast.showToast(mContext, jsonWebViewRequest.getString("message"));
                        }
                        break;
                    case "showLoading":
                        message.what = SHOW_LOADING;
                        handler.sendMessage(message);
                        break;
                    case "hideLoading":
                        message.what = HIDE_LOADING;
                        handler.sendMessage(message);
                        break;
                    case "keyBoard":
                        // The callback name is stored before KEYBOARD is posted, so the listener
                        // added on the main thread calls the new name.
                        if (jsonMsg.has("appbridgeHandle")) {
                            keyBoardCallBack = jsonMsg.getString("appbridgeHandle");
                        }
                        message.what = KEYBOARD;
                        handler.sendMessage(message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据保存
     */
    class DataJavaScriptInterface {

        /**
         * Does nothing unless the current page is on the app server, so only those pages can read
         * or write the preference store, the clipboard and the log info. Replies go to whatever
         * dataCallBack holds when handler runs.
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            if (!isAppServer(pageUrl)) {
                return;
            }
            try {
                JSONObject jsonMsg = new JSONObject(msg);
                JSONObject jsonWebViewRequest = null;
                String interfaceName = null;
                if (jsonMsg.has("webViewRequest")) {
                    jsonWebViewRequest = jsonMsg.getJSONObject("webViewRequest");
                }

                if (jsonMsg.has("appbridgeHandle")) {
                    dataCallBack = jsonMsg.getString("appbridgeHandle");
                }
                //判断接口名称
                if (jsonMsg.has("interfaceName")) {
                    interfaceName = jsonMsg.getString("interfaceName");
                }
                JSONObject jsonObject = new JSONObject();

                Message message = new Message();

                switch (interfaceName) {
                    case "save":
                        // "save" needs both key and value, and it sends no reply.
                        if (jsonWebViewRequest.has("key") && jsonWebViewRequest.has("value")) {
                            FuluSharePreference.putValue(mContext, jsonWebViewRequest.getString("key"), jsonWebViewRequest.getString("value"));
                        }
                        break;
                    case "get":
                        if (jsonWebViewRequest.has("key")) {
                            // "get" always replies {key: value}, falling back to ""; for example,
                            // a missing key "city" gives {"city":""}.
                            String value = FuluSharePreference.getStringValue(mContext, jsonWebViewRequest.getString("key"), "");
                            jsonObject.put(jsonWebViewRequest.getString("key"), value);
                            message.what = GET_CACHE;
                            message.obj = jsonObject.toString();
                            handler.sendMessage(message);
                        }

                        break;
                    case "getLogInfo":
                        message.what = GET_LOGINFO;
                        handler.sendMessage(message);
                        break;
                    case "saveDataToPaste":
                        if (jsonWebViewRequest.has("pasteString")) {
                            Util.copy(mContext, jsonWebViewRequest.getString("pasteString"));
                        }
                        break;

                    case "getDataFromPaste":
                        // When the clipboard holds no text, nothing is posted and the page
                        // callback is never called.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (clipboardManager != null && null != clipboardManager.getText()) {
                            jsonObject.put("data", clipboardManager.getText().toString());
                            message.what = GETDATAFROMPASTE;
                            message.obj = jsonObject.toString();
                            handler.sendMessage(message);
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the callback name and the interface name; back(), onPause and onResume act on
     * them later.
     */
    class LifeCycleJavaScriptInterface {

        @JavascriptInterface
        public void postMessage(String msg) {
            try {
                JSONObject jsonMsg = new JSONObject(msg);
                if (jsonMsg.has("webViewRequest")) {
                    jsonMsg.getJSONObject("webViewRequest");
                }
                if (jsonMsg.has("appbridgeHandle")) {
                    lifeCycleCallBack = jsonMsg.getString("appbridgeHandle");
                }
                if (jsonMsg.has("interfaceName")) {
                    interfaceName = jsonMsg.getString("interfaceName");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // Uses the shared service from FuluSDKApplication. A "from" extra of 0 (the default) picks
        // the default options and 1 picks getOption; any other value leaves the options as they
        // were.
        locationService = FuluSDKApplication.locationService;
        locationService.registerListener(mListener);
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    /**
     * 百度位置监听
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            JSONObject jsonObject = new JSONObject();
            // A fix counts only when it is non-null, not TypeServerError and has a province;
            // otherwise the page gets "0" for both coordinates. Either way the listener is removed
            // and the service stops, so each request gives one answer.
            if (location != null && location.getLocType() != BDLocation.TypeServerError && !TextUtils.isEmpty(location.getProvince())) {
                try {
                    // Both coordinates are sent as strings under "latitude" and "lontitude".
                    jsonObject.put("latitude", "" + location.getLatitude());
                    jsonObject.put("lontitude", "" + location.getLongitude());

                    webView.loadUrl("javascript:" + locationCallBack + "(" + jsonObject.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLocation = location;
                locationService.unregisterListener(mListener);
                locationService.stop();
            } else {
                try {
                    jsonObject.put("latitude", "0");
                    jsonObject.put("lontitude", "0");
                    webView.loadUrl("javascript:" + locationCallBack + "(" + jsonObject.toString() + ")");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                locationService.unregisterListener(mListener);
                locationService.stop();
            }
        }

    };


    /**
     * Created during field initialisation on the main thread, so it runs on the main looper, and
     * every WebView call below happens there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject jsonObject = new JSONObject();
            switch (msg.what) {
                case RELOAD:
                    webView.reload();
                    break;
                case NEWPAGE:
                    webView.loadUrl((String) msg.obj);
                    break;
                case HIDDEN:
                    // Both keys are optional: "isHidden" toggles the title bar and "contentTitle"
                    // replaces the title text.
                    JSONObject jsonWebViewRequest = (JSONObject) msg.obj;
                    try {
                        if (jsonWebViewRequest.has("isHidden")) {
                            boolean isHidden = jsonWebViewRequest.getBoolean("isHidden");
                            if (isHidden) {
                                findViewById(R.id.title_bar).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                            }
                        }
                        if (jsonWebViewRequest.has("contentTitle")) {
                            setMidTitle(jsonWebViewRequest.getString("contentTitle"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_LOGINFO:
                    LogInfo logInfo = new LogInfo();
                    logInfo.log_time = System.currentTimeMillis() + "";
                    try {
                        // The LogInfo is serialised by Gson and stored as a string value, so the
                        // page receives nested JSON text such as {"logInfo":"{...}"}.
                        jsonObject.put("logInfo", new Gson().toJson(logInfo));
                        webView.loadUrl("javascript:" + dataCallBack + "(" + jsonObject.toString() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_CACHE:
                    // msg.obj is already JSON text built by the data bridge, so it is passed on as
                    // the call argument.
                    webView.loadUrl("javascript:" + dataCallBack + "(" + (String) msg.obj + ")");
                    break;
                case GETDATAFROMPASTE:
                    webView.loadUrl("javascript:" + dataCallBack + "(" + (String) msg.obj + ")");
                    break;
                case SHOW_LOADING:
                    showOrderDialog();
                    break;
                case HIDE_LOADING:
                    dismissOrderDialog();
                    break;
                case KEYBOARD:
                    listenerSoftInput();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 保存图片
     */
    private void savePicture(final String url, final String imgType) {
        // Downloads and decodes off the main thread, then saves on the UI thread; any failure is
        // only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    final byte[] data = getBytes(new URL(url).openStream()); //将输入流转换为字节数组
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); //将字节转换为图片

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Util.saveImageToGallerys(mContext, bitmap, imgType);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for example, 2500 bytes arrive
     * as 1024, 1024 and 452.
     */
    public byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) { // 读到-1表示输入流读取完毕
            outstream.write(buffer, 0, len);
        }
        outstream.close();
        return outstream.toByteArray();
    }

    /**
     * @Purpose: 展示等待框
     */
    private void showOrderDialog() {
        // Reuses the existing dialog, so repeated showLoading calls show the same one.
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(mContext);
        }
        mDialog.show();
    }

    /**
     * @Purpose:隐藏等待框
     */
    private void dismissOrderDialog() {
        if (mDialog != null) {
            // After dismiss and cancel, the field is cleared so the next show builds a new dialog.
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * In detail mode the left title image finishes directly, without going through back().
     */
    private void initActivityHead() {
        setMidTitle("活动详情");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts in LOADING. The retry button repeats the request when the network is available;
     * otherwise it hides the view and, 10 ms later, shows a toast and makes the view visible
     * again.
     */
    private void initActivityView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        webView = (WebView) findViewById(R.id.webview);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_browse = (TextView) findViewById(R.id.tv_browse);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = ((TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry));
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initActivityData();
                } else {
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
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(this);
    }

    private void initActivityData() {
        // Re-read on every call, so a retry uses the same intent extra.
        activityId = getIntent().getStringExtra("activityId");
        PlatformFramework5Manager.getActivityDetail(activityId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // The reply is Base64 text; it is decoded with the platform default charset
                    // before Gson parses it.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    response = new Gson().fromJson(responseJson, GetActivityDetailResponse.class);
                    // Only code "10000" is handled; any other code leaves the view in LOADING with
                    // no message.
                    if (response != null && response.code.equals("10000")) {
                        String url = response.data.activityList.h5Actity.url;
                        if (url != null) {
                            // The URL is encoded but gets no token, because urlAddToken is used
                            // only in link mode.
                            url = encodeLink(url);
                            initWebView(url);
                        }
                        if (!TextUtils.isEmpty(response.data.activityList.h5Actity.title)) {
                            setMidTitle(response.data.activityList.h5Actity.title);
                        }
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("commentCount"))) {
                            // Counts above 1000 are shown in thousands with one decimal and a "k",
                            // for example 2500 gives "2.5k"; exactly 1000 is shown as "1000".
                            if (Integer.valueOf(getIntent().getStringExtra("commentCount")) > 1000) {
                                double value = ((double) Integer.valueOf(getIntent().getStringExtra("commentCount")))/1000;
                                tv_comment.setText(new DecimalFormat("#.0").format(value) +"k");
                            } else {
                                tv_comment.setText(getIntent().getStringExtra("commentCount"));
                            }
                        }
                        if (!TextUtils.isEmpty(response.data.activityList.viewCount)) {
                            if (Integer.valueOf(response.data.activityList.viewCount) > 1000) {
                                double value = ((double) Integer.valueOf(response.data.activityList.viewCount))/1000;
                                tv_browse.setText( new DecimalFormat("#.0").format(value) + "k");
                            } else {
                                tv_browse.setText(response.data.activityList.viewCount);
                            }
                        } else {
                            // An empty view count is shown as "0".
                            tv_browse.setText("0");
                        }
                    }

                }
            }

            @Override
            public void onFailure() {
                // Failure shows the ERROR view, whose retry button calls this method again.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for EventBus_ActivityCommonNum. It sets the raw
     * number, with no "k" formatting.
     */
    public void onEventMainThread(EventBus_ActivityCommonNum event) {
        if (event != null) {
            tv_comment.setText(event.num + ""); //设置评论数
        }
    }
}
