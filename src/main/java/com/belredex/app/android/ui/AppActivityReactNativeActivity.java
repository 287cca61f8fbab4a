package com.belredex.app.android.ui;

/**
 * Hosts the React Native promotion-activity screen "AppActivity"; the starters' extras (mid, mkey, apiVer,
 * templateCode, activityId, commentCount, isTmallAuthorization...) are its initial props.
 */
public class AppActivityReactNativeActivity extends ReactNativeHostActivity {

    public AppActivityReactNativeActivity() {
        super("index.android.appactivitybundle", "appactivity.android", "AppActivity");
    }
}
