// Stand-in for React Native com.facebook.react.modules.core.DeviceEventManagerModule: holds the RCTDeviceEventEmitter JS module interface that native code emits device events through.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
