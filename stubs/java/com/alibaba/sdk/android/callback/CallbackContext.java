// Stand-in for Alibaba TAE CallbackContext: takes the sign-in page's activity result; no sign-in is ever pending here.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
