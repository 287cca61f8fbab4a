// Stand-in for DCloud JSUtil: hands a plug-in's result back to the calling web view; no web-app runtime runs here, so nothing receives it.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
    }
}
