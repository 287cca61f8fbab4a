package com.belredex.app.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.app.android.R;

/**
 * A sub-page of the DuiBa points mall, opened from the mall for request code 100. Links marked
 * "dbnewopen" open one more such page; "dbbackrefresh" goes back and hands the url to the opener
 * with result code 100, "dbback" just goes back.
 */
public class JiFenShop_DuiBaActivity extends BaseActivity {

    private static final int RequestCode = 100;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenshop_duiba);
        setLeftListener();
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setMidTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.contains("dbnewopen")) {
                    Intent intent = new Intent(JiFenShop_DuiBaActivity.this, JiFenShop_DuiBaActivity.class);
                    intent.putExtra("url", url.replace("dbnewopen", "none"));
                    startActivityForResult(intent, RequestCode);
                } else if (url.contains("dbbackrefresh")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url.replace("dbbackrefresh", "none"));
                    setResult(RequestCode, intent);
                    finish();
                } else if (url.contains("dbback")) {
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RequestCode && data != null && data.getStringExtra("url") != null) {
            mWebView.loadUrl(data.getStringExtra("url"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
