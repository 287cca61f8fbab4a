package com.belredex.app.android.rn;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.ViewGroup;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.react.FLRNModule;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Calling the bridge as the JS side does: an RN host screen is started, its root view's instance
 * gives the FLRNModule that MyReactPackage registered, and the JS arguments are built as the bridge
 * builds them (Arguments maps).
 */
final class RnSteps {

    private RnSteps() {
    }

    /** Another client of the app's server (F form: Base64 JSON reqData); returns the decoded reply. */
    static String ask(String path, String json) throws java.io.IOException {
        String reqData = java.util.Base64.getEncoder().encodeToString(json.getBytes("UTF-8"));
        java.net.URL url = new java.net.URL(AppTestSupport.server().baseUrl() + path + "?reqData=" + java.net.URLEncoder.encode(reqData, "UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(url.openStream(), "UTF-8")) {
            return new String(java.util.Base64.getDecoder().decode(in.useDelimiter("\\A").next().trim()), "UTF-8");
        }
    }

    /** Starts an RN host as the system would, with the given intent. */
    static <T extends Activity> T host(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T host(Class<T> type) {
        return host(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The host's ReactRootView: the first child of android.R.id.content. */
    static ReactRootView root(Activity host) {
        return (ReactRootView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ReactContext context(Activity host) {
        return root(host).getReactInstanceManager().getCurrentReactContext();
    }

    static FLRNModule module(Activity host) {
        return context(host).getNativeModule(FLRNModule.class);
    }

    /** A JS object: key, value pairs (String, Integer, Double, WritableMap, WritableArray, String[]). */
    static WritableMap map(Object... kv) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof String) {
                map.putString(key, (String) v);
            } else if (v instanceof Integer) {
                map.putInt(key, (Integer) v);
            } else if (v instanceof Double) {
                map.putDouble(key, (Double) v);
            } else if (v instanceof WritableMap) {
                map.putMap(key, (WritableMap) v);
            } else if (v instanceof String[]) {
                WritableArray array = Arguments.createArray();
                for (String s : (String[]) v) {
                    array.pushString(s);
                }
                map.putArray(key, array);
            }
        }
        return map;
    }

    /** The next screen started (by any activity or the application), waiting for routes that go through a thread. */
    static Intent next() {
        final Intent[] found = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return found[0] != null;
            }
        }, 3000);
        return found[0];
    }

    /** Drops what was started so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The events the host's React context sent to JS under this name, in order. */
    static List<Object> events(Activity host, String name) {
        List<Object> out = new ArrayList<>();
        for (Pair<String, Object> e : context(host).getEmittedEvents()) {
            if (name.equals(e.first)) {
                out.add(e.second);
            }
        }
        return out;
    }

    static List<Object> waitForEvents(final Activity host, final String name, final int count, long millis) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events(host, name).size() >= count;
            }
        }, millis);
        return events(host, name);
    }

    /** A JS promise: what it was resolved or rejected with. */
    static final class JsPromise implements Promise {
        volatile boolean settled;
        volatile Object value;
        volatile String rejection;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String message) {
            rejection = message;
            settled = true;
        }

        boolean await(long millis) {
            return AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return settled;
                }
            }, millis);
        }
    }
}
