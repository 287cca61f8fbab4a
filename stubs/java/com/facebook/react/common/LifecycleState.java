// Stand-in for React Native com.facebook.react.common.LifecycleState: the host lifecycle states.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_RESUME,
    RESUMED,
}
