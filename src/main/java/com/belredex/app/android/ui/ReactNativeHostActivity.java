package com.belredex.app.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.belredex.app.android.react.MyReactPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;

/**
 * Base of the React Native host screens: runs the given bundle asset and main module with
 * MyReactPackage, starts the named component with the intent extras as its initial props, and
 * forwards lifecycle, back and menu keys to the ReactInstanceManager.
 */
public abstract class ReactNativeHostActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private final String mBundleAssetName;
    private final String mJSMainModuleName;
    private final String mComponentName;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHostActivity(String bundleAssetName, String jsMainModuleName, String componentName) {
        mBundleAssetName = bundleAssetName;
        mJSMainModuleName = jsMainModuleName;
        mComponentName = componentName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName(mBundleAssetName)
                .setJSMainModuleName(mJSMainModuleName)
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mReactRootView.startReactApplication(mReactInstanceManager, mComponentName, bundle);
        setContentView(mReactRootView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
            mReactInstanceManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Emits a device event to JS.
     */
    protected void sendEvent(String eventName, String params) {
        mReactInstanceManager.getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
