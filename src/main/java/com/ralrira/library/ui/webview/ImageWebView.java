package com.ralrira.library.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for HTML text with pictures: once a page has loaded, tapping one of its images hands
 * its index and the URLs of all the page's images to the Callback (e.g. to open a gallery).
 */
public class ImageWebView extends WebView {

    public interface Callback {
        void openImages(int position, String[] images);
    }

    private Callback callback;

    public ImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new ImageListener(), "imagelistener");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');var srcs=[];"
                        + "for(var i=0;i<imgs.length;i++){srcs.push(imgs[i].src);}"
                        + "for(var j=0;j<imgs.length;j++){(function(k){imgs[k].onclick=function(){"
                        + "window.imagelistener.openImage(k,srcs.join('\\n'));};})(j);}})()");
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Called from the page's script (not on the main thread). */
    private class ImageListener {
        @JavascriptInterface
        public void openImage(final int position, final String joinedUrls) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.openImages(position, joinedUrls.split("\n"));
                    }
                }
            });
        }
    }
}
