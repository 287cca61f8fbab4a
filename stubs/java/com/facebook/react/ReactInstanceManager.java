// Stand-in for React Native com.facebook.react.ReactInstanceManager: no JS runtime runs on this JVM; it checks the bundle asset, creates the ReactApplicationContext with the native modules of its packages, and forwards the host's lifecycle and back key.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application mApplication;
    private final String mBundleAssetName;
    private final String mJSMainModuleName;
    private final List<ReactPackage> mPackages;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mBundleAssetName = builder.mBundleAssetName;
        mJSMainModuleName = builder.mJSMainModuleName;
        mPackages = builder.mPackages;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Loads the bundle (it must be an asset, as for the real loader) and sets up the context with the packages' native modules. */
    public void createReactContextInBackground() {
        try {
            mApplication.getAssets().open(mBundleAssetName).close();
        } catch (IOException e) {
            throw new RuntimeException("Could not load asset " + mBundleAssetName + " (" + mJSMainModuleName + ")", e);
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.setNativeModules(modules);
        if (mCurrentActivity != null && mLifecycleState == LifecycleState.RESUMED) {
            reactContext.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = reactContext;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mBackBtnHandler = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** The host is gone: the manager forgets it. */
    public void onHostDestroy() {
        mCurrentActivity = null;
        mBackBtnHandler = null;
    }

    /** Tears the context down; a new one needs createReactContextInBackground again. */
    public void destroy() {
        onHostDestroy();
        mCurrentReactContext = null;
    }

    /** No JS handles the hardware back press here, so it goes straight to the host's default. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** Developer support is off in this build: nothing to show. */
    public void showDevOptionsDialog() {
    }

    public static class Builder {
        private final List<ReactPackage> mPackages = new ArrayList<>();
        private Application mApplication;
        private String mBundleAssetName;
        private String mJSMainModuleName;
        private LifecycleState mInitialLifecycleState;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            mBundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            mJSMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            mInitialLifecycleState = initialLifecycleState;
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
