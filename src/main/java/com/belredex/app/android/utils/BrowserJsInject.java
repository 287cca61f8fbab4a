package com.belredex.app.android.utils;

import android.webkit.WebView;

/**
 * Scripts injected into the news detail page. They call back the page's "local_obj" bridge:
 * playing() when a video starts, showBigImg(src) when a picture is tapped, videoLoaded(seconds)
 * once a video's length is known.
 */
public class BrowserJsInject {

    /** A "javascript:" url that reports every video's start to local_obj.playing(). */
    public static String fullScreenByJs(String url) {
        return "javascript:(function(){"
                + "var videos=document.getElementsByTagName('video');"
                + "for(var i=0;i<videos.length;i++){"
                + "videos[i].addEventListener('play',function(){window.local_obj.playing();});"
                + "}})()";
    }

    /** Makes each picture open the big-picture view with its address. */
    public static void setWebImageClick(WebView view) {
        view.loadUrl("javascript:(function(){"
                + "var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){"
                + "imgs[i].onclick=function(){window.local_obj.showBigImg(this.src);};"
                + "}})()");
    }

    /** Reports the first video's length in whole seconds once it is known. */
    public static void getVideoLenght(WebView view) {
        view.loadUrl("javascript:(function(){"
                + "var v=document.getElementsByTagName('video')[0];"
                + "if(!v){return;}"
                + "var report=function(){window.local_obj.videoLoaded(''+Math.floor(v.duration));};"
                + "if(v.readyState>0){report();}else{v.addEventListener('loadedmetadata',report);}"
                + "})()");
    }
}
