package com.weldebex.app.android.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.BaseActivity;

/**
 * Taobao login in a web page, in place of the login SDK when useWebLogin is set. Once the page
 * holds the login cookie (unb), every cookie goes into UpdateTaobaoLoginActivity.cookieStore and
 * the screen closes with RESULT_OK.
 */
public class WebViewActivity extends BaseActivity {

    public static boolean useWebLogin = true;

    private static final String LOGIN_URL = "https://login.m.taobao.com/login.htm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_web_login);
        setLeftListener();
        setMidTitle("淘宝登录");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null && cookies.contains("unb=")) {
                    for (String cookie : cookies.split(";")) {
                        int index = cookie.indexOf("=");
                        if (index > 0) {
                            UpdateTaobaoLoginActivity.cookieStore.put(cookie.substring(0, index).trim(), cookie.substring(index + 1));
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        webView.loadUrl(LOGIN_URL);
    }
}
