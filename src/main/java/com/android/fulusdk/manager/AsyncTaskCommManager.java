package com.android.fulusdk.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.util.MD5Util;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * Static HTTP helpers of the SDK. Every request ends on the main thread through CallBack, with the
 * response body or with a failure.
 */
public class AsyncTaskCommManager {

    public interface CallBack {
        //成功
        void onSuccess(String result);

        //失败
        void onFailure();
    }

    /**
     * GET with the request as reqData (Base64 of its JSON, URL-encoded) and sign (MD5 of the JSON
     * followed by the stored "mkey"). A null request leaves the url unchanged.
     */
    public static void httpGet(String url, Object request, Header head, CallBack callBack) {
        if (request != null) {
            String jsonStr = new Gson().toJson(request);
            Log.i("test", "jsonStr:" + jsonStr);
            String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
            String sign = "";
            try {
                sign = MD5Util.getFileMD5String((jsonStr + SPUtil.getStringValue("mkey", "")).getBytes());
                reqData = URLEncoder.encode(reqData, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = url + "?reqData=" + reqData + "&sign=" + sign;
        }
        requstByAsyncTask(url, null, head, callBack);
    }

    /**
     * POST of the given fields as a URL-encoded form, as they are.
     */
    public static void httpPost(String url, List<NameValuePair> httpParams, Header head, CallBack callBack) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : httpParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requstByAsyncTask(url, form.toString(), head, callBack);
    }

    /**
     * Runs the request on the thread pool (a POST when form is not null). A non-200 status, an
     * exception or an empty body all become onFailure.
     */
    private static void requstByAsyncTask(final String url, final String form, final Header headers, final CallBack callBack) {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object[] params) {
                String result = null;
                HttpURLConnection conn = null;
                try {
                    Log.i("test", "发送请求:" + url);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    //设置10秒超时
                    conn.setConnectTimeout(10000);
                    if (headers != null) {
                        conn.setRequestProperty(headers.getName(), headers.getValue());
                    }
                    if (form != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        result = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    result = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.i("test", "result length:" + (result == null ? 0 : result.length()));
                if (TextUtils.isEmpty(result)) {
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
