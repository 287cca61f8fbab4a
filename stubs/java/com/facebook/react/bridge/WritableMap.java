// Stand-in for React Native com.facebook.react.bridge.WritableMap: a JS object built on the native side (as the bridge builds JS arguments).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putArray(String key, WritableArray value);

    void putMap(String key, WritableMap value);
}
