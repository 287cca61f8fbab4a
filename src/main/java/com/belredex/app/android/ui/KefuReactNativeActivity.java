package com.belredex.app.android.ui;

/**
 * Hosts the React Native customer-service (Q&A) screen "QAService"; the intent extras (id, contentTitle,
 * mid, mkey, apiVer) are its initial props.
 */
public class KefuReactNativeActivity extends ReactNativeHostActivity {

    public KefuReactNativeActivity() {
        super("index.android.kfzxbundle", "kfzx.android", "QAService");
    }
}
