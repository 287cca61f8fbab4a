// Stand-in for Sohu Changyan CyanSdk: the comment service is not reachable here, so requests report failure.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;

public class CyanSdk {
    private static CyanSdk instance;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) instance = new CyanSdk();
        return instance;
    }

    public void getCommentCount(String topicSourceId, String topicUrl, long topicId,
            CyanRequestListener<TopicCountResp> listener) {
        listener.onRequestFailed(new CyanException("Changyan comment service not available"));
    }
}
