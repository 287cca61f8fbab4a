// Stand-in for React Native com.facebook.react.bridge.WritableArray: a JS array built on the native side.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushMap(WritableMap value);
}
