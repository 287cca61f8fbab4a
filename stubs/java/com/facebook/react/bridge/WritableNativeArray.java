// Stand-in for React Native com.facebook.react.bridge.WritableNativeArray: backed by an ArrayList instead of native memory; toString() is the JSON text, as the native array's.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    private final List<Object> mList = new ArrayList<>();

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mList.get(index);
    }

    @Override
    public void pushString(String value) {
        mList.add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        mList.add(value);
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    static Object toJSONValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof WritableNativeMap) {
            return ((WritableNativeMap) value).toJSON();
        } else if (value instanceof WritableNativeArray) {
            return ((WritableNativeArray) value).toJSON();
        }
        return value;
    }

    JSONArray toJSON() {
        JSONArray json = new JSONArray();
        for (Object value : mList) {
            json.put(toJSONValue(value));
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
