/*
 * Shows a guide screen made of one WebView that loads a bundled asset page. On every resume,
 * initWebView configures the view again and reloads that page. A JavaScript bridge named
 * `activity` lets the page open LoginActivity. Navigating to one exact address starts MainActivity
 * and closes this screen, while any other link is loaded in the same view. Download links are
 * passed to an ACTION_VIEW intent, and the back key steps through the WebView's history before
 * leaving.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.app.android.R;

public class GuideHtml5Activity extends Activity implements View.OnClickListener {

    public String URL = "";
    public String url = "";

    private WebView webView;
    /**
     * Wall-clock timestamps in milliseconds: the first is set in onCreate, the second each time a
     * page starts loading.
     */
    long mActivityUITime = 0 ;
    long mActivityWebTime = 0 ;

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an activity opened by this page resets the
        // WebView to the asset start page.
        initWebView(URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityUITime = System.currentTimeMillis();
        setContentView(R.layout.activity_guide_html5);
    }

    /**
     * 初始化webview
     */
    private void initWebView(String url) {
        // Always loads the fixed asset page; the url parameter is not used inside.
        webView = (WebView) findViewById(R.id.html5_web);
        // 去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        WebSettings webSettings = webView.getSettings(); // 获取webView的一些设置

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 打开新窗口
        // 设置页面适应大小
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置显示格式
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 运行js
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        // 缩放支持
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Replaces the SINGLE_COLUMN algorithm set above, because the later call wins.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new FuluWebViewClient());
        webView.setWebChromeClient(new FuluWebChromeClient());
        // Exposed to page scripts as window.activity; only methods marked @JavascriptInterface can
        // be called through it.
        webView.addJavascriptInterface(new ActivityJavaScriptInterface(), "activity");

        // Download links are handed to whatever app handles ACTION_VIEW for that URI. The catch
        // covers failures such as no app being able to handle it, so the guide page stays open.
        webView.setDownloadListener(new DownloadListener() {// HTML 里面有下载链接

            @Override
            public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String html5Url = "file:///android_asset/splash1.html";
        webView.loadUrl(html5Url);
    }

    /**
     * process ignores msg and opens LoginActivity on top, without finishing this activity.
     */
    class ActivityJavaScriptInterface {

        @JavascriptInterface
        public void process(String msg) {
            startActivity(new Intent(GuideHtml5Activity.this, LoginActivity.class));
        }
    }


    /**
     * 按返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back while the WebView has history; otherwise the default handling closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.public_title_left_img: // 点击返回上一个页面
                finish();
                break;
        }
    }


    class FuluWebViewClient extends WebViewClient {

        /**
         * The exact-match address opens MainActivity and finishes this screen, then returns the
         * default result. Every other URL is loaded into this same view, and returning true stops
         * the system from handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url.equals("http://www.shop.example/")) {
                Intent intent = new Intent(GuideHtml5Activity.this, MainActivity.class);
                startActivity(intent);
                finish();
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mActivityWebTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    class FuluWebChromeClient extends WebChromeClient {
    }
}
