// Stand-in for React Native com.facebook.react.modules.core.DefaultHardwareBackBtnHandler: the host's back action when JS leaves the back press unhandled.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
