// Stand-in for React Native com.facebook.react.bridge.Promise: the JS promise a native method settles; the caller supplies the implementation.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String message);
}
