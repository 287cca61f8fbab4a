// Stand-in for React Native com.facebook.react.bridge.Arguments: makes the (map-backed) JS arrays and objects.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
