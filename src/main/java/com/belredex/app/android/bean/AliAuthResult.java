package com.belredex.app.android.bean;

import java.util.Map;

/**
 * An Alipay authorization result map: resultStatus ("9000" = done), memo, and result, a
 * "key=value&..." text holding result_code ("200" = granted) and alipay_open_id. With
 * removeBrackets the values lose their surrounding quotes.
 */
public class AliAuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String alipayOpenId;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            for (String value : result.split("&")) {
                if (value.startsWith("alipay_open_id=")) {
                    alipayOpenId = value(value, "alipay_open_id=", removeBrackets);
                } else if (value.startsWith("result_code=")) {
                    resultCode = value(value, "result_code=", removeBrackets);
                }
            }
        }
    }

    private static String value(String pair, String key, boolean removeBrackets) {
        String v = pair.substring(key.length());
        if (removeBrackets && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
