// Stand-in for the Ping++ payment screen: no payment is made here; it answers "cancel" (unpaid) for a charge, "invalid"
// without one, unless a test sets payResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    /** What every payment answers; only a test's own call may set it ("success"). */
    public static String payResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", TextUtils.isEmpty(charge) ? "invalid" : payResult));
        finish();
    }
}
