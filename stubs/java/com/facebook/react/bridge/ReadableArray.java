// Stand-in for React Native com.facebook.react.bridge.ReadableArray: a JS array passed to native code.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
