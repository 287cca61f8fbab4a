/*
 * Builds, signs and sends the app's HTTP and TCP requests. Each sender turns a request object into
 * JSON with Gson and signs it with the MD5 of that JSON followed by the current key from
 * LoginUtil. It encodes the JSON as Base64, AES or both, then hands it to OkGo, an Apache
 * HttpClient AsyncTask or TcpClient. Replies come back raw through CallBack, or parsed into a
 * typed object through OKHttpCallBack. Shared state: OkGo's global connect timeout, the static
 * TcpClient.callBack and FuluApplication.currenActivity.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.bean.TCPRequestBean;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.AESCliper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseBodyRequest;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * AsynctaskHttp的使用类：只有这一个地方才能直接用AsyncTask
 */
public class AsyncTaskCommManager {

    /**
     * Sends a GET through OkGo. An empty body becomes onFailure and any other body goes to
     * onSuccess as is. After that, a separate thread tries to read the same body as Base64 JSON
     * and react to service-wide codes, so the caller's result never depends on that check. A null
     * callBack is allowed here.
     */
    private static void requstByOkHttpGet(final String url, final CallBack callBack) {

        Log.i("test", "发送请求:" + url);
        // The timeout is set on the shared OkGo instance in milliseconds (30 s), so it also
        // applies to every other OkGo request in the process.
        OkGo.getInstance().setConnectTimeout(30000L);
        OkGo.get(url)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        Log.i("test", "请求完成:" + url);
                        Log.i("test", "请求完成 result:" + s);
                        // A null or empty body counts as failure even though the HTTP call itself
                        // succeeded.
                        if (TextUtils.isEmpty(s)) {
                            if (callBack != null) {
                                callBack.onFailure();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onSuccess(s);
                            }

                            // Decoding, parsing and the code check run off the calling thread. Any
                            // exception, such as a body that is not Base64 or not CommonResponse
                            // JSON, is swallowed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Example: a body that Base64-decodes to {"code":"90002"}
                                        // parses to a CommonResponse with code 90002, which leads
                                        // to the toast below.
                                        String responseJson = new String(Base64.decode(s, Base64.DEFAULT));
                                        final CommonResponse response = new Gson().fromJson(responseJson,
                                                CommonResponse.class);
                                        Log.i("fulu_ok", "responseJson111111:" + responseJson);
                                        if (response != null) {

                                            // Dialogs and toasts must run on the main thread, so
                                            // they are posted through runOnUiThread of the
                                            // activity held in FuluApplication.currenActivity.
                                            FuluApplication.currenActivity.get().runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // 90001 shows a one-button maintenance dialog, 90002
                                                    // shows an upgrade toast, and 10002 and every other
                                                    // code do nothing here.
                                                    if ("90001".equals(response.code)) {
                                                        CommDialogManager.showCommDialog(
                                                                FuluApplication.currenActivity.get(), "", "确定", "",
                                                                "系统正在维护中，一般情况需要3-10分钟，请稍后再试", null, null);

                                                    } else if ("90002".equals(response.code)) {
                                                        CommToast.showToast(FuluApplication.getContext(),
                                                                "升级到最新版本后可使用此功能");
                                                    } else if ("10002".equals(response.code)) {

                                                    }
                                                }
                                            });
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            }).start();

                        }
                    }

                    // Network and HTTP errors reach the caller only as onFailure, with no detail.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    }
                });
    }

    /**
     * Posts through Apache DefaultHttpClient inside an AsyncTask on THREAD_POOL_EXECUTOR, so
     * several such posts can run in parallel. The result string also carries the status: the fixed
     * failure text means failure, and anything else is the body passed to onSuccess. callBack must
     * not be null, since onPostExecute calls it directly.
     */
    public static void requstByAsyncTaskPost(final String url, final List<NameValuePair> httpParams,
                                             final Header headers, final CallBack callBack, final File... file) {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object[] params) {

                HttpPost httpRequest;

                // The failure text is the default result. It stays unless the status is 200 and no
                // exception occurs.
                String result = "失败";
                httpRequest = new HttpPost(url);
                if (headers != null) {
                    httpRequest.addHeader(headers);
                }
                try {
                    /* 添加请求参数到请求对象 */

                    if (httpParams != null) {
                        httpRequest.setEntity(new UrlEncodedFormEntity(httpParams, "UTF-8"));
                    }
                    // 发送文件
                    if (file.length > 0) {
                        // A file replaces the form entity set above with a multipart body, so
                        // httpParams are not sent, and only file[0] goes out, as part "file".
                        FilePart f = new FilePart("file", file[0]);
                        MultipartEntity mpe = new MultipartEntity(new Part[]
                                {f});
                        httpRequest.setEntity(mpe);
                    }

                    // Turns off Expect: 100-continue so the body is sent without waiting for an
                    // interim reply. The next line sets a 30 000 ms connection timeout.
                    httpRequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);
                    // 设置超时时间
                    httpRequest.getParams().setParameter("http.connection.timeout", 30 * 1000);
                    DefaultHttpClient httpclient = new DefaultHttpClient();

                    Log.i("test", "url:" + url);
                    HttpResponse httpResponse = httpclient.execute(httpRequest);
                    // Cookies are read right after execute, while this client still holds them.
                    AsyncTaskCommManager.responseUpdateCookieHttpClient(httpclient);

                    // Only status 200 reads the body. Any other status keeps the failure text.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        /* 取得返回的字符串 */
                        result = EntityUtils.toString(httpResponse.getEntity());
                    }
                    if (file.length > 0) {

                        // The uploaded file is deleted once execute returns without an exception,
                        // whatever the status. Callers must pass a file they no longer need.
                        file[0].delete();
                    }
                    // 释放资源
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    // Any exception, timeouts included, becomes the failure text.
                    result = "失败";
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("test", "result:" + result);
                if ("失败".equals(result)) {
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The POST counterpart of requstByOkHttpGet. The map becomes form fields, files are added, and
     * the reply is handled as on the GET path. Here callBack must be non-null.
     */
    public static void requstByOkHttpPost(String url, Map<String, String> httpParams, final CallBack callBack,
                                          File... file) {
        OkGo.getInstance().setConnectTimeout(30000L);
        // params(Map) adds each entry as a form field. The cast to BaseBodyRequest exposes
        // addFileParams.
        BaseBodyRequest request = (BaseBodyRequest) OkGo.post(url).params(httpParams);
        if (file.length > 0) {
            // Every given file goes under the same field name "file".
            request.addFileParams("file", Arrays.asList(file));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {

                if (TextUtils.isEmpty(s)) {
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(s);

                    // The same background decode and code check as the GET path. Parse errors are
                    // swallowed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String responseJson = null;

                                responseJson = new String(Base64.decode(s, Base64.DEFAULT));

                                final CommonResponse response = new Gson().fromJson(responseJson,
                                        CommonResponse.class);
                                Log.i("fulu_ok", "responseJson111111:" + responseJson);
                                if (response != null) {

                                    FuluApplication.currenActivity.get().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 90001 shows the maintenance dialog, 90002 shows the
                                            // upgrade toast, and 10002 and other codes do nothing.
                                            if ("90001".equals(response.code)) {
                                                CommDialogManager.showCommDialog(
                                                        FuluApplication.currenActivity.get(), "", "确定", "",
                                                        "系统正在维护中，一般情况需要3-10分钟，请稍后再试", null, null);
                                            } else if ("90002".equals(response.code)) {
                                                CommToast.showToast(FuluApplication.getContext(),
                                                        "升级到最新版本后可使用此功能");
                                            } else if ("10002".equals(response.code)) {

                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {
                            }
                        }
                    }).start();

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike the GET path, there is no null check, so callBack must be set.
                callBack.onFailure();
            }
        });
    }

    /**
     * Before serializing, overwrites mid with the stored mid and sets a fresh LogInfo, so both
     * always reflect the current login. The JSON is then Base64-encoded into reqData and signed,
     * and the GET goes through requstByOkHttpGet. The key itself is never sent, only the MD5 of
     * the JSON plus the key. With a null request, urlString is fetched unchanged.
     */
    public static void httpGet(String urlString, AsyncTaskCommRequest asycnRequest, Header head,
                               AsyncTaskCommManager.CallBack callBack) {
        // The timing covers only building the signed URL and is logged in milliseconds.
        long begintime = System.currentTimeMillis();
        if (asycnRequest != null) {
            String url;
            String mid = LoginUtil.getMid(FuluApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            asycnRequest.mid = mid;
            asycnRequest.logInfo = new LogInfo();
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("test", "jsonStr:" + jsonStr);
            String md5Str = jsonStr + YzmKey;
            // Base64.DEFAULT breaks lines every 76 characters. Removing the newlines keeps reqData
            // on one line, while '+', '/' and '=' remain for URL encoding below.
            String reqDate = Base64.encodeToString(jsonStr.getBytes(),
                    Base64.DEFAULT).replace("\n", "");
            // getBytes() uses the platform default charset, which is UTF-8 on Android, for both
            // the signed text and the encoded data.
            String sign = MD5.getMessageDigest(md5Str.getBytes());
            try {
                // Example: JSON {"a":1} becomes Base64 eyJhIjoxfQ==, which URL-encodes to
                // eyJhIjoxfQ%3D%3D.
                reqDate = URLEncoder.encode(reqDate, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Example: with reqData eyJhIjoxfQ%3D%3D, the URL becomes
            // urlString?reqData=eyJhIjoxfQ%3D%3D&sign= followed by the MD5 text.
            url = urlString + "?reqData=" + reqDate + "&sign=" + sign;
            urlString = url;
        }
        long endtime = System.currentTimeMillis();
        Log.i("test", "time:" + (endtime - begintime));
        requstByOkHttpGet(urlString, callBack);
    }

    /**
     * The same signing and GET as the AsyncTaskCommRequest overload, but the object is serialized
     * exactly as given, without setting mid or logInfo. Java picks this overload whenever the
     * argument's static type is not AsyncTaskCommRequest.
     */
    public static void httpGet(String urlString, Object asycnRequest, Header head,
                               AsyncTaskCommManager.CallBack callBack) {
        if (asycnRequest != null) {
            String url;
            String mid = LoginUtil.getMid(FuluApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("test", "jsonStr:" + jsonStr);
            String md5Str = jsonStr + YzmKey;
            String reqDate = Base64.encodeToString(jsonStr.getBytes(),
                    Base64.DEFAULT).replace("\n", "");
            String sign = MD5.getMessageDigest(md5Str.getBytes());
            try {
                reqDate = URLEncoder.encode(reqDate, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = urlString + "?reqData=" + reqDate + "&sign=" + sign;
            urlString = url;
        }
        requstByOkHttpGet(urlString, callBack);
    }

    /**
     * Builds a two-layer AES message for TcpClient. First, Base64 of the JSON is encrypted as
     * reqData and paired with the MD5 sign in a TCPRequestBean. Then the bean's JSON is encrypted
     * again with the same key, and the type is put in front. The reply comes back through the
     * static TcpClient.callBack, which each call overwrites.
     */
    public static void tcpGet(String type, Object asycnRequest,
                              AsyncTaskCommManager.CallBack callBack) {
        if (asycnRequest != null) {
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("fulu_safe", "jsonStr:" + jsonStr);
            String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
            Log.i("fulu_safe", "base64:" + reqData);
            String md5Str = jsonStr + YzmKey;
            String sign = MD5.getMessageDigest(md5Str.getBytes());
            String encryptType = AESCliper.DOLLAR_KEY;
            // Type "99" uses a fixed literal key instead of AESCliper.DOLLAR_KEY for both
            // encryption layers.
            if ("99".equals(type)) {
                encryptType = "YOUR_AES_KEY_16B";
            }
            try {
                reqData = AESCliper.encryptAES(reqData, encryptType);
                reqData = reqData.replaceAll("\n", "");
                Log.i("fulu_safe", "reqData: " + reqData);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is posted to the main looper so onFailure runs on the UI thread
                // whatever thread the caller is on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });

            }
            // The sign is computed over the plain JSON, not the encrypted data, so the receiver
            // must decrypt before it can check the sign.
            TCPRequestBean tcpRequestBean = new TCPRequestBean(reqData, sign);
            String reqJson = new Gson().toJson(tcpRequestBean);
            Log.i("fulu_safe", "reqJson: " + reqJson);
            String reqStr = null;
            try {
                reqStr = AESCliper.encryptAES(reqJson, encryptType).replaceAll("\n", "");
                Log.i("fulu_safe", "reqStr: " + reqStr);
                TcpClient.callBack = callBack;
                // The type is sent as a plain prefix before the cipher text. For example, type
                // "99" and cipher text X give "99X".
                TcpClient.sendMsg(type + reqStr);
            } catch (Exception e) {
                Log.i("fulu_safe", "" + e.getLocalizedMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

        }
    }

    /*
     * 参数AES加密后 Get
     */
    public static void httpGetWithAES(String urlString, Object asycnRequest, Header head,
                                      AsyncTaskCommManager.CallBack callBack) {
        // Like httpGet, but reqData is the JSON encrypted with AES under a fixed literal key
        // instead of Base64. The sign is still the MD5 of the plain JSON plus the current key.
        if (asycnRequest != null) {
            String url;
            String mid = LoginUtil.getMid(FuluApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("test", "jsonStr:" + jsonStr);
            String md5Str = jsonStr + YzmKey;

            // 对JSON AES加密
            String reqDate = null;
            try {
                reqDate = (AESCliper.encryptAES(jsonStr, "YOUR_AES_KEY_16B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Newlines in the cipher text are stripped so the value stays on one line before URL
            // encoding.
            reqDate = reqDate.replace("\n", "");

            String sign = MD5.getMessageDigest(md5Str.getBytes());
            try {
                reqDate = URLEncoder.encode(reqDate, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = urlString + "?reqData=" + reqDate + "&sign=" + sign;
            urlString = url;

        }
        requstByOkHttpGet(urlString, callBack);
    }

    /*
     * 参数AES加密后通过TCP发送
     */
    public static void tcpGetWithAES(String type, Object asycnRequest,
                                     AsyncTaskCommManager.CallBack callBack) {
        // Like tcpGet, but the inner layer encrypts the JSON directly with the fixed literal key
        // instead of Base64-encoding it. That gives three AES passes: the JSON, then reqData with
        // encryptType, then the bean's JSON. Failures call onFailure on the current thread rather
        // than posting to the main looper.
        if (asycnRequest != null) {
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("fulu_safe", "jsonStr:" + jsonStr);
            String reqData = "";
            try {
                reqData = AESCliper.encryptAES(jsonStr, "YOUR_AES_KEY_16B");
                reqData = reqData.replace("\n", "");
            } catch (Exception e2) {
                callBack.onFailure();
                e2.printStackTrace();
            }

            String md5Str = jsonStr + YzmKey;
            String sign = MD5.getMessageDigest(md5Str.getBytes());
            String encryptType = AESCliper.DOLLAR_KEY;
            // Type "99" switches the two outer layers to the same fixed literal key as the inner
            // layer.
            if ("99".equals(type)) {
                encryptType = "YOUR_AES_KEY_16B";
            }
            try {
                reqData = AESCliper.encryptAES(reqData, encryptType);
                reqData = reqData.replaceAll("\n", "");
                Log.i("fulu_safe", "reqData: " + reqData);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onFailure();
            }
            TCPRequestBean tcpRequestBean = new TCPRequestBean(reqData, sign);
            String reqJson = new Gson().toJson(tcpRequestBean);
            Log.i("fulu_safe", "reqJson: " + reqJson);
            String reqStr = null;
            try {
                reqStr = AESCliper.encryptAES(reqJson, encryptType).replaceAll("\n", "");
                Log.i("fulu_safe", "reqStr: " + reqStr);
                // Each call replaces the static callback before sending, so the reply handler is
                // always the one from the latest call.
                TcpClient.callBack = callBack;
                TcpClient.sendMsg(type + reqStr);
            } catch (Exception e) {
                Log.i("fulu_safe", "" + e.getLocalizedMessage());
                callBack.onFailure();
            }

        }
    }

    /**
     * Signs like httpGet, but reqData and sign travel as POST form fields through
     * requstByOkHttpPost, not in the URL. The object is serialized as given, without setting mid
     * or logInfo. With a null request, the map stays empty and the POST has no fields.
     */
    public static void httpPost(String urlString, Object asycnRequest, Header head,
                                AsyncTaskCommManager.CallBack callBack) {
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();

        Map<String, String> map = new HashMap<>();
        if (asycnRequest != null) {
            String url;
            String mid = LoginUtil.getMid(FuluApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
            String jsonStr = new Gson().toJson(asycnRequest);
            Log.i("test", "jsonStr:" + jsonStr);
            String md5Str = jsonStr + YzmKey;
            String reqDate = Base64.encodeToString(jsonStr.getBytes(),
                    Base64.DEFAULT).replace("\n", "");
            String sign = MD5.getMessageDigest(md5Str.getBytes());
            Log.i("test", "reqDate:" + reqDate);
            Log.i("test", "sign:" + sign);
            // Unlike the GET path, reqData is not URL-encoded here, because form encoding in OkGo
            // handles '+', '/' and '='.
            httpParams.add(new BasicNameValuePair("reqData", reqDate));
            httpParams.add(new BasicNameValuePair("sign", sign));

            map.put("reqData", reqDate);
            map.put("sign", sign);

            url = urlString + "?reqData=" + reqDate + "&sign=" + sign;

            Log.i("test", "url---" + url);
        }
        // Posts to the bare urlString with the map, and no files are attached.
        requstByOkHttpPost(urlString, map, callBack);
    }

    /**
     * 读取HttpClient中的Cookie信息（结果未被保存）
     */
    public static void responseUpdateCookieHttpClient(DefaultHttpClient httpClient) {
        // Each cookie's name maps to its value. A later cookie with the same name overwrites an
        // earlier one.
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        HashMap<String, String> caches = new HashMap<String, String>();

        for (Cookie cookie : cookies) {
            String key = cookie.getName();
            String value = cookie.getValue();
            caches.put(key, value);
        }
    }

    /**
     * 用okhttp以base64编码参数发送POST请求
     *
     * @param urlString     链接
     * @param asycnRequest  请求参数
     * @param responseClass
     * @param callBack
     */
    public static void okHttpBase64Get(Context context, String urlString, AsyncTaskCommRequest asycnRequest,
                                       Class<? extends OKHttpBaseRespnse> responseClass, OKHttpCallBack callBack) {
        // A null request is replaced by an empty one, so mid, logInfo and the sign are always
        // sent.
        if (asycnRequest == null) {
            asycnRequest = new AsyncTaskCommRequest();
        }
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
        asycnRequest.mid = mid;
        asycnRequest.logInfo = new LogInfo();
        String jsonStr = new Gson().toJson(asycnRequest);
        String md5Str = jsonStr + YzmKey;
        String reqDate = null;
        try {
            // NO_WRAP gives single-line Base64, so no newline stripping is needed, and the bytes
            // are explicitly UTF-8.
            reqDate = Base64.encodeToString(jsonStr.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = MD5.getMessageDigest(md5Str.getBytes());

        Log.i("test", "jsonStr:" + jsonStr);
        Log.i("test", "reqDate:" + reqDate);
        Log.i("test", "sign:" + sign);
        // Parameters go in the POST body rather than the URL, whatever the method name says.
        Map<String, String> params = new HashMap<>();
        params.put("reqData", reqDate);
        params.put("sign", sign);

        Log.i("test", "发送请求：" + urlString);

        try {
            // This URL is built only for the log line. The request itself uses urlString and
            // params.
            String url = urlString + "?reqData=" + URLEncoder.encode(reqDate, "utf-8") + "&sign=" + sign;
            Log.i("test", "urlString(POST): " + url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // isConvertBase64 is true, so the reply body is Base64-decoded before Gson parses it.
        executeByOkHttp("POST", context, urlString, true, responseClass, params, callBack);
    }

    /**
     * Runs an OkGo request tagged with context. convertSuccess first turns the body into
     * responseClass, or null. onSuccess then routes by code: 10000 means success, 90001 shows a
     * dialog, 90002 shows a toast, 10002 logs out and prompts login before reporting failure, and
     * any other code is reported as failure.
     */
    private static void executeByOkHttp(String methed, Context context, final String url, final boolean isConvertBase64,
                                        final Class<? extends OKHttpBaseRespnse> responseClass, Map<String, String> params, final
                                        OKHttpCallBack callBack) {
        BaseRequest request;
        // Any method value other than "POST" falls back to GET.
        if ("POST".equals(methed)) {
            request = OkGo.post(url).tag(context);
        } else {
            request = OkGo.get(url).tag(context);
        }
        // Null or empty params add nothing to the request.
        if (params != null && params.size() > 0) {
            request.params(params);
        }
        request.execute(new AbsCallback<OKHttpBaseRespnse>() {

            @Override
            public void onSuccess(final OKHttpBaseRespnse okHttpBaseRespnse, Call call, Response response) {
                if (callBack != null) {
                    try {
                        // A null result, from a failed parse or a null responseClass, reaches
                        // onFailure as null.
                        if (okHttpBaseRespnse == null) {
                            callBack.onFailure(okHttpBaseRespnse);
                        } else if ("10000".equals(okHttpBaseRespnse.code)) {
                            callBack.onSuccess(okHttpBaseRespnse);
                            Log.i("请求成功：" + url);
                        } else if ("90001".equals(okHttpBaseRespnse.code)) {

                            // The server's msg, when present, replaces the default maintenance
                            // text.
                            if (!TextUtils.isEmpty(okHttpBaseRespnse.msg)) {
                                CommDialogManager.showCommDialog(
                                        FuluApplication.currenActivity.get(), "", "确定", "", okHttpBaseRespnse.msg, null,
                                        null);
                            } else {
                                CommDialogManager.showCommDialog(
                                        FuluApplication.currenActivity.get(), "", "确定", "",
                                        "系统正在维护中，一般情况需要3-10分钟，请稍后再试", null, null);
                            }
                        } else if ("90002".equals(okHttpBaseRespnse.code)) {

                            if (!TextUtils.isEmpty(okHttpBaseRespnse.msg)) {
                                // As with 90001, a non-empty server msg replaces the default
                                // upgrade text.
                                CommToast.showToast(FuluApplication.getContext(), okHttpBaseRespnse.msg);
                            } else {
                                CommToast.showToast(FuluApplication.getContext(), "升级到最新版本后可使用此功能");
                            }
                        } else if ("10002".equals(okHttpBaseRespnse.code)) {
                            //退出登录 并显示登录框
                            FuluSdkManager.logout();
                            // Logs out, then prompts login with the request's context, and only
                            // then reports failure to the caller.
                            FuluSdkManager.showYiDiLogin(context);

                            callBack.onFailure(okHttpBaseRespnse);

                        } else {
                            callBack.onFailure(okHttpBaseRespnse);
                        }
                    } catch (Exception e) {
                        // An exception thrown inside callBack.onSuccess lands here as well, so a
                        // caller can receive onSuccess and then onFailure for one reply.
                        if (callBack != null) {
                            callBack.onFailure(okHttpBaseRespnse);
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public OKHttpBaseRespnse convertSuccess(Response response) throws Exception {
                OKHttpBaseRespnse okHttpBaseRespnse = null;
                try {
                    // The body is read once as a string. An error in reading, decoding or parsing
                    // is swallowed and gives null, not an OkGo error.
                    String result = response.body().string();
                    if (isConvertBase64) {
                        // Example: body eyJjb2RlIjoiMTAwMDAifQ== decodes to {"code":"10000"},
                        // which then parses into responseClass and is routed as success.
                        result = new String(Base64.decode(result, Base64.DEFAULT));
                    }
                    Log.i("test", "result:" + result);
                    if (responseClass != null) {
                        okHttpBaseRespnse = new Gson().fromJson(result, responseClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return okHttpBaseRespnse;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callBack != null) {
                    // onFailure receives null here, so implementers must handle a null argument.
                    callBack.onFailure(null);
                }
                e.printStackTrace();
                Log.i("请求失败：" + url);
            }
        });
    }

    /**
     * onSuccess receives the reply body as the server sent it, still Base64 on the OkGo paths.
     * onFailure carries no detail.
     */
    public static interface CallBack {

        public void onSuccess(String response);

        public void onFailure();

    }

    /**
     * Typed result from executeByOkHttp. onSuccess gets only responses with code 10000. onFailure
     * gets other codes, or null after a parse or network error.
     */
    public static interface OKHttpCallBack {
        public void onSuccess(OKHttpBaseRespnse message);

        public void onFailure(OKHttpBaseRespnse message);

    }

}
