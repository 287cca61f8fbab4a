// Stand-in for DCloud PlatformUtil: the key/value bundles a web app reads as its storage, kept in memory.
package io.dcloud.common.adapter.util;

import java.util.HashMap;
import java.util.Map;

public class PlatformUtil {
    private static final Map<String, Map<String, String>> bundles = new HashMap<String, Map<String, String>>();

    public static synchronized void setBundleData(String bundle, String key, String value) {
        Map<String, String> data = bundles.get(bundle);
        if (data == null) {
            data = new HashMap<String, String>();
            bundles.put(bundle, data);
        }
        data.put(key, value);
    }
}
