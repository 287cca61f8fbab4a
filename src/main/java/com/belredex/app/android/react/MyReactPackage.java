package com.belredex.app.android.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own React Native package: the FLRNModule bridge, the FLRNAppConstants constants and
 * the three native views (RCTLoadingIndicatorView, RCTLoadingView, RCTTextView).
 */
public class MyReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new FLRNModule(reactContext));
        modules.add(new FLRNAppConstants(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new ReactCreateOrderViewManager());
        viewManagers.add(new ReactLoadingViewManager());
        viewManagers.add(new ReactTextViewManager());
        return viewManagers;
    }
}
