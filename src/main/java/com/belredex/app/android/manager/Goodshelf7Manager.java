/*
 * Runs multi-step top-up flows against outside web pages and against the app's own backend. The
 * check and order methods copy the caller's step data into a request object, add the logged-in
 * member id, and hand it to AsyncTaskCommManager. getLTMobileInfo and getDXMobileInfo instead
 * replay each step directly through one shared static AsyncHttpClient, whose cookie store and
 * default headers init sets up. Because init turns off automatic redirects, a 3xx reply arrives in
 * onFailure. There its Location header is either returned to the caller or fetched by
 * go2ChooseLTPay or go2ChooseDxPay. A captcha step shows the fetched image in a dialog through
 * display, and the direct requests report results through the nested CallBack.
 */
package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.fulusdk.app.FuluSdk;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.Goodshelf7_LtCheckMobileRequest;
import com.belredex.app.android.request.Goodshelf7_LtMobileOrderRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class Goodshelf7Manager {
    /**
     * Every direct request in this class goes through this one client, and the override only
     * forwards to the library's request factory. Headers set with addHeader stay on the client and
     * go out with later requests until a header of the same name replaces them. So headers from
     * one step carry into the next.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient()
    {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
        {
            return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
    };
    /**
     * Stays null until init runs. getDXMobileInfo reads it directly, so init must be called before
     * that method.
     */
    public static PersistentCookieStore myCookieStore = null;

    /**
     * Resets the shared client for a new flow. It replaces and clears the cookie store and sets
     * the default headers. It also turns off redirect following, which is why the handlers below
     * look for a Location header in onFailure instead of receiving the final page.
     */
    public  static void init(Context ctx)
    {
        // A fresh store is created over the context and then cleared, so cookies saved by an
        // earlier flow are not sent with this one.
        myCookieStore = new PersistentCookieStore(ctx);
        myCookieStore.clear();
        httpClient.setCookieStore(myCookieStore);
        httpClient.addHeader("Accept", "*/*");
        httpClient.addHeader("Accept-Encoding", "gzip,deflate");
        httpClient.addHeader("Accept-Language", "zh-cn");
        httpClient.addHeader("ContentType", "application/x-www-form-urlencoded");
        // Every request from the shared client goes out with this fixed tablet browser user agent.
        httpClient.setUserAgent("Mozilla/5.0 (iPad; CPU OS 8_1_2 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Mobile/12B440");
        httpClient.addHeader("referer", "http://wap.ct10000.com/pages/rechargeable/rechargeable_choose.html");

        //设置成不自动跳转
        httpClient.getHttpClient().getParams().setParameter("http.protocol.handle-redirects", false);

    }

    /**
     * Sends the caller's step data to the backend check endpoint by GET through
     * AsyncTaskCommManager, not through the shared client. The init call here clears the cookie
     * store and resets the shared client for the direct steps that follow. All arguments are
     * copied unchanged into the request object.
     */
    public  static void ltCheckMobile(Context ctx , String phoneNo, String type, String cookieReq, String headers,
                                      HashMap<String, String> parameters, String response, String step, String round,AsyncTaskCommManager.CallBack callBack) {

        init(ctx);
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "Mobile/ltCheckMobile";
        } else {
            urlString = Config.API_FULUGOU + "Mobile/ltCheckMobile".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtCheckMobileRequest ltCheckMobileReq = new Goodshelf7_LtCheckMobileRequest();
        ltCheckMobileReq.phoneNo = phoneNo;
        ltCheckMobileReq.type = type;
        ltCheckMobileReq.cookieReq = cookieReq;
        ltCheckMobileReq.headers = headers;
        ltCheckMobileReq.parameters = parameters;
        ltCheckMobileReq.response = response;
        ltCheckMobileReq.step = step;
        ltCheckMobileReq.round = round;

        // The member id is read from the login data held under ctx rather than passed in by the
        // caller.
        ltCheckMobileReq.mid = LoginUtil.getMid(ctx);

        AsyncTaskCommManager.httpGet(urlString,ltCheckMobileReq,null,callBack);
    }


    /**
     * Replays one step directly on the shared client. A null or empty type, or exactly "get", does
     * a GET, and exactly "post" does a form POST. Any other type sends nothing and calls neither
     * callback method. The end flag decides what a redirect reply yields: the URL itself, or the
     * page behind it.
     */
    public static void getLTMobileInfo(final Context ctx, String url, RequestParams param, String type, JSONObject header, final boolean end, final CallBack callBack) {
        // Each header is put on the shared client, not on this request alone, so it stays for
        // later steps. A JSONException stops the loop but keeps the headers already added.
        if (header != null) {
            try {
                Iterator keys = header.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = header.getString(key);

                    httpClient.addHeader(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The comparisons are case-sensitive. For example, "GET" fails the get test and the post
        // test alike, so no request is made.
        if (!TextUtils.isEmpty(type) && !type.equals("get")) {
            if (type.equals("post")) {
                if (header != null) {
                    try {
                        Iterator keys = header.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = header.getString(key);

                            httpClient.addHeader(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("fulu", "post -------------");
                // param must be non-null on this path, because toString is called on it before the
                // post.
                String s = param.toString();
                Log.i("fulu", "params -------------" + s);
                httpClient.post(ctx, url, param, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.i("fulu", "getMobileInfo=" + responseString);
                        callBack.onSuccess(responseString);
                    }

                    // With redirects off, a 3xx reply lands here. Each Location header is handled
                    // in turn: when end is true its URL goes to onSuccess as the result, otherwise
                    // go2ChooseLTPay fetches it and reports to the same callback. A reply with two
                    // Location headers therefore triggers two reports. Only a reply with no
                    // Location header counts as a failure; it passes the body, or the throwable's
                    // text when the body is null.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        boolean redirected = false;
                        if(headers!=null){
                            for (Header hd : headers) {
                                if (hd.getName().equalsIgnoreCase("Location")) {
                                    redirected = true;
                                    if (end) {
                                        callBack.onSuccess(hd.getValue());
                                    } else {
                                        go2ChooseLTPay(hd.getValue(), callBack);
                                    }
                                }
                            }
                        }
                        if (!redirected) {
                            callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));
                        }
                    }
                });
            }
        } else {
            // The GET path does no redirect handling. A failed reply's body, which may be null, is
            // passed to onSuccess just like a normal page.
            httpClient.get(ctx, url, param, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("fulu", "getMobileInfo=" + responseString);
                    callBack.onSuccess(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    Log.i("fulu", "responseString=" + responseString);
                    callBack.onSuccess(responseString);
                }
            });
        }
    }



    /**
     * Same steps as ltCheckMobile, including init and the GET through AsyncTaskCommManager, but
     * aimed at the goods-check endpoint with the same request type.
     */
    public static void ltCheckGoods(Context ctx, String phoneNo, String type, String cookieReq, String headers,
                                    HashMap<String, String> parameters, String response, String step, String round,AsyncTaskCommManager.CallBack callBack) {


        init(ctx);
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "Mobile/ltCheckGoods";
        } else {
            urlString = Config.API_FULUGOU + "Mobile/ltCheckGoods".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtCheckMobileRequest ltCheckMobileReq = new Goodshelf7_LtCheckMobileRequest();
        ltCheckMobileReq.phoneNo = phoneNo;
        ltCheckMobileReq.type = type;
        ltCheckMobileReq.cookieReq = cookieReq;
        ltCheckMobileReq.headers = headers;
        ltCheckMobileReq.parameters = parameters;
        ltCheckMobileReq.response = response;
        ltCheckMobileReq.step = step;
        ltCheckMobileReq.round = round;



        ltCheckMobileReq.mid = LoginUtil.getMid(ctx);

        AsyncTaskCommManager.httpGet(urlString,ltCheckMobileReq,null,callBack);
    }

    /**
     * Posts an order request through AsyncTaskCommManager. This method does not call init, so
     * cookies and shared headers from earlier steps are kept. The order carries the check fields
     * plus the SDK nickname, the amount, the device, the edition, the version, and oldGoodsId as
     * goodsid.
     */
    public static void ltOrder(Context ctx, String phoneNo, String type, String cookieReq, String headers,
                               HashMap<String, String> parameters, String response, String step, String round,String oldGoodsId, String orderAmount,AsyncTaskCommManager.CallBack callBack) {

        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "Mobile/ltCreateOrder";
        } else {
            urlString = Config.API_FULUGOU + "Mobile/ltCreateOrder".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtMobileOrderRequest ltOrderReq = new Goodshelf7_LtMobileOrderRequest();
        ltOrderReq.phoneNo = phoneNo;
        ltOrderReq.type = type;
        // The cookieReq argument is not used; the order always goes out with a null cookieReq.
        ltOrderReq.cookieReq = null;
        ltOrderReq.headers = headers;
        ltOrderReq.parameters = parameters;
        ltOrderReq.response = response;
        ltOrderReq.step = step;
        ltOrderReq.round = round;
        ltOrderReq.mid = LoginUtil.getMid(ctx);
        ltOrderReq.nickName = FuluSdk.getNickname();

        Log.i("fulu","nickname:"+ FuluSdk.getNickname());

        ltOrderReq.orderAmount = orderAmount;
        ltOrderReq.device = "android";
        ltOrderReq.edition = Config.getVersionTypeName();
        ltOrderReq.version = Util.getVersionName();
        ltOrderReq.goodsid = oldGoodsId;


        AsyncTaskCommManager.httpPost(urlString, ltOrderReq, null, callBack);
    }


    /**
     * Fetches a redirect target with empty params on the shared client, so the flow's cookies and
     * headers go with it. The page body goes to onSuccess, and a failure passes its body or the
     * throwable's text to onFailure. This handler has no Location handling, so another redirect
     * from this URL is reported as a failure.
     */
    public static void go2ChooseLTPay(String url,final CallBack callBack) {
        RequestParams param = new RequestParams();
        httpClient.get(url, param, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("fulu", "responseString=" + responseString);
                callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("fulu", "responseString=" + responseString);


                callBack.onSuccess(responseString);
            }
        });
    }



    /**
     * type picks the endpoint: "10" and "20" map to two different check paths. Any other value
     * leaves urlString empty but still posts, and a null type throws NullPointerException at the
     * first equals. Unlike the lt checks, this one goes out by POST, and type is also forwarded in
     * the request.
     */
    public static void dxCheckGoods(Context ctx, String phoneNo, String type, String cookieReq, String headers,
                                    HashMap<String, String> parameters, String response, String step, String round,AsyncTaskCommManager.CallBack callBack) {


        init(ctx);
        String urlString = "";
        if(type.equals("10")){//冲话费
            if (Config.curVersion == Config.IS_ALPHA) {
                urlString = Config.API_FULUGOU + "Mobile/dxCheckGoods";
            } else {
                urlString = Config.API_FULUGOU + "Mobile/dxCheckGoods".replace("", "");
            }
        }else if(type.equals("20")){//流量
            if (Config.curVersion == Config.IS_ALPHA) {
                urlString = Config.API_FULUGOU + "Mobile/dxCheckLiuGoods";
            } else {
                urlString = Config.API_FULUGOU + "Mobile/dxCheckLiuGoods".replace("", "");
            }

        }

        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtCheckMobileRequest ltCheckMobileReq = new Goodshelf7_LtCheckMobileRequest();
        ltCheckMobileReq.phoneNo = phoneNo;
        ltCheckMobileReq.type = type;
        ltCheckMobileReq.cookieReq = cookieReq;
        ltCheckMobileReq.headers = headers;
        ltCheckMobileReq.parameters = parameters;
        ltCheckMobileReq.response = response;
        ltCheckMobileReq.step = step;
        ltCheckMobileReq.round = round;
        ltCheckMobileReq.mid = LoginUtil.getMid(ctx);

        AsyncTaskCommManager.httpPost(urlString,ltCheckMobileReq,null,callBack);
    }



    /**
     * Replays one step directly with five outcomes. A null or empty type, or "get" in any case,
     * does a GET that applies headers and cookies. "post" does a form POST with redirect handling,
     * "post-body" posts a raw string body, and "get-yzm" fetches a captcha image. Any other value
     * sends nothing. Only the first test ignores case, so "POST" skips the GET branch, matches no
     * other branch, and nothing is sent.
     */
    public static void getDXMobileInfo(final Context ctx, String url, RequestParams param, String type, JSONObject header, JSONObject cookies,String requestbody, final boolean end, final CallBack callBack) {


        if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("get")) {
            if (type.equals("post")) {
                if (header != null) {
                    try {
                        Iterator keys = header.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = header.getString(key);

                            httpClient.addHeader(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This loop only logs the shared cookies, but it throws NullPointerException if
                // init has not run yet.
                for (Cookie co:
                        myCookieStore.getCookies()) {

                    Log.i("fulu", "myCookieStore-------- "+co.getDomain()+" "+co.getName()+" "+co.getValue());

                }

                httpClient.post(ctx, url, param, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        Log.i("fulu", "getDXMobileInfo onSuccess post=" + responseString);

                        callBack.onSuccess(responseString);

                    }

                    // Same redirect rules as in getLTMobileInfo, except that a Location URL is
                    // fetched through go2ChooseDxPay when end is false.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.i("fulu", "getDXMobileInfo onFailure post=" + responseString);
                        boolean redirected = false;
                        if(headers!=null){
                            for (Header hd : headers) {
                                if (hd.getName().equalsIgnoreCase("Location")) {
                                    redirected = true;
                                    if (end) {
                                        callBack.onSuccess(hd.getValue());
                                    } else {
                                        go2ChooseDxPay(hd.getValue(), callBack);
                                    }
                                }
                            }
                        }
                        if (!redirected) {
                            callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));
                        }



                    }
                });
            } else if (type.equals("post-body")) {

                // The content type is captured only when a header key is exactly "Content-Type".
                // For example, a header {"content-type":"application/json"} is still added to the
                // client, but the post below gets form-urlencoded as its content type because the
                // key's case differs.
                String contentType = null;
                if (header != null) {
                    try {
                        Iterator keys = header.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = header.getString(key);
                            if(key.equals("Content-Type")){
                                contentType = value;
                            }

                            httpClient.addHeader(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (Cookie co:
                        myCookieStore.getCookies()) {

                    Log.i("fulu", "myCookieStore-------- "+co.getDomain()+" "+co.getName()+" "+co.getValue());

                }

                // requestbody must already hold the whole serialized payload, and it is encoded as
                // UTF-8. Every Java platform must support UTF-8, so this catch does not fire for
                // that name.
                StringEntity entity = null;
                try {
                    entity = new StringEntity(requestbody, "utf-8");

                } catch (java.nio.charset.UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
                if(contentType!=null){
                    Log.i("fulu","contentType----"+contentType);
                }
                // This branch does no Location handling, so a 3xx reply is reported through
                // onFailure like any other error.
                httpClient.post(ctx, url, entity,contentType!=null?contentType:"application/x-www-form-urlencoded", new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.i("fulu", "getDXMobileInfo onFailure post-body=" + responseString);
                        callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.i("fulu", "getDXMobileInfo onSuccess post-body=" + responseString);
                        callBack.onSuccess(responseString);

                    }
                });
            }else if(type.equals("get-yzm")){
                // The captcha comes back as raw bytes, which display decodes and shows. display
                // later reports the typed code or "cancel" to the same callback. On failure only
                // the throwable's text is passed, since there is no text body.
                httpClient.get(ctx, url, param, new BinaryHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {
                        display(ctx,binaryData,callBack);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {
                        callBack.onFailure(String.valueOf(error));
                    }


                });
            }
        } else {
            if (header != null) {
                try {
                    Iterator keys = header.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = header.getString(key);
                        httpClient.addHeader(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each key and value becomes a version-1 cookie for one fixed domain with path "/",
            // added to the shared store. For example, {"sid":"abc"} adds one cookie named sid, and
            // it goes with this GET and any later request to that domain.
            if(cookies!=null){
                try {
                    Iterator keys = cookies.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = cookies.getString(key);
                        BasicClientCookie bcc = new BasicClientCookie(key,value);
                        bcc.setVersion(1);
                        bcc.setDomain("10086.cn");
                        bcc.setPath("/");
                        myCookieStore.addCookie(bcc);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            httpClient.get(ctx, url, param, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("fulu", "onSuccess get---------");
                    Log.i("fulu", "getDXMobileInfo onSuccess get=" + responseString);
                    callBack.onSuccess(responseString);
                }

                // Unlike the GET in getLTMobileInfo, this GET applies the redirect rules of the
                // post branch: the Location URL goes to the caller when end is true and otherwise
                // to go2ChooseDxPay.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.i("fulu", "getDXMobileInfo onFailure get=" + responseString);
                    boolean redirected = false;
                    if(headers!=null){
                        for (Header hd : headers) {
                            if (hd.getName().equalsIgnoreCase("Location")) {
                                redirected = true;
                                if (end) {
                                    callBack.onSuccess(hd.getValue());
                                } else {
                                    go2ChooseDxPay(hd.getValue(), callBack);
                                }
                            }
                        }
                    }
                    if (!redirected) {
                        callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));
                    }

                }
            });
        }
    }


    /**
     * Like go2ChooseLTPay, but on success it calls onSuccess twice: first with "Location=" plus
     * the fetched URL, then with the body. For example, for url "u" the caller receives
     * "Location=u" and then the page, so it must expect both calls in that order.
     */
    public static void go2ChooseDxPay(final String url, final CallBack callBack) {
        RequestParams param = new RequestParams();
        httpClient.get(url, param, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("fulu", "responseString=" + responseString);
                callBack.onFailure(responseString != null ? responseString : String.valueOf(throwable));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("fulu", "responseString=" + responseString);

                callBack.onSuccess("Location="+url);
                callBack.onSuccess(responseString);
            }
        });
    }




    /**
     * Shows the captcha image in a dialog and reports through onSuccess either the typed code or
     * the word "cancel". A submitted code is four characters long, so the six-letter "cancel"
     * cannot be mistaken for one.
     */
    public static void display(final Context ctx,byte[] data, final CallBack callBack){


        final Dialog dialog = CommDialogManager.createYZMDialog(ctx);

        // Any back key event with repeat count 0 dismisses the dialog and reports "cancel".
        // Returning false leaves the event to default handling as well.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    callBack.onSuccess("cancel");
                }
                return false;
            }
        });
        ImageView yz_close = (ImageView) dialog.findViewById(R.id.yz_close);
        yz_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                callBack.onSuccess("cancel");
            }
        });


            final ImageView img = (ImageView) dialog.findViewById(R.id.img_yzm);
            final LinearLayout ll_hyz = (LinearLayout) dialog.findViewById(R.id.ll_hyz);
            TextView text_hyz = (TextView) dialog.findViewById(R.id.text_hyz);
            final TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
            // Submit starts disabled and the alternate row starts hidden; the text watcher below
            // is what enables submit.
            btn_submit.setEnabled(false);
            ll_hyz.setVisibility(View.GONE);
            final EditText yzm = (EditText) dialog.findViewById(R.id.et_yzm);
            yzm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {




                }



                @Override
                public void afterTextChanged(Editable s) {
                    // Submit is enabled only at exactly four characters. For example, "ab1" keeps
                    // it grey and disabled, "ab12" enables it in the highlight color, and "ab123"
                    // disables it again.
                    if (yzm.getText().toString().length() == 4) {
                        btn_submit.setEnabled(true);
                        btn_submit.setTextColor(Color.parseColor("#ff7902"));
                    } else {
                        btn_submit.setEnabled(false);
                        btn_submit.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });

            // data must be non-null for data.length. Bytes that cannot be decoded give a null
            // bitmap, which leaves the image empty instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
            img.setImageBitmap(bitmap);

            text_hyz.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                }
            });


            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button is enabled only at four characters, so a code that reaches this
                    // point is four characters long; the emptiness test is a second guard.
                    if (!TextUtils.isEmpty(yzm.getText().toString())) {
                        dialog.dismiss();
                        callBack.onSuccess(yzm.getText().toString());

                    }

                }
            });

    }



    //dx
    public static void dxCreateOrder(Context ctx, int type, String phoneNo, String packageType, String cookieReq, String headers, HashMap<String, String> parameters, String response, String step, String round, String goodsid, String orderAmount, AsyncTaskCommManager.CallBack callBack) {

        // The int type picks the endpoint, 0 or 1, and any other value leaves urlString empty but
        // still posts. The request's type field gets packageType, not type. There is no init call
        // here, so cookies and shared headers from earlier steps are kept.
        String urlString = "";
        if(type == 0){//dx
            if (Config.curVersion == Config.IS_ALPHA) {
                urlString = Config.API_FULUGOU + "Mobile/dxCreateOrder";
            } else {
                urlString = Config.API_FULUGOU + "Mobile/dxCreateOrder".replace("", "");
            }

        }else if(type == 1){//liu
            if (Config.curVersion == Config.IS_ALPHA) {
                urlString = Config.API_FULUGOU + "Mobile/dxCreateLiuOrder";
            } else {
                urlString = Config.API_FULUGOU + "Mobile/dxCreateLiuOrder".replace("", "");
            }
        }

        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtMobileOrderRequest dxOrderReq = new Goodshelf7_LtMobileOrderRequest();
        dxOrderReq.phoneNo = phoneNo;
        dxOrderReq.type = packageType;
        // The cookieReq argument is not used; the request always carries a null cookieReq.
        dxOrderReq.cookieReq = null;
        dxOrderReq.headers = headers;
        dxOrderReq.parameters = parameters;
        dxOrderReq.response = response;
        dxOrderReq.step = step;
        dxOrderReq.round = round;
        dxOrderReq.mid = LoginUtil.getMid(ctx);
        dxOrderReq.nickName = FuluSdk.getNickname();

        Log.i("fulu","nickname:"+ FuluSdk.getNickname());

        dxOrderReq.orderAmount = orderAmount;
        dxOrderReq.device = "android";
        dxOrderReq.edition = Config.getVersionTypeName();
        dxOrderReq.version = Util.getVersionName();
        dxOrderReq.goodsid = goodsid;
        AsyncTaskCommManager.httpPost(urlString, dxOrderReq, null, callBack);


    }

    /**
     * Calls init, then builds the fuller order request (nickname, amount, device, edition, version
     * and goodsid) rather than the plain check request, and posts it through AsyncTaskCommManager.
     */
    public static void ydCheckGoods(Context ctx, String phoneNo, String type, String cookieReq, String headers,
                                    HashMap<String, String> parameters, String response, String step, String round,String oldGoodsId, String orderAmount,AsyncTaskCommManager.CallBack callBack) {


        init(ctx);
        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "Mobile/ydCheckGoods";
        } else {
            urlString = Config.API_FULUGOU + "Mobile/ydCheckGoods".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtMobileOrderRequest ydLtCheckMobileReq = new Goodshelf7_LtMobileOrderRequest();
        ydLtCheckMobileReq.phoneNo = phoneNo;
        ydLtCheckMobileReq.type = type;
        // The cookieReq argument is not used; the request always carries a null cookieReq.
        ydLtCheckMobileReq.cookieReq = null;
        ydLtCheckMobileReq.headers = headers;
        ydLtCheckMobileReq.parameters = parameters;
        ydLtCheckMobileReq.response = response;
        ydLtCheckMobileReq.step = step;
        ydLtCheckMobileReq.round = round;

        ydLtCheckMobileReq.mid = LoginUtil.getMid(ctx);
        ydLtCheckMobileReq.nickName = FuluSdk.getNickname();
        ydLtCheckMobileReq.orderAmount = orderAmount;
        ydLtCheckMobileReq.device = "android";
        ydLtCheckMobileReq.edition = Config.getVersionTypeName();
        ydLtCheckMobileReq.version = Util.getVersionName();
        ydLtCheckMobileReq.goodsid = oldGoodsId;

        AsyncTaskCommManager.httpPost(urlString,ydLtCheckMobileReq,null,callBack);
    }
    /**
     * Posts the same payload as ydCheckGoods to the create-order endpoint. It does not call init,
     * so state from earlier steps is kept.
     */
    public static void ydCreateOrder(Context ctx, String phoneNo, String type, String cookieReq, String headers,
                                     HashMap<String, String> parameters, String response, String step, String round,String oldGoodsId, String orderAmount,AsyncTaskCommManager.CallBack callBack) {



        String urlString = "";
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "Mobile/ydCreateOrder";
        } else {
            urlString = Config.API_FULUGOU + "Mobile/ydCreateOrder".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        Goodshelf7_LtMobileOrderRequest ydLtCheckMobileReq = new Goodshelf7_LtMobileOrderRequest();
        ydLtCheckMobileReq.phoneNo = phoneNo;
        ydLtCheckMobileReq.type = type;
        ydLtCheckMobileReq.cookieReq = null;
        ydLtCheckMobileReq.headers = headers;
        ydLtCheckMobileReq.parameters = parameters;
        ydLtCheckMobileReq.response = response;
        ydLtCheckMobileReq.step = step;
        ydLtCheckMobileReq.round = round;

        ydLtCheckMobileReq.mid = LoginUtil.getMid(ctx);
        ydLtCheckMobileReq.nickName = FuluSdk.getNickname();

        Log.i("fulu","nickname:"+ FuluSdk.getNickname());

        ydLtCheckMobileReq.orderAmount = orderAmount;
        ydLtCheckMobileReq.device = "android";
        ydLtCheckMobileReq.edition = Config.getVersionTypeName();
        ydLtCheckMobileReq.version = Util.getVersionName();
        ydLtCheckMobileReq.goodsid = oldGoodsId;

        AsyncTaskCommManager.httpPost(urlString,ydLtCheckMobileReq,null,callBack);
    }

    /**
     * After init, posts a JSON query for the given session to a fixed payment-result endpoint
     * through the shared client. The response text goes to onSuccess; on failure onFailure gets
     * the body, or the throwable's text when the body is null.
     */
    public static void wxCallback(Context ctx, String sessionid, final CallBack callBack) {

        init(ctx);
        // This literal is sent only if building the JSON object below throws. Otherwise cs is
        // replaced by the same structure carrying the given sessionid.
        String cs = "{\"headerInfo\": { \"functionCode\": \"callBackInfo\"},\"requestContent\":{\"sessionid\":\"SESSION_ID_PLACEHOLDER\"}}";
        try {
            JSONObject jo = new JSONObject();
            JSONObject headerinfo = new JSONObject();
            headerinfo.put("functionCode","callBackInfo");
            JSONObject requestContent = new JSONObject();
            requestContent.put("sessionid",sessionid);
            jo.put("headerInfo",headerinfo);
            jo.put("requestContent",requestContent);
            cs = jo.toString();
            Log.i("fulu","cs---"+cs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(cs, "utf-8");

        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        // The Referer carries the session id and stays on the shared client for later requests
        // until a header of the same name replaces it.
        httpClient.addHeader("Referer", "http://pay.a.189.cn/pay/payResult.html?sessionid="+sessionid);

        // init has turned redirects off, so a 3xx reply from this endpoint goes to onFailure.
        httpClient.post(ctx, "http://pay.a.189.cn/pay/payment.do",entity,"application/x-www-form-urlencoded",new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("fulu","onFailure ------="+s);
                callBack.onFailure(s != null ? s : String.valueOf(throwable));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("fulu","onSuccess --------="+s);
                callBack.onSuccess(s);
            }
        });

    }


    /**
     * Two-outcome result used by the direct requests. onSuccess can carry a page body, a bare
     * redirect URL when end is true, a "Location="-prefixed URL, a captcha code or "cancel", so
     * callers tell these apart by their content. onFailure gets a body or the text of a throwable.
     */
    public interface CallBack {

        public void onFailure(String err);

        public void onSuccess(String json);
    }

}
