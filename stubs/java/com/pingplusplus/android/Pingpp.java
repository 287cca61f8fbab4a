// Stand-in for the Ping++ payment SDK's entry (Pingpp.createPayment): opens the stand-in payment screen, which pays
// nothing; its answer comes back to the activity's (or fragment's) onActivityResult as REQUEST_CODE_PAYMENT with extra
// "pay_result".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 2001;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(Fragment fragment, String charge) {
        Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        fragment.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
