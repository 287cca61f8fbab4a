package com.belredex.app.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.BaseDomain;
import com.belredex.app.android.domain.BaseH5Domain;
import com.belredex.app.android.response.BaseH5Response;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Static helpers that serialize a request, POST it through one shared AsyncHttpClient and route
 * the reply to an ApiCallListener. Tips for the user go through the shared Handler as what 1 with
 * the text in obj.
 */
public class BaseHttpManager {

    /**
     * onFail may receive null when no parsed response exists: no network, HTTP failure, or an
     * exception while parsing.
     */
    public interface ApiCallListener {
        void onSuccess(BaseResponse response);

        void onFail(BaseResponse response);
    }

    /**
     * Set to true when a base64 reply carries code "9999"; nothing in this class sets it back to
     * false.
     */
    public static boolean isLoop9999 = false;

    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that loads this
     * class, so the class must first be touched on a thread that has one, normally the main
     * thread.
     */
    private static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg != null) {
                String tips = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        if (tips != null && tips.length() > 0
                                && !tips.equals("目标货品已下架")) {
                        }
                        break;

                }
            }

        }

    };

    // 判断网络状态
    private static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) FuluApplication
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 正常的post方式
     */

    public static void post(Context context, String url, BaseDomain domain,
                            Class<? extends BaseResponse> responseClass,
                            boolean dealTaoFailMessage, ApiCallListener pListener) {
        // The domain is wrapped by ComonManager.getBaseRequest and sent as plain UTF-8 JSON; the
        // reply is judged by its status field, not by a code.
        String jString = "";
        HttpEntity entity = null;
        try {
            jString = Api.getGson().toJson(ComonManager.getBaseRequest(domain));
            Log.i("test", "请求数据的地址" + url);
            Log.i("test", "请求数据" + jString);
            entity = new StringEntity(jString, "UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        connect(false, context, 0, url, entity, responseClass, false,
                dealTaoFailMessage, pListener);
    }

    /**
     * Same as the full overload with needReport false, so LoopRequestManager is never filled from
     * the reply.
     */
    public static void postWithBase64(Context context, String url,
                                      BaseH5Domain domain,
                                      Class<? extends BaseResponse> responseClass,
                                      boolean dealTaoFailMessage, ApiCallListener pListener) {
        postWithBase64(context, url, domain, responseClass, false,
                dealTaoFailMessage, pListener);
    }

    /**
     * The body is the domain's JSON, base64-encoded and wrapped in double quotes so it travels as
     * a JSON string literal. {"a":1} is sent as "eyJhIjoxfQ==" with the quotes.
     */
    public static void postWithBase64(Context context, String url,
                                      BaseH5Domain domain,
                                      Class<? extends BaseResponse> responseClass, boolean needReport,
                                      boolean dealTaoFailMessage, ApiCallListener pListener) {
        String jString = "";
        HttpEntity entity = null;
        try {
            jString = Api.getGson().toJson(domain);
            Log.i("test", "请求数据的地址" + url);
            Log.i("test", "请求数据" + jString);
            // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
            String base64JStr = "\""
                    + Base64.encodeToString(jString.getBytes(), Base64.DEFAULT)
                    + "\"";
            // Removes any line breaks or spaces from the encoded text, so the quoted value is one
            // unbroken line.
            base64JStr = replaceBlank(base64JStr);

            entity = new StringEntity(base64JStr, "UTF-8");
            Log.i("test", "data:" + base64JStr);
            // Every base64 post overwrites this with its exact body, whether or not needReport is
            // set.
            LoopRequestManager.loopRequest = base64JStr;
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        connect(true, context, 0, url, entity, responseClass, needReport,
                dealTaoFailMessage, pListener);
    }

    /**
     * Removes all whitespace, so "a b\n\tc" becomes "abc". Null gives "". The \s* branch also
     * matches empty runs, which replaceAll replaces with nothing.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {

            Pattern p = Pattern.compile("\\s*|\t|\r|\n");

            Matcher m = p.matcher(str);

            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * The interface name is the URL with the host prefix cut off by length, not by matching. It is
     * used only in logs and error tips, and stays "" if substring throws.
     */
    private static void connect(boolean isBase64, Context context, int method,
                                String url, HttpEntity entity,
                                Class<? extends BaseResponse> responseClass,
                                boolean needReport, boolean dealTaoFailMessage,
                                ApiCallListener pListener) {
        String interFaceName = "";
        try {
            if (!isBase64) {
                interFaceName = url.substring(Config.API_SERVER_HOST.length(),
                        url.length());
            } else {
                interFaceName = url.substring(Config.API_PUBLIC.length(),
                        url.length());
            }
        } catch (Exception e) {
        }
        AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(
                isBase64, context, responseClass, needReport,
                dealTaoFailMessage, interFaceName, pListener);
        // Offline, nothing is sent; the tip is posted and onFail(null) runs at once on the calling
        // thread.
        if (isNetworkConnected()) {

            // Only method 0 sends a POST. Any other value sends nothing and never calls the
            // listener.
            if (method == 0) {
                mAsyncHttpClient.post(context, url, entity, "application/json",
                        handler);
            }
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = "网络异常，请检查网络连接";
            mHandler.sendMessage(msg);
            if (pListener != null) {
                pListener.onFail(null);
            }
        }

    }

    /**
     * Builds the reply handler. isBase64 picks the decoding path. needReport only controls whether
     * LoopRequestManager is filled.
     */
    public static AsyncHttpResponseHandler getAsyncHttpResponseHandler(
            final boolean isBase64, final Context context,
            final Class<? extends BaseResponse> responseClass,
            final boolean needReport, final boolean dealTaoFailMessage,
            final String interfaceNameString, final ApiCallListener pListener) {
        Log.i("test", "interfaceNameString" + interfaceNameString);
        return new AsyncHttpResponseHandler() {
            // Set when the handler is built in connect, before the network check, not when the
            // request starts.
            long mStartTime = 0;

            {
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void onStart() {
                super.onStart();
                Util.getCurrentHour();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                System.currentTimeMillis();

            }

            // Only with needReport. Marks the loop step as answered: loopOStep * 4 + 2, so
            // loopOStep 3 gives 14. The failure path uses + 1, giving 13.
            private void report(byte[] responseBody) {

                try {
                    if (needReport) {
                        LoopRequestManager.loopStep = LoopRequestManager.loopOStep * 4 + 2; // 返回正常
                        LoopRequestManager.loopResponse = new String(
                                responseBody, "UTF-8");
                    }
                } catch (Exception e) {
                }
            }

            // The reply body is base64 text of JSON. Code "10000" means success, "9999" sends the
            // user to login, and anything else is a failure.
            private void onBase64Success(byte[] responseBody) {
                try {
                    String base64Str = new String(responseBody, "UTF-8");
                    byte[] jsonStringBite = Base64.decode(base64Str.getBytes(),
                            Base64.DEFAULT);
                    String jsonString = new String(jsonStringBite, "UTF-8");
                    Log.i("test", "====================返回数据的接口地址"
                            + interfaceNameString + "==============================");
                    Log.i("test", "返回数据" + jsonString);

                    Gson gson = new Gson();

                    BaseH5Response response = (BaseH5Response) gson.fromJson(jsonString,
                            responseClass);
                    if (response != null && response.code != null) {
                        if (response.code.equals("10000")) {
                            if (pListener != null)
                                pListener.onSuccess(response);

                        } else if (response.code.equals("9999")) {
                            // In both branches onFail runs straight away, before the user acts on
                            // the dialog or the login screen.
                            isLoop9999 = true;
                            Intent intent = new Intent(context,
                                    LoginActivity.class);
                            Log.i("test", "LoginActivity.class");
                            if (Config.showQQ3) {
                                TmallTipDialog.showDialog(context,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (Config.useFuluSDK) {
                                                    intent.putExtra("from", "taobaologin");
                                                } else {
                                                    intent.putExtra("from", "");
                                                }
                                                context.startActivity(intent);
                                            }
                                        }, null);
                                if (pListener != null)
                                    pListener.onFail(response);
                                report(responseBody);
                            } else {
                                if (response.msg != null
                                        && dealTaoFailMessage) {
                                    Util.ShowTips(response.msg);
                                }
                                if (Config.useFuluSDK) {
                                    intent.putExtra("from", "taobaologin");
                                } else {
                                    intent.putExtra("from", "");
                                }
                                context.startActivity(intent);
                                if (pListener != null)
                                    pListener.onFail(response);
                                report(responseBody);
                            }
                        } else {
                            // A tip is queued only when dealTaoFailMessage is set; onFail and
                            // report always run.
                            if (dealTaoFailMessage) {
                                String msgString = "";
                                if (response.msg != null) {
                                    msgString = response.msg;
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = msgString;
                                mHandler.sendMessage(msg);
                            }
                            if (pListener != null)
                                pListener.onFail(response);
                            report(responseBody);
                        }
                    } else {
                        // Reached when parsing gave no object or no code.
                        if (dealTaoFailMessage) {
                            String msgString = "";
                            if (response.msg != null && response.msg.length() > 0) {
                                msgString = response.msg;
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = msgString;
                            mHandler.sendMessage(msg);
                        }
                        if (pListener != null)
                            pListener.onFail(response);
                        report(responseBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = "数据解析失败" + interfaceNameString;
                    mHandler.sendMessage(msg);
                    if (pListener != null)
                        pListener.onFail(null);
                    report(responseBody);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // With no listener the reply is dropped entirely, so report never runs on this
                // path.
                if (pListener != null) {
                    try {
                        if (isBase64) {
                            onBase64Success(responseBody);
                        } else {
                            String jsonString = new String(responseBody,
                                    "UTF-8");
                            Log.i("test", "====================返回数据的接口地址"
                                    + interfaceNameString + "==============================");
                            Log.e("test", "返回数据" + jsonString);
                            Gson gson = new Gson();

                            BaseResponse response = gson.fromJson(jsonString,
                                    responseClass);
                            // && binds tighter than ||. So the reply counts as success when status
                            // is "0", or for every parsed reply when dealTaoFailMessage is false.
                            if (response.status != null
                                    && response.status.equals("0")
                                    || dealTaoFailMessage == false) {
                                pListener.onSuccess(response);
                            } else {
                                // Status "93" clears the login state before opening LoginActivity.
                                if ("93".equals(response.status)) {
                                    LoginUtil.resetLogin();
                                    Util.ShowTips("账号在其他设备登录，请重新登录！");
                                    Intent intent = new Intent(context,
                                            LoginActivity.class);
                                    intent.putExtra("from", "");
                                    context.startActivity(intent);
                                    if (pListener != null) {
                                        pListener.onFail(response);
                                    }
                                } else {
                                    String msgString = "";
                                    if (response.msg != null) {
                                        msgString = response.msg;
                                    }
                                    CommToast.getInstance();
                                    CommToast.showToast(
                                            FuluApplication.getContext(),
                                            msgString);
                                    if (pListener != null) {
                                        pListener.onFail(response);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = "数据解析失败" + interfaceNameString;
                        mHandler.sendMessage(msg);
                        if (pListener != null)
                            pListener.onFail(null);
                    }
                }
            }

            // Always ends in onFail(null) and a tip holding the HTTP status and interface name.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (pListener != null) {
                    pListener.onFail(null);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = "请求失败，请刷新重试" + statusCode + "|" + interfaceNameString;
                mHandler.sendMessage(msg);
                try {
                    if (needReport) {
                        LoopRequestManager.loopStep = LoopRequestManager.loopOStep * 4 + 1; // 返回异常
                        LoopRequestManager.loopCode = "" + statusCode;
                        // responseBody can be null here. Then this throws, and only loopStep and
                        // loopCode are recorded.
                        LoopRequestManager.loopMsg = new String(responseBody,
                                "UTF-8");
                    }
                } catch (Exception e) {

                }
            }
        };

    }

    /**
     * Shows msg as a toast only when it is non-empty.
     */
    public static void dealNewRequestErrorCode(Context context, String code,
                                               String msg) {

        if (msg != null && msg.length() > 0) {
            CommToast.getInstance();
            CommToast.showToast(FuluApplication.getContext(), msg);

        }

    }

}
