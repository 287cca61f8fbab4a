package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * One page request of a LoopRequestManager round: GET when there is no postData, else a form
 * POST, with the loop's cookie and redirects off. The listener gets the body and the cookies the
 * page set.
 */
public class LoopSubmit {

    public interface OnLoopSubmitListener {
        void onSuccess(String response, String cookie);

        void onFail(String msg);
    }

    public LoopSubmit(Context context, String url, String postData, String cookie, final OnLoopSubmitListener listener) {
        new NewLoopSubmit(context, url, postData, cookie, null, TextUtils.isEmpty(postData), false,
                new NewLoopSubmit.OnLoopSubmitListener() {
                    @Override
                    public void onSuccess(String response, String cookie, Map<String, List<String>> headers) {
                        listener.onSuccess(response, cookie);
                    }

                    @Override
                    public void onFail(String msg) {
                        listener.onFail(msg);
                    }
                });
    }
}
