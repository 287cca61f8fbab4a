package com.belredex.app.android.ui;

/**
 * Hosts the React Native combination-package screen "CombinationPackages"; the intent extras are its
 * initial props.
 */
public class CzbReactNativeActivity extends ReactNativeHostActivity {

    public CzbReactNativeActivity() {
        super("index.android.czbbundle", "czb.android", "CombinationPackages");
    }
}
