// Stand-in for Alipay PayTask: no payment is made here; payV2 answers unpaid ("6001", cancelled) unless a test sets resultStatus.
// A pay string a test sets paid ("9000") is made known to the shop's server, as Alipay notifies the shop.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status every payV2 answers; only a test's own call may set it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if ("9000".equals(resultStatus)) {
            com.pingplusplus.android.PaymentActivity.notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "not paid");
        return result;
    }
}
