// Stand-in for Taobao TAE CallbackContext: takes the sign-in page's activity result; no sign-in is ever pending here.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
