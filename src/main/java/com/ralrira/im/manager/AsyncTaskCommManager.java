/*
 * Sends HTTP requests for the chat module and reports each outcome through CallBack, either as a
 * response string or as a failure with no cause. The public httpGet and httpPost methods serialize
 * a request object to JSON with Gson and Base64-encode it as reqData. They sign it with an MD5
 * digest of the JSON followed by a key, then hand off to the OkGo helpers. Two AsyncTask helpers
 * built on Apache HttpClient handle the same request shapes on a thread pool and use the literal
 * "失败" as an in-band failure marker. The class has no static fields, so calls share no state.
 */
package com.ralrira.im.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.ralrira.im.request.AsyncTaskCommRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.ralrira.im.utils.MD5;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseBodyRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.qcloud.sdk.Constant;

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
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AsyncTaskCommManager {

    /**
     * Each helper routes a response into one of these two methods. onFailure takes no argument, so
     * in the OkGo helpers a network error and an empty body look the same to the caller.
     */
    public interface CallBack{
        //成功
        void onSuccess(String result);
        //失败
        void onFailure();

    }

    /**
     * Runs a GET on a background thread; onPostExecute, and with it the callback, runs on the main
     * thread. Only a single Header object can be added.
     */
    private static void requstByAsyncTaskGet(final String url, final Header headers, final CallBack callBack) {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>(){
            @Override
            protected String doInBackground(Object[] params) {
                HttpGet httpget = new HttpGet(url);
                if(headers != null){
                    httpget.addHeader(headers);
                }
                // Starts as the failure marker, so a non-200 status leaves it unchanged and
                // onPostExecute reports failure.
                String result = "失败";
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // Turns off the Expect: 100-continue handshake for this request.
                    httpget.getParams().setBooleanParameter("http.protocol.expect-continue", false);
                    //设置10秒超时
                    httpget.getParams().setParameter("http.connection.timeout",10000);

                    Log.i("fulu_im","发送请求:" + url);
                    HttpResponse httpResponse = httpclient.execute(httpget);
                    Log.i("fulu_im","请求完成:" + url);

                    //存储cookie
                    List<Cookie> cookies = ((DefaultHttpClient) httpclient).getCookieStore().getCookies();
                    // Copies the client's cookies into the WebView CookieManager under the request
                    // URL; the stored value is the text of the List's toString.
                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(FuluIMApplication.getContext());
                    cookieSyncManager.startSync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(url,cookies.toString());

                    //判断请求是否成功
                    if(httpResponse.getStatusLine().getStatusCode() == 200){
                        Log.i("fulu_im","httpResponse.getStatusLine().getStatusCode():" + httpResponse.getStatusLine().getStatusCode());
                        //获取返回的数据
                        result = EntityUtils.toString(httpResponse.getEntity());
                        Log.i("fulu_im","解析完成");
                    }
                    // Reached only when nothing threw; on an exception the catch block aborts the
                    // request instead.
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e){
                    // Any exception, including a timeout, collapses into the failure marker, so
                    // the cause never reaches the caller.
                    httpget.abort();
                    result = "失败";
                }
                 Log.i("fulu_im","return result");
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("fulu_im","result:" + result);
                // Both the marker and a null or empty body count as failure, so a 200 response
                // with an empty body reaches onFailure.
                if("失败".equals(result) || TextUtils.isEmpty(result)){
                    callBack.onFailure();
                }else{
                    callBack.onSuccess(result);
                }
            }

        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other tasks instead of waiting in the
        // default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * POST counterpart of the GET helper. It form-encodes httpParams as UTF-8 or, when files are
     * passed, sends only file[0] as a multipart part named "file".
     */
    private static void requstByAsyncTaskPost(final String url, final List<NameValuePair> httpParams, final Header headers, final CallBack callBack, final File... file) {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>(){
            @Override
            protected String doInBackground(Object[] params) {
                HttpPost httpRequest = new HttpPost(url);
                if(headers != null){
                    httpRequest.addHeader(headers);
                }
                String strResult;
                try {
                     /*添加请求参数到请求对象*/
                    if(httpParams != null) {
                        HttpEntity entityRequest = new UrlEncodedFormEntity(httpParams, "UTF-8");
                        httpRequest.setEntity(entityRequest);
                    }
                    // setEntity here replaces any form entity set above, so when a file is given
                    // the name/value pairs are not sent.
                    if(file.length>0){
                        FilePart filePart = new FilePart("file", file[0]);
                        MultipartEntity mutiEntity = new MultipartEntity(new Part[] {filePart});
                        httpRequest.setEntity(mutiEntity);

                    }
                    httpRequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);
                    httpRequest.getParams().setParameter("http.connection.timeout",10000);         //设置10秒超时
                    HttpClient httpclient = new DefaultHttpClient();
                    Log.i("fulu_im", "url:" + url);
                    HttpResponse httpResponse = httpclient.execute(httpRequest);                             /*发送POST请求*/

                    // 更新一下cookie
                    responseUpdateCookieHttpClient((DefaultHttpClient) httpclient);

                    /*请求响应码 200 信息请求成功*/
                    if (httpResponse.getStatusLine().getStatusCode() == 200){
                        strResult = EntityUtils.toString(httpResponse.getEntity());     /*获得返回的数据*/


                    } else{
                        // A non-200 status becomes the failure marker, and the error response body
                        // is dropped.
                        strResult = "失败";
                    }
                    if(file.length>0) {
                        // The uploaded file is deleted after any completed response, success or
                        // not; if execute throws, this line is not reached and the file remains.
                        file[0].delete();
                    }
                    httpclient.getConnectionManager().shutdown();
                } catch (Exception e) {
                    strResult = "失败";
                }
                return strResult;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("fulu_im","result:" + result);
                // Unlike the GET helper, only the marker counts as failure, so a 200 response with
                // an empty body reaches onSuccess as an empty string.
                if("失败".equals(result)){
                    callBack.onFailure();
                }else {
                    callBack.onSuccess(result);
                }
            }

        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Uses OkGo's asynchronous execute. An empty body and any OkGo error both become onFailure, so
     * CallBack.onSuccess only ever receives non-empty text.
     */
    private static void requstByOkHttpGet(final String url, final CallBack callBack) {
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if(TextUtils.isEmpty(s)){
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callBack.onFailure();
            }
        });
    }
    /**
     * Posts httpParams as form fields through OkGo and adds every passed file under the field name
     * "file". Empty results and errors are handled the same way as in requstByOkHttpGet.
     */
    public static void requstByOkHttpPost(final String url, final Map<String, String> httpParams, final CallBack callBack, final File... file) {
        BaseBodyRequest<PostRequest> request = (BaseBodyRequest<PostRequest>) OkGo.post(url).params(httpParams);
        if(file.length>0){
            request.addFileParams("file", Arrays.asList(file));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if(TextUtils.isEmpty(s)){
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callBack.onFailure();
            }
        });
    }

    /**
     * Signed GET for AsyncTaskCommRequest. It signs with Constant.YZ_MKEY instead of the key from
     * LoginUtil that the Object overload uses. Java picks this overload whenever the argument's
     * static type is AsyncTaskCommRequest.
     */
    public static void httpGet(String url, AsyncTaskCommRequest request, Header head, CallBack callBack){
        if(request != null){
            // Set before toJson so that the mid value is part of both reqData and the signed text.
            request.mid = Constant.MID;
            String YzmKey = Constant.YZ_MKEY;
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            Log.i("fulu_im","jsonStr:"+jsonStr);
            // The signed text is the JSON with the key appended, while reqData carries only the
            // JSON. For JSON {"a":1} and key K, sign is the MD5 of {"a":1}K.
            String toEnicode = jsonStr + YzmKey;
            // Base64.DEFAULT inserts newlines into its output; removing them keeps reqData on one
            // line before URL encoding.
            String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
            String sign = MD5.getMessageDigest(toEnicode.getBytes());
            try {
                // Base64 output can contain +, / and =, which have meaning in a query string, so
                // the value is percent-encoded. If the encoding were rejected, the raw Base64
                // would be kept.
                reqData = URLEncoder.encode(reqData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The query starts with "?", so the url passed in must not already contain a query
            // string.
            url = url + "?reqData=" + reqData + "&sign=" + sign;
        }
        // With a null request the signing block is skipped and the url is fetched exactly as
        // given.
        requstByOkHttpGet(url, callBack);
    }

    /**
     * General signed GET. It encodes the same way as the overload above, but the key comes from
     * LoginUtil.getCurrentKey and no mid is set on the request object.
     */
    public static void httpGet(String url, Object request, Header head, CallBack callBack){
        if(request != null){
            LoginUtil.getMid(FuluIMApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluIMApplication.getContext());
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            Log.i("fulu_im","jsonStr:"+jsonStr);
            String toEnicode = jsonStr + YzmKey;
            String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
            String sign = MD5.getMessageDigest(toEnicode.getBytes());
            try {
                reqData = URLEncoder.encode(reqData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url + "?reqData=" + reqData + "&sign=" + sign;
        }
        requstByOkHttpGet(url, callBack);
    }

    /**
     * Signed POST. It builds reqData and sign the same way as httpGet, but sends them as the form
     * fields reqData and sign through requstByOkHttpPost instead of in the URL. A null request
     * sends an empty form.
     */
    public static void httpPost(final String url, Object request, Header head, CallBack callBack){
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        Map<String, String> map = new HashMap<>();
        if(request != null){
            LoginUtil.getMid(FuluIMApplication.getContext());
            String YzmKey = LoginUtil.getCurrentKey(FuluIMApplication.getContext());
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            Log.i("fulu_im","jsonStr:"+jsonStr);
            String toEnicode = jsonStr + YzmKey;
            String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
            String sign = MD5.getMessageDigest(toEnicode.getBytes());
            Log.i("fulu_im", "reqDate:" + reqData);
            Log.i("fulu_im", "sign:" + sign);
            httpParams.add(new BasicNameValuePair("reqData", reqData));
            httpParams.add(new BasicNameValuePair("sign", sign));

            map.put("reqData", reqData);
            map.put("sign", sign);

            // url1 is only written to the log; the request itself goes to the plain url.
            String url1 = url + "?reqData=" + reqData + "&sign=" + sign;
            Log.i("fulu_im","url---"+ url1);

        }
        // No files are passed, so the varargs array is empty and requstByOkHttpPost adds no file
        // parts.
        requstByOkHttpPost(url, map, callBack);
    }

    /**
     * Collects the client's cookies into a name-to-value map, where a later cookie with the same
     * name replaces an earlier one. For example, two cookies named a with values 1 then 2 leave
     * a=2.
     */
    public static void responseUpdateCookieHttpClient(DefaultHttpClient httpClient){
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        HashMap<String,String> cookieMap = new HashMap<String,String>();
        for (Cookie cookie : cookies) {
            String key = cookie.getName();
            String value = cookie.getValue();
            cookieMap.put(key,value);
        }
    }


}
