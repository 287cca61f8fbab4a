// Stand-in for Alibaba TAE WebViewActivitySupport: the Taobao cookies of the sign-in web views; none here.
package com.alibaba.sdk.android.ui.support;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivitySupport {
    private static final WebViewActivitySupport instance = new WebViewActivitySupport();

    public static WebViewActivitySupport getInstance() {
        return instance;
    }

    public Map<String, String[]> getCookies() {
        return new HashMap<String, String[]>();
    }
}
