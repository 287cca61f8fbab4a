package com.belredex.app.android.common;

/** A callback with one text result (a row index, a length, the typed text). */
public interface CommCallBack {
    void onResult(String result);
}
