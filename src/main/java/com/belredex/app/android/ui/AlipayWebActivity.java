package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.app.android.R;

/**
 * Alipay web cashier for the trade "alipay_trade_no". When the cashier reports the payment done,
 * the result screen opens with the order "pay_order_id" and the "chongzhi_type".
 */
public class AlipayWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_web);
        setLeftListener();
        setMidTitle("支付");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
                if (url != null && url.contains(WebActivity.TB_ORDER_FINISH)) {
                    Intent intent = new Intent(AlipayWebActivity.this, TBResultActivity.class);
                    intent.putExtra("orderId", getIntent().getStringExtra("pay_order_id"));
                    intent.putExtra("chongzhi_type", getIntent().getStringExtra("chongzhi_type"));
                    startActivity(intent);
                    finish();
                }
            }
        });
        webView.loadUrl(WebActivity.GET_ORDER_ID + "?alipay_trade_no=" + getIntent().getStringExtra("alipay_trade_no"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }
}
