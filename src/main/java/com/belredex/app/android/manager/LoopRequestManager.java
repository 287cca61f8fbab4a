package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.BaseLoopData;
import com.belredex.app.android.domain.BaseLoopSubmitResponseData;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.google.gson.Gson;

/**
 * The server-steered request loop. Each round posts the loop data to the server; the reply either
 * ends the loop (end "1", or no url to visit) and hands its onResult text to the listener, or
 * names a page to request (url, postData, cookie). The page's answer and cookies go back in the
 * next round (as the reply's needResponse / needCookie ask). A failure ends the loop with "0".
 * The static fields keep the last round's state for the failure report (ChargeManager.orderFail).
 */
public class LoopRequestManager {

    public static String loopRequest;
    public static String loopResponse;
    public static String loopCode;
    public static String loopMsg;
    public static String loopTime;
    /** loopOStep * 4 + 0 sent, + 1 server failed, + 2 server answered, + 3 page answered. */
    public static int loopStep;
    /** The round. */
    public static int loopOStep;

    private static final int MAX_ROUNDS = 10;

    private Context context;
    private String url;
    private BaseLoopData data;
    private OnLoopRequestListener listener;

    public interface OnLoopRequestListener {
        void onResult(String result);
    }

    public void doRequest(Context context, String json, String path, Class<? extends BaseLoopData> dataClass,
                          OnLoopRequestListener listener) {
        this.context = context;
        this.url = Config.API_SERVER_HOST + path;
        this.listener = listener;
        this.data = new Gson().fromJson(json, dataClass);
        loopTime = "" + System.currentTimeMillis();
        loopOStep = 0;
        submit();
    }

    private void submit() {
        if (loopOStep >= MAX_ROUNDS) {
            listener.onResult("0");
            return;
        }
        loopStep = loopOStep * 4;
        data.t = "" + loopOStep;
        loopRequest = new Gson().toJson(data);
        AsyncTaskCommManager.okHttpBase64Get(context, url, data, BaseLoopSubmitResponse.class,
                new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse message) {
                        loopStep = loopOStep * 4 + 2;
                        next(((BaseLoopSubmitResponse) message).data);
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse message) {
                        loopStep = loopOStep * 4 + 1;
                        if (message != null) {
                            loopCode = message.code;
                            loopMsg = message.msg;
                        }
                        listener.onResult("0");
                    }
                });
    }

    private void next(final BaseLoopSubmitResponseData reply) {
        if (reply == null) {
            listener.onResult("0");
            return;
        }
        if ("1".equals(reply.end) || TextUtils.isEmpty(reply.url)) {
            listener.onResult(reply.onResult);
            return;
        }
        new LoopSubmit(context, reply.url, reply.postData, reply.cookie, new LoopSubmit.OnLoopSubmitListener() {
            @Override
            public void onSuccess(String response, String cookie) {
                loopStep = loopOStep * 4 + 3;
                loopResponse = response;
                data.step = reply.step;
                data.fid = reply.fid;
                data.time = reply.time;
                data.response = "1".equals(reply.needResponse) ? response : null;
                data.cookie = "1".equals(reply.needCookie) ? cookie : null;
                loopOStep++;
                submit();
            }

            @Override
            public void onFail(String msg) {
                loopMsg = msg;
                listener.onResult("0");
            }
        });
    }
}
