/*
 * Keeps one shared Gson instance, built when the class loads, for callers to reuse.
 */
package com.belredex.app.android.api;

import com.google.gson.Gson;

public class Api {

    public static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static Gson getGson() {
        return gson;
    }

}
