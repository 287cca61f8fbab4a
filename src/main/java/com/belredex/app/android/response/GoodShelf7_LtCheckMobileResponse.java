/*
 * Describes one request step: url, method, the numeric round and nextstep, flags for headers and
 * response, and a keyWords result map.
 */
package com.belredex.app.android.response;

import java.util.Map;

public class GoodShelf7_LtCheckMobileResponse {
    public int nextstep;
    public int round;
    public String code;
    public String msg;
    public String url;
    public String method;
    public boolean needHeaders;
    public boolean needResponse;
    public String end;// 返回码
    public Headers headers;// 请求头
    public Map<String, String> keyWords;// 返回的结果

    public class Headers {
        /**
         * This field has package access, unlike the public fields, so code outside this package
         * cannot read it directly.
         */
        String Referer;
    }

    public class PostData {
    }

}
