// Stand-in for React Native com.facebook.react.bridge.ReactApplicationContext: the ReactContext over the application that native modules get.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
