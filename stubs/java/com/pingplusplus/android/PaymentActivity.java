// Stand-in for the Ping++ payment screen: no payment is made here; it answers "cancel" (unpaid) for a charge, "invalid"
// without one, unless a test sets payResult. A charge a test sets paid is made known to the shop's server (the stand-in
// server at the fulu.server setting), as Ping++ notifies the shop of a paid charge.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    /** What every payment answers; only a test's own call may set it ("success"). */
    public static String payResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        if (!TextUtils.isEmpty(charge) && "success".equals(payResult)) {
            Thread notice = new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid(charge);
                }
            });
            notice.start();
            try {
                notice.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", TextUtils.isEmpty(charge) ? "invalid" : payResult));
        finish();
    }

    /** Posts the paid charge (or pay string) to the shop server's pay/notify; used by the Alipay stand-in too. */
    public static void notifyPaid(String charge) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("fulu.server", "http://127.0.0.1:8080/")
                    + "pay/notify").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(charge.getBytes("UTF-8"));
            post.getResponseCode();
            post.disconnect();
        } catch (java.io.IOException e) {
            // the shop's server is not reachable: it learns nothing
        }
    }
}
