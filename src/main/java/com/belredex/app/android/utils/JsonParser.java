package com.belredex.app.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the speech recognizer's JSON result. */
public class JsonParser {

    /** The recognized text: the first candidate word of each entry of "ws", joined. */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
