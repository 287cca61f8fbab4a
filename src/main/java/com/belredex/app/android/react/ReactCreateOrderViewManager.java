/*
 * Exposes FuluCreateOrderView to React Native under the JS name RCTLoadingIndicatorView. It offers
 * a "visible" prop plus start and stop methods callable from JavaScript.
 */
package com.belredex.app.android.react;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ralrira.library.ui.FuluCreateOrderView;
import com.ralrira.library.ui.FuluProgressView;

public class ReactCreateOrderViewManager extends SimpleViewManager<FuluCreateOrderView> {

    /**
     * Holds only the most recently created view, and start() and stop() act on that one. With
     * several mounted instances, only the last one created is reached.
     */
    FuluCreateOrderView progressView;

    @Override
    public String getName() {
        return "RCTLoadingIndicatorView";
    }

    @Override
    protected FuluCreateOrderView createViewInstance(ThemedReactContext reactContext) {
        progressView = new FuluCreateOrderView(reactContext);
        return progressView;
    }

    /**
     * true calls start() on the view passed in and false calls stop(). It acts on that specific
     * view, not on the stored field.
     */
    @ReactProp(name = "visible")
    public void show(FuluProgressView view, boolean isShow) {
        if (isShow) {
            view.start();
        } else {
            view.stop();
        }
    }

    @ReactMethod
    public void start() {
        // The field stays null until the first view is created, so calls made before that do
        // nothing.
        if (progressView != null) {
            progressView.start();
        }
    }

    @ReactMethod
    public void stop(){
        if (progressView != null) {
            progressView.stop();
        }
    }
}
