/*
 * React Native native module that exposes a fixed map of app constants to JavaScript under the
 * module name FLRNAppConstants.
 */
package com.belredex.app.android.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class FLRNAppConstants extends ReactContextBaseJavaModule {
    public FLRNAppConstants(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "FLRNAppConstants";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("scheme", "fulu");
        constants.put("schemeKing", "wangzhequan");
        constants.put("schemeFuLu", "fulu");
        constants.put("version", Util.getVersionName());
        constants.put("edition", Config.getVersionTypeName());
        constants.put("environment", "app");
        return constants;
    }
}
