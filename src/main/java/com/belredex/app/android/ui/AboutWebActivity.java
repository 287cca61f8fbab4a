package com.belredex.app.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.app.android.R;

/**
 * Static about/help page, chosen by the "from" extra; the page is the bundled asset
 * about/&lt;from&gt;.html.
 */
public class AboutWebActivity extends BaseActivity {

    private static final String[][] PAGES = {
            {"intro", "产品介绍"}, {"team", "服务条款"}, {"update_info", "更新说明"},
            {"introduce", "功能介绍"}, {"server", "客服中心"}, {"contact", "联系我们"},
            {"join", "加入我们"}, {"quan", "优惠券说明"}, {"help", "帮助中心"}, {"mob", "手机验证码说明"}};

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web);
        setLeftListener();
        String from = getIntent().getStringExtra("from");
        for (String[] page : PAGES) {
            if (page[0].equals(from)) {
                setMidTitle(page[1]);
            }
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/about/" + from + ".html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
