// Stand-in for React Native com.facebook.react.bridge.ReadableType: the JS type of a map or array entry.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array,
}
