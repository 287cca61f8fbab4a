package com.android.fulusdk.baidumap;

import android.content.Context;

/**
 * The SDK's handle on the app's one Baidu location wrapper.
 */
public class LocationService extends com.belredex.app.android.baidumap.LocationService {

    public LocationService(Context locationContext) {
        super(locationContext);
    }
}
