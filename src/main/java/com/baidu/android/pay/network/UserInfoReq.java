/*
 * Queries the user's account and bound-card information. The reply is parsed into a
 * DirectPayContentResponse, its user and easypay sections are decrypted in place, and the content
 * is posted to a Handler, a UserInfoQueryListener, or both, whichever was given. requestUserInfo
 * (id 40996) and requestUserInfoAfterBinding (id 41008) send the same request; the id only changes
 * how the reply is delivered. Both post a message whose what equals their id, and only 40996 also
 * reports a bound-card count to the listener. Failures for either id post what=41000 with a
 * readable message and notify the listener with -1.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * <p>
 * desc：查询银行卡个数，或者查询银行卡详细信息
 * </p>
 * 
 */
public class UserInfoReq extends BaseRequest {

    public UserInfoReq(Context context, Handler handler) {
        super(context);
        // This constructor sets only mHandler, and the other sets only mCallBack, so each instance
        // normally reports through one channel.
        mHandler = handler;
    }

    public UserInfoReq(Context context, UserInfoQueryListener listener) {
        super(context);
        mCallBack = listener;
    }

    public void requestUserInfo() {
        // After binding, the same user-info request goes out under id 41008, so the handler can
        // tell this refresh apart from an ordinary query.
        mCacheManager.register(40996, ApiRequest.getUserInfo(), this);
    }

    public void requestUserInfoAfterBinding() {
        mCacheManager.register(41008,
                ApiRequest.getUserInfo(), this);
    }

    private UserInfoQueryListener mCallBack;

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException exception) {

        // The message is chosen from the error code: -8 gives the no-network string; any other
        // code below -1, such as -3, gives the resolve-error string. Codes of -1 or above leave it
        // empty, and the exception's own message is used further down.
        String strErrMsg = "";
        int nErrCode = exception.getErrorCode();

        // -8 is tested first because it is also below -1 and would otherwise get the resolve-error
        // text.
        if (-8 == nErrCode) {
            strErrMsg = Res.getString(mContext, "ebpay_no_network");
        } else if (nErrCode < -1) {
            strErrMsg = Res.getString(mContext, "ebpay_resolve_error");
        }

        switch (requestId) {
            case 40996:
            case 41008:
                Message msg = Message.obtain();
                // Failures for both ids share what=41000, so the handler cannot tell from what
                // alone which query failed.
                msg.what = 41000;

                if (TextUtils.isEmpty(strErrMsg)) {
                    strErrMsg = exception.getMessage();
                }
                msg.obj = strErrMsg;
                // arg1 carries the raw error code so the handler can act on it beyond the
                // displayed text.
                msg.arg1 = nErrCode;

                if (mHandler != null) {
                    // Dropping any pending 41000 message first leaves only the latest failure in
                    // the queue.
                    mHandler.removeMessages(41000);
                    mHandler.sendMessage(msg);
                }

                if (mCallBack != null) {
                    // The listener receives -1 on failure, the same value it gets on success when
                    // no card array is present.
                    mCallBack.onQueryComplete(-1);
                }
                break;
        }

    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object result) {
        DirectPayContentResponse user_info = null;
        switch (requestId) {
            case 40996:
                try {
                    user_info = JsonUtil.fromJson((String) result,
                            DirectPayContentResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 增加数据解密
                if (user_info != null && user_info.content != null) {
                    if (user_info.content.user != null) {
                        // Decryption happens before the message is sent, so receivers only ever
                        // see the decrypted user and easypay data.
                        user_info.content.user.decrypt();
                    }

                    if (user_info.content.pay != null && user_info.content.pay.easypay != null) {
                        user_info.content.pay.easypay.decrypt();
                    }
                }

                Message msg = Message.obtain();

                // msg.obj stays null when parsing failed or content is missing, and the message is
                // still sent, so handlers must accept a null obj.
                if (user_info != null && user_info.content != null)
                    msg.obj = user_info.content;

                msg.what = 40996;

                if (mHandler != null) {
                    mHandler.removeMessages(40996);
                    mHandler.sendMessage(msg);
                }

                if (mCallBack != null) {
                    // -1 means the count is unknown: any missing link from user_info down to
                    // bind_card_arr keeps it. A present array of 3 cards reports 3, and an empty
                    // array reports 0.
                    int count = -1;
                    if (user_info != null && user_info.content != null
                            && user_info.content.pay != null
                            && user_info.content.pay.easypay != null
                            && user_info.content.pay.easypay.bind_card_arr != null) {
                        count = user_info.content.pay.easypay.bind_card_arr.length;
                    }
                    mCallBack.onQueryComplete(count);
                }

                break;

            case 41008:
                try {
                    user_info = JsonUtil.fromJson((String) result,
                            DirectPayContentResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 增加数据解密
                if (user_info != null && user_info.content != null) {
                    if (user_info.content.user != null) {
                        user_info.content.user.decrypt();
                    }

                    if (user_info.content.pay != null && user_info.content.pay.easypay != null) {
                        user_info.content.pay.easypay.decrypt();
                    }
                }

                Message smsg = Message.obtain();
                smsg.what = 41008;
                // Unlike the 40996 path, obj is set whenever user_info exists, even if its content
                // is null, so the result is the same null either way.
                if (user_info != null)
                    smsg.obj = user_info.content;
                if (mHandler != null) {
                    // The listener is never notified for 41008; only the handler learns of the
                    // refreshed data.
                    mHandler.removeMessages(41008);
                    mHandler.sendMessage(smsg);
                }
                break;
        }

    }

}
