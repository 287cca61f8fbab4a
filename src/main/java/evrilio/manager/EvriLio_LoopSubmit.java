package evrilio.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class EvriLio_LoopSubmit {

    private String url;
    private Context context;
    private String postData;
    private String cookie;
    private OnLoopSubmitListener listener;
    AsyncHttpClient httpClient;

    Map<String, String> nHeaders;

    public EvriLio_LoopSubmit(Context context, String url, String postData, String cookie, Map<String, String> headers, OnLoopSubmitListener listener) {

        this.context = context;
        this.listener = listener;
        this.url = url;
        this.postData = postData;
        this.cookie = cookie;
        this.nHeaders = headers;
        httpClient = new AsyncHttpClient();
        httpClient.setEnableRedirects(false);
        httpClient.setTimeout(20 * 1000);
        doAsyncRequest();
    }

    public interface OnLoopSubmitListener {
        public void onSuccess(String response, String cookie, Map<String, List<String>> headers);

        public void onFail(String msg);
    }


    public void doAsyncRequest() {
        if (isNetworkConnected()) {
            try {

                AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {

                            String newCookie = "";
                            for (Header h : headers) {
                                if (h.getName().equals("Set-Cookie")) {
                                    String subCookie = h.getValue();
                                    newCookie += subCookie.split(";")[0] + ";";
                                }
                            }

                            Map<String, List<String>> headersRep = new HashMap<String, List<String>>();
                            for (Header h : headers) {
                                boolean t = false;
                                for (int i = 0; i < headersRep.size(); i++) {
                                    if (headersRep.containsKey(h.getName())) {
                                        headersRep.get(h.getName()).add(h.getValue());
                                        t = true;
                                        break;
                                    }
                                }
                                if (!t) {
                                    LinkedList<String> arr = new LinkedList<String>();
                                    arr.add(h.getValue());
                                    headersRep.put(h.getName(), arr);
                                }
                            }

                            Log.i("test", "淘宝请求成功newCookie");
                            Log.i("test", "淘宝请求成功headersRep:" + headersRep.keySet());
                            String jsonString = new String(responseBody, "UTF-8");
                            Log.i("test", "淘宝请求成功responseBody:" + new String(responseBody, "UTF-8"));
                            listener.onSuccess(jsonString, newCookie, headersRep);
                        } catch (Exception e) {
                            listener.onFail("淘宝解析失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.i("test", "onFailure" + statusCode);
                        // redirects are disabled, so a failure response is still parsed and passed on as success
                        try {
                            String newCookie = "";
                            for (Header h : headers) {
                                if (h.getName().equals("Set-Cookie")) {
                                    String subCookie = h.getValue();
                                    newCookie += subCookie.split(";")[0] + ";";
                                }
                            }

                            Map<String, List<String>> headersRep = new HashMap<String, List<String>>();
                            for (Header h : headers) {
                                boolean t = false;
                                for (int i = 0; i < headersRep.size(); i++) {
                                    if (headersRep.containsKey(h.getName())) {
                                        headersRep.get(h.getName()).add(h.getValue());
                                        t = true;
                                        break;
                                    }
                                }
                                if (!t) {
                                    LinkedList<String> arr = new LinkedList<String>();
                                    arr.add(h.getValue());
                                    headersRep.put(h.getName(), arr);
                                }
                            }

                            Log.i("test", "淘宝请求成功newCookie");
                            Log.i("test", "淘宝请求成功headersRep:" + headersRep.keySet());
                            String jsonString = new String(responseBody, "UTF-8");
                            Log.i("test", "淘宝请求成功responseBody:" + new String(responseBody, "UTF-8"));
                            listener.onSuccess(jsonString, newCookie, headersRep);
                        } catch (Exception e) {
                            listener.onFail("淘宝解析失败");
                        }

                    }
                };

                Log.i("test", "发往淘宝的cookie");

                List<Header> headersList = new ArrayList<Header>();
                headersList.add(new BasicHeader("Accept", "*/*"));
                headersList.add(new BasicHeader("Accept-Charset", "utf-8, utf-16, *;q=0.7"));
                headersList.add(new BasicHeader("Accept-Encoding", "gzip,deflate"));
                headersList.add(new BasicHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; 2013023 Build/HM2013023) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 WindVane tae_sdk_a_1.4.0"));
                headersList.add(new BasicHeader("X-Requested-With", "com.taobao.taobao"));
                headersList.add(new BasicHeader("cookie", cookie));

                if (nHeaders != null && nHeaders.size() > 0) {
                    for (Map.Entry<String, String> entry : nHeaders.entrySet()) {
                        headersList.add(new BasicHeader(entry.getKey(), entry.getValue()));
                    }
                }
                Header[] headers_arr = (Header[]) headersList.toArray(new Header[headersList.size()]);

                Log.i("test", "往淘宝发的url" + url + "?" + (postData));

                if (TextUtils.isEmpty(postData))
                    httpClient.get(context, url, headers_arr, null, responseHandler);
                else
                    httpClient.get(context, url + "?" + (postData), headers_arr, null, responseHandler);
            } catch (Exception e) {
                Log.i("test", "Exception" + e.getMessage());
                listener.onFail("淘宝请求异常" + e.getMessage());
            }
        } else {
            Log.i("test", "网络连接失败");
            listener.onFail("网络连接失败");
        }
    }


    private boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) FuluApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

}
