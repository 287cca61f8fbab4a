// Stand-in for React Native com.facebook.react.bridge.Callback: a JS function handed to a native method; the caller supplies the implementation.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
