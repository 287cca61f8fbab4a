/*
 * Base class for the request classes. The constructor keeps the application context, gets the
 * CacheManager from CacheManager.getInstance, installs new URL and data translators on it each
 * time a request object is built, and gets the Account. A subclass stores the caller's Handler,
 * then registers a request with the cache manager and passes itself as the OnCacheListener. Its
 * callbacks turn each outcome into a Handler message through onResult. doCacheFailed maps
 * CacheException codes to local result codes and returns false when no mapping applies, so the
 * subclass can send its own generic error.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.OnCacheListener;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.impl.DataTranslatorImpl;
import com.baidu.android.pay.cache.impl.UrlTranslatorImpl;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.CheckUtils;

/**
 * Desc: 所有请求Req的基类
 */
public abstract class BaseRequest implements OnCacheListener {

    // Request成功
    public static final int REQUEST_OK = -57344;
    // Request未知错误
    public static final int ERROR_CODE_NUKNOW = -61439;

    // 插件本地错误
    public static final int ERROR_CODE_BASE = -57345; // 0xFFFF1FFF
    public static final int ERROR_CODE_NOT_DATA = -57348; // 0xFFFF1FFC
    public static final int ERROR_CODE_NOT_LOGIN = -57347; // 0xFFFF1FFD
    // Request网络失败
    public static final int ERROR_CODE_NETORK = -57346; // 0xFFFF1FFE

    public static final int ERROR_CODE_EXIT = -57349; // 0xFFFF1FFB
    public static final int ERROR_CODE_PASS = -57350; // 0xFFFF1FFA
    public static final int ERROR_CODE_SEND_SMS = -57351; // 0xFFFF1FF9
    public static final int ERROR_CODE_VERIFY_SMS = -57352; // 0xFFFF1FF8
    // Request本地处理失败
    public static final int ERROR_CODE_LOCAL = -57353; // 0xFFFF1FF7

    // 未能解析返回的数据
    public static final int ERROR_CODE_UNABLE_PARSE_RESPONSE = -57361; // 0xFFFF1FEF

    // 等待服务器返回
    public static final int ERROR_CODE_WAIT = -57360; // 0xFFFF1FF0


    /**
     * These are server codes compared with CacheException.getErrorCode() in doCacheFailed.
     * SERVICE_ERROR_SEND_SMS5 and SERVICE_ERROR_SEND_SMS share 38509. SERVICE_ERROR_PASS2 and
     * SERVICE_ERROR_SEND_SMS3 share 38513.
     */
    protected static final int SERVICE_ERROR_PASS = 2428; // 密码不正确
    public static final int SERVICE_ERROR_PASS_MOBILE = 100015; // 密码不正确
    protected static final int SERVICE_ERROR_PASS2 = 38513; // 密码不正确
    public static final int SERVICE_ERROR_SEND_SMS5 = 38509;
    private static final int SERVICE_ERROR_SEND_SMS = 38509;
    private static final int SERVICE_ERROR_SEND_SMS2 = 38510;
    private static final int SERVICE_ERROR_SEND_SMS3 = 38513;
    private static final int SERVICE_ERROR_SEND_SMS4 = 38601;
    public static final int SERVICE_ERROR_NOT_LOGIN = 5003; // 未登录，不允许访问
    public static final int SERVICE_ERROR_NAME = 10007; // 姓名有误
    public static final int SERVICE_ERROR_NOT_SUPPORT_CARD = 100010; // 不支持该卡
    public static final int SERVICE_CODE_OAUTH_LOGIN = 5123;
    protected CacheManager mCacheManager; // cache
    protected Context mContext;
    /**
     * This stays null until a subclass's request method stores the caller's handler. While it is
     * null, onResult sends nothing.
     */
    protected Handler mHandler; // UI Handler
    protected Account mAccount;
    public static final int ERROR_CODE_ACCOUNT_LOCKED = 100018;

    public BaseRequest(Context context) {
        // Keeping the application context means a request object never holds the Context it was
        // given, such as an Activity.
        mContext = context.getApplicationContext();
        mCacheManager = CacheManager.getInstance(mContext);
        mCacheManager.setUrlTranslator(new UrlTranslatorImpl());
        mCacheManager.setDataTranslator(new DataTranslatorImpl());
        mAccount = Account.getInstance(mContext,null);
    }

    /**
     * The shorter overloads fill a missing arg1 or arg2 with -1 and a missing obj with an empty
     * string. All of them end in the six-argument form.
     */
    protected void onResult(int what) {
        onResult(what, -1, -1, "");
    }

    protected void onResult(int what, Object obj) {
        onResult(what, -1, -1, obj);
    }

    protected void onResult(int what, int arg1, Object obj) {
        onResult(what, arg1, -1, obj);
    }

    /**
     * With this overload, obj is an empty string and the bundle travels as the message's data.
     */
    protected void onResult(int what, int arg1, Bundle add) {
        onResult(what, arg1, -1, "", add);
    }

    protected void onResult(int what, int arg1, int arg2, Object obj) {
        onResult(what, arg1, arg2, obj, null);
    }

    protected void onResult(int what, int arg1, int arg2, Object obj, Bundle add) {
        // A null obj is replaced by an empty string, so msg.obj is never null.
        if (obj == null) {
            obj = "";
        }
        if (mHandler != null) {
            // obtainMessage fills what, arg1, arg2 and obj. setData attaches the optional bundle,
            // which is null when none was given. sendToTarget queues the message on the handler's
            // thread.
            Message msg = mHandler.obtainMessage(what, arg1, arg2, obj);
            msg.setData(add);
            msg.sendToTarget();
        }
    }

    // cache 错误返回处理
    protected boolean doCacheFailed(int requestId, RequestInfo requestInfo, CacheException e) {
        // The branches are checked in order and the first match wins. For example, code 38513
        // matches SERVICE_ERROR_PASS2 before any SMS code, so it yields ERROR_CODE_PASS. Apart
        // from the network case, arg1 is the request id, arg2 is the raw code and obj is the
        // exception text. The network case leaves arg2 at -1 and sends a resource string.
        boolean exit = true;
        int code = e.getErrorCode();
        String tmpMsg = e.getLocalizedMessage();

        // -8: 网络错误
        if (code == -8) {
            onResult(ERROR_CODE_NETORK, requestId, Res.getString(mContext, "ebpay_no_network"));
        } else if (code == SERVICE_ERROR_NOT_LOGIN || code == SERVICE_CODE_OAUTH_LOGIN) {
            onResult(ERROR_CODE_NOT_LOGIN, requestId, code, tmpMsg);
        } else if (CheckUtils.isShowExitDialog(e)) {// 以下是需要退出的错误码
            onResult(ERROR_CODE_EXIT, requestId, code, tmpMsg);
        } else if (code == SERVICE_ERROR_PASS || code == SERVICE_ERROR_PASS2) {
            onResult(ERROR_CODE_PASS, requestId, code, tmpMsg);
        } else if (code == SERVICE_ERROR_SEND_SMS || code == SERVICE_ERROR_SEND_SMS2 ||
                code == SERVICE_ERROR_SEND_SMS3 || code == SERVICE_ERROR_SEND_SMS4 || code == SERVICE_ERROR_SEND_SMS5) {
            onResult(ERROR_CODE_VERIFY_SMS, requestId, code, tmpMsg);
        } else if (code == ERROR_CODE_ACCOUNT_LOCKED) {
            // The account-locked code and the mobile-password code are sent with the server code
            // itself as what, not as a negative local code.
            onResult(ERROR_CODE_ACCOUNT_LOCKED, requestId, code, tmpMsg);
        } else if (code == SERVICE_ERROR_PASS_MOBILE){
        	onResult(SERVICE_ERROR_PASS_MOBILE, requestId, code, tmpMsg);
        } else if (code < -1) {
            onResult(ERROR_CODE_LOCAL, requestId, code, Res.getString(mContext, "ebpay_resolve_error"));
        } else {
            exit = false;
        }

        return exit;
    }
}
