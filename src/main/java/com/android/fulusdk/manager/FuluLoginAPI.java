/*
 * Wraps the account server's user endpoints as static calls: password and third-party login,
 * registration, SMS and voice codes, password and phone changes, profile updates and third-party
 * binding. Each call builds a request bean or form pairs and hands it to AsyncTaskCommManager with
 * an inner CallBack. Most responses arrive as a JSON envelope whose data field is DES3-decoded,
 * stripped of a "callback(...)" wrapper and sometimes parsed into a response bean before the
 * caller's callback hears of it. State is shared through SPUtil: login and third-party login store
 * the token that later calls read back and DES3-encode, and several calls write phone, profile,
 * openid and binding data there. Several successes start background services that refresh the
 * binding list or the openid.
 */
package com.android.fulusdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.bean.LogInfo;
import com.android.fulusdk.manager.AsyncTaskCommManager.CallBack;
import com.android.fulusdk.request.BindThirdPartyRequest;
import com.android.fulusdk.request.ChangePhoneRequest;
import com.android.fulusdk.request.ChangePwdRequest;
import com.android.fulusdk.request.CheckPhoneRequest;
import com.android.fulusdk.request.CheckTokenRequest;
import com.android.fulusdk.request.CheckVerifyCodeRequest;
import com.android.fulusdk.request.CheckoldaccountRequest;
import com.android.fulusdk.request.FindPwdRequest;
import com.android.fulusdk.request.GetOpenIdRequest;
import com.android.fulusdk.request.GetUserInfoRequest;
import com.android.fulusdk.request.LoginRequest;
import com.android.fulusdk.request.RegistRequest;
import com.android.fulusdk.request.SendMsgCodeRequest;
import com.android.fulusdk.request.SendVoiceRequest;
import com.android.fulusdk.request.ThirdPartyLoginRequest;
import com.android.fulusdk.request.UpdateNicknameRequest;
import com.android.fulusdk.request.UpdateUserHeadRequest;
import com.android.fulusdk.request.ValidateMessageCodeRequest;
import com.android.fulusdk.response.AsyncTaskCommResponse;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.response.CheckPhoneResponse;
import com.android.fulusdk.response.UserInfoResponse;
import com.android.fulusdk.service.CheckoldaccountService;
import com.android.fulusdk.service.GetBindListService;
import com.android.fulusdk.service.GetOpenIdService;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.DES3;
import com.android.fulusdk.util.MD5Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holder of static methods only. Every request method returns at once and reports only through the
 * supplied CallBack. Its onSuccess receives the decoded text, and onFailure covers both transport
 * errors and any exception thrown while decoding or parsing.
 */
public class FuluLoginAPI {

    /**
     * 登录接口
     */
    public static void login(final Context context, final String account, String passwd,
                             final CallBack callback) {
        // The endpoint path is appended to the Config.Fulugou base, which every method in this
        // class builds its URL from.
        String url = Config.Fulugou + "FuluUserApiV2/FuluLogin";
        if (!Config.curVersion.equals("A")) {
            url = url.replace("", "");
        }
        // The password is DES3-encoded before sending while the account name goes plain. client_id
        // and client_secret come from the application's app key and secret.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.username = account;
        loginRequest.password = DES3.encode(passwd);
        loginRequest.client_id = FuluSDKApplication.mAppKey;
        loginRequest.client_secret = FuluSDKApplication.mAppSecret;

        AsyncTaskCommManager.httpGet(url, loginRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    // The raw body is parsed as AsyncTaskCommResponse and its data field is
                    // DES3-decoded to the real payload. A null envelope throws here and lands in
                    // the catch below, which reports onFailure.
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    // Strips a JSONP-style wrapper. "callback(" is 9 characters and the last two
                    // characters are dropped, so "callback({\"a\":1});" becomes "{\"a\":1}". Most
                    // methods below repeat this cut.
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    // Gson returns null for empty input, so an empty decoded payload is reported
                    // as failure rather than read further.
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    // The token and the typed account are saved before the error field is
                    // examined, so they are overwritten whatever that field holds.
                    String token = baseResponse.access_token;
                    SPUtil.putValue(SPUtil.SP_TOKEN, token);
                    SPUtil.putValue(SPUtil.SP_PHONE, account);
                    // openidFlag decides who answers the caller. If error parses to 0 or more, for
                    // example "0", the login payload goes straight to onSuccess and no openid
                    // lookup happens. If error is null or negative, such as "-1", the binding-list
                    // service starts and getOpenId is chained, so the caller's single onSuccess
                    // carries the openid response instead. A non-numeric error throws
                    // NumberFormatException and ends in onFailure.
                    boolean openidFlag = true;
                    if (baseResponse.error != null) {
                        int flag = Integer.parseInt(baseResponse.error);
                        if (flag >= 0) {
                            // The caller receives the full unwrapped login payload here and must
                            // read its fields itself.
                            callback.onSuccess(result);
                            openidFlag = false;
                        }
                    }
                    if (openidFlag) {
                        FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetBindListService.class));
                        // getOpenId runs as a second request after this one has finished. Because
                        // the login callback is passed on, the caller's onFailure also covers a
                        // failed openid lookup.
                        FuluLoginAPI.getOpenId(context, account, callback);
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 尝试获取用户Openid
     */
    public static void getOpenId(final Context context, final String username, final CallBack callback) {
        // Looks up the openid for a username under the app key. login chains here with its own
        // caller's callback when the error field does not call for an immediate answer.
        String url = Config.Fulugou + "FuluUserApiV2/tryGetOpenId";
        if (!Config.curVersion.equals("A")) {
            url = url.replace("", "");
        }
        GetOpenIdRequest getIdRequest = new GetOpenIdRequest();
        getIdRequest.username = username;
        getIdRequest.customerid = FuluSDKApplication.mAppKey;

        AsyncTaskCommManager.httpGet(url, getIdRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    // Decoding and wrapper removal follow the same steps as in login.
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    // The openid is stored before onSuccess, so the caller can already read
                    // SPUtil.SP_OPENID inside its callback.
                    SPUtil.putValue(SPUtil.SP_OPENID, baseResponse.openid);
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * 上传用户图像
     */
    public static void updateUserHead(final Context context, String img, final CallBack callback) {
        // Upload is a form POST rather than the GET used elsewhere. The stored token is
        // DES3-encoded into a JSON body, and that JSON is Base64-encoded into the reqData field.
        String url = Config.Fulugou + "FuluUserApiV2/uploadThumb";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");
        UpdateUserHeadRequest updateUserHeadRequest = new UpdateUserHeadRequest();
        updateUserHeadRequest.token = DES3.encode(SPUtil.getStringValue(SPUtil.SP_TOKEN, ""));
        String jsonStr = new Gson().toJson(updateUserHeadRequest);
        // Base64.DEFAULT inserts line breaks into long output, so they are removed to keep the
        // form value on one line. The img argument gets the same newline removal.
        String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT)
                .replace("\n", "");
        String imgString = img.replace("\n", "");
        Log.i("test", "urlString:" + url);
        // Two form pairs are sent: reqData carrying the token JSON, and img carrying the image
        // text.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("reqData", reqData));
        nameValuePairs.add(new BasicNameValuePair("img", imgString));

        AsyncTaskCommManager.httpPost(url, nameValuePairs, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    // Any parsed payload counts as success, and the payload's own status fields
                    // are left for the caller to check.
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();

                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();

            }
        });

    }

    /**
     * 修改用户昵称
     */
    public static void updateNickname(final Context context, String nickname, final CallBack callback) {
        // Same POST shape as updateUserHead: the nickname sits beside the token inside the
        // Base64-encoded JSON, and there is no image field.
        String url = Config.Fulugou + "FuluUserApiV2/updateNickname";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");
        UpdateNicknameRequest updateNicknameRequest = new UpdateNicknameRequest();
        updateNicknameRequest.token = DES3.encode(SPUtil.getStringValue(SPUtil.SP_TOKEN, ""));
        updateNicknameRequest.nickName = nickname;
        String jsonStr = new Gson().toJson(updateNicknameRequest);
        String reqData = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT)
                .replace("\n", "");
        Log.i("test", "urlString:" + url);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("reqData", reqData));

        AsyncTaskCommManager.httpPost(url, nameValuePairs, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    // Carriage-return/newline pairs are removed after unwrapping, so the text
                    // handed to onSuccess is a single line.
                    result = result.replaceAll("\r\n", "");
                    BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();

                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 根据token获取用户信息
     */
    public static void getUserInfo(final CallBack callback) {
        // Takes no context. The token comes from SPUtil, and the results go to SPUtil and the
        // callback.
        String url = Config.Fulugou + "FuluUserApiV2/getuserinfo";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        getUserInfoRequest.access_token = DES3.encode(SPUtil.getStringValue(SPUtil.SP_TOKEN, ""));
        AsyncTaskCommManager.httpGet(url, getUserInfoRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    // Here CRLF pairs are removed before the wrapper check. A payload ending in
                    // "});\r\n" therefore still loses exactly its last two characters ");" rather
                    // than the line break.
                    result = result.replaceAll("\r\n", "");

                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    UserInfoResponse baseResponse = new Gson().fromJson(result, UserInfoResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    // Caches the profile. cellphone is written under both SP_CELLPHONE and
                    // SP_PHONE. The thirdpartys list is re-serialised to JSON under
                    // SP_RELATIONLIST, the same key thirdPartyList fills with its raw response.
                    SPUtil.putValue(SPUtil.SP_USERNAME, baseResponse.username);
                    SPUtil.putValue(SPUtil.SP_NICKNAME, baseResponse.nickname);
                    SPUtil.putValue(SPUtil.SP_CELLPHONE, baseResponse.cellphone);
                    SPUtil.putValue(SPUtil.SP_PHONE, baseResponse.cellphone);
                    SPUtil.putValue(SPUtil.SP_HEADTHUMB, baseResponse.headthumb);
                    SPUtil.putValue(SPUtil.SP_RELATIONLIST, new Gson().toJson(baseResponse.thirdpartys));
                    // The openid service is started through FuluSDKApplication.context, since this
                    // method has no context parameter, and it starts before the caller hears of
                    // success.
                    FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetOpenIdService.class));
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 更改手机号
     */
    public static void changePhoneNo(final Context context, String messagecode,
                                     String phoneno, String messageCodeType, final CallBack callback) {
        // Sends the SMS code and the new number with the stored token. The code type is passed
        // through unchanged.
        String url = Config.Fulugou + "FuluUserApiV2/changePhoneno";
        if (!Config.curVersion.equals("A")) {
            url = url.replace("", "");
        }
        ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest();
        changePhoneRequest.token = DES3.encode(SPUtil.getStringValue(SPUtil.SP_TOKEN, ""));
        changePhoneRequest.messagecode = messagecode;
        changePhoneRequest.phoneno = phoneno;
        changePhoneRequest.messageCodeType = messageCodeType;

        AsyncTaskCommManager.httpGet(url, changePhoneRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    // The payload is not parsed here, so any decoded text reaches onSuccess and
                    // the caller must inspect it.
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    Log.i("test", "reslut1:" + result);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
                // On transport failure the caller's onFailure runs first, then a network-error
                // toast appears on the application context. findpwd and the third-party methods
                // below follow the same order.
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");

            }
        });

    }

    /**
     * 用户注册
     */
    public static void regist(final Context context, String account,
                              String password, String messagecode, String nickname,
                              String messageCodeType, final CallBack callback) {
        // Registers by phone. The password is DES3-encoded, isSendPwd is fixed at "0", a fresh
        // LogInfo is attached, and the customer id is the app key.
        String url = Config.Fulugou + "FuluUserApiV2/registerbyphone";
        if (!Config.curVersion.equals("A")) {
            url = url.replace("", "");
        }
        RegistRequest registRequest = new RegistRequest();
        registRequest.username = account;
        registRequest.password = DES3.encode(password);
        registRequest.messageCode = messagecode;
        registRequest.customerId = FuluSDKApplication.mAppKey;
        registRequest.nickname = nickname;
        registRequest.isSendPwd = "0";
        registRequest.messageCodeType = messageCodeType;
        registRequest.logInfo = new LogInfo();
        AsyncTaskCommManager.httpGet(url, registRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 检测手机号是否可以用于注册
     */
    public static void checkPhoneNo(final Context context, String phoneNo, final CallBack callback) {
        // Only the phone number is sent. The decoded payload goes to onSuccess without the
        // callback-wrapper cut or any parse.
        String url = Config.Fulugou + "FuluUserApiV2/checkPhoneNo";
        if (!Config.curVersion.equals("A")) {
            url = url.replace("", "");
        }

        CheckPhoneRequest checkPhoneRequest = new CheckPhoneRequest();
        checkPhoneRequest.phoneNo = phoneNo;

        AsyncTaskCommManager.httpGet(url, checkPhoneRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

        });

    }

    /**
     * 发送短信验证码接口
     */
    public static void sendMessageCode(final Context context, String phone, String accountType, final CallBack callback) {
        // Requests an SMS code. type is set only when accountType is non-empty; otherwise the
        // request's own value is kept, and that value also enters the signature.
        String url = Config.Fulugou + "FuluUserApiV2/getmessagecode";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        SendMsgCodeRequest sendMsgCodeRequest = new SendMsgCodeRequest();
        sendMsgCodeRequest.phoneNo = phone;
        sendMsgCodeRequest.customerId = FuluSDKApplication.mAppKey;
        if (!TextUtils.isEmpty(accountType)) {
            sendMsgCodeRequest.type = accountType;
        }
        // The signed text joins field names and values in a fixed order. For example, app key "k",
        // phone "138" and type "1" give "customerIdkphoneNo138type1", and a null type is joined as
        // "null". RegisterSign hashes this text and the digest is DES3-encoded into sign. The
        // signed text must therefore track the fields actually sent.
        String source = "customerId" + FuluSDKApplication.mAppKey + "phoneNo" + phone + "type" + sendMsgCodeRequest.type;
        sendMsgCodeRequest.sign = DES3.encode(RegisterSign(source));
        AsyncTaskCommManager.httpGet(url, sendMsgCodeRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 检测短信验证码或验证它的用户名是否正确
     */
    public static void validateMessageCode(final Context context, String message, String phoneNo, String type, final CallBack callback) {
        String url = Config.Fulugou + "FuluUserApiV2/validateMessageCode";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        // Checks a code against a phone and type under the app key. As in sendMessageCode, the
        // payload is passed on unparsed.
        ValidateMessageCodeRequest vMessageCodeRequest = new ValidateMessageCodeRequest();
        vMessageCodeRequest.customerid = FuluSDKApplication.mAppKey;
        vMessageCodeRequest.messagecode = message;
        vMessageCodeRequest.phoneno = phoneNo;
        vMessageCodeRequest.type = type;
        AsyncTaskCommManager.httpGet(url, vMessageCodeRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });

    }

    /**
     * 根据原密码修改新密码
     */
    public static void changepPwd(final Context context, String pwd, String oldpwd,
                                  final CallBack callback) {
        // The new password, the old password and the stored token are each DES3-encoded.
        String url = Config.Fulugou + "FuluUserApiV2/changepwd";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        ChangePwdRequest changePwdRequest = new ChangePwdRequest();
        changePwdRequest.token = DES3.encode(SPUtil.getStringValue(SPUtil.SP_TOKEN, ""));
        changePwdRequest.password = DES3.encode(pwd);
        changePwdRequest.oldPassword = DES3.encode(oldpwd);
        AsyncTaskCommManager.httpGet(url, changePwdRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();

            }
        });

    }

    /**
     * 根据手机号验证码找回密码
     */
    public static void findpwd(final Context context, String messagecode, String password,
                               String phoneno, String messageCodeType, final CallBack callback) {
        // Resets the password without a token: the SMS code, phone and code type go with the
        // request, and the new password is DES3-encoded.
        String url = Config.Fulugou + "FuluUserApiV2/findpwd";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        FindPwdRequest findPwdRequest = new FindPwdRequest();
        findPwdRequest.messagecode = messagecode;
        findPwdRequest.password = DES3.encode(password);
        findPwdRequest.phoneno = phoneno;
        findPwdRequest.messageCodeType = messageCodeType;
        AsyncTaskCommManager.httpGet(url, findPwdRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");

            }
        });

    }

    /**
     * 验证token合法性
     */
    public static void checkToken(final CallBack callback) {
        // The token comes from FuluSdk.getToken() rather than straight from SPUtil as in
        // getUserInfo and the profile calls.
        String url = Config.Fulugou + "FuluUserApiV2/CheckToken";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");
        CheckTokenRequest checkTokenRequest = new CheckTokenRequest();
        checkTokenRequest.token = DES3.encode(FuluSdk.getToken());

        AsyncTaskCommManager.httpGet(url, checkTokenRequest, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback")) {
                        result = result.substring(9, result.length() - 2);
                    }
                    // The whole unwrapped payload is lower-cased before delivery, so callers see
                    // lower-case text whatever case the server used.
                    callback.onSuccess(result.toLowerCase());
                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
                Log.i("test", "callback onFailure");

            }
        });

    }

    /**
     * 第三方登陆
     */
    public static void thirdPartyLogin(final String thirdparty_uid, final String thirdparty_type, final String nickname,
                                       final CallBack callBack) {
        // Sends the uid and nickname DES3-encoded and the type plain, with the app key and secret
        // as client credentials.
        String url = Config.Fulugou + "FuluUserApiV2/thirdpartylogin";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        ThirdPartyLoginRequest thirdPartyLoginRequest = new ThirdPartyLoginRequest();
        thirdPartyLoginRequest.thirdparty_type = thirdparty_type;
        thirdPartyLoginRequest.thirdparty_uid = DES3.encode(thirdparty_uid);
        thirdPartyLoginRequest.client_id = FuluSDKApplication.mAppKey;
        thirdPartyLoginRequest.client_secret = FuluSDKApplication.mAppSecret;
        thirdPartyLoginRequest.nickname = DES3.encode(nickname);
        AsyncTaskCommManager.httpGet(url, thirdPartyLoginRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    // CRLF pairs are removed before the wrapper check, as in getUserInfo.
                    String result = DES3.decode(asyResponce.data).replaceAll("\r\n", "");
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);

                    BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    if (baseResponse == null) {
                        callBack.onFailure();
                        return;
                    }
                    // Once the response parses, the access token is stored and both the
                    // binding-list and openid services start before onSuccess. Unlike login, no
                    // error field is checked here.
                    SPUtil.putValue(SPUtil.SP_TOKEN, baseResponse.access_token);
                    FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetBindListService.class));
                    FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetOpenIdService.class));
                    callBack.onSuccess(result);

                } catch (Exception e) {
                    callBack.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callBack.onFailure();
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * 第三方绑定
     */
    public static void bindThirdParty(final String thirdparty_uid, final String thirdparty_type, String nickName,
                                      final CallBack callBack) {
        // Binds a third-party account to the user identified by the FuluSdk token. The uid, token
        // and nickname are DES3-encoded; the type goes plain.
        String url = Config.Fulugou + "FuluUserApiV2/bindthirdparty";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        BindThirdPartyRequest bindThirdPartyRequest = new BindThirdPartyRequest();
        bindThirdPartyRequest.thirdparty_uid = DES3.encode(thirdparty_uid);
        bindThirdPartyRequest.thirdparty_type = thirdparty_type;
        bindThirdPartyRequest.token = DES3.encode(FuluSdk.getToken());
        bindThirdPartyRequest.nickname = DES3.encode(nickName);
        AsyncTaskCommManager.httpGet(url, bindThirdPartyRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {

                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data).replaceAll("\r\n", "");
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    // The binding-list refresh starts on any decoded response, not only a
                    // confirmed bind. A "baichuan" type additionally starts
                    // CheckoldaccountService.
                    FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetBindListService.class));
                    if ("baichuan".equals(thirdparty_type)) {
                        //创建服务，告诉后台去检查是否是无缝登录的用户
                        FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, CheckoldaccountService.class));
                    }
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");

            }
        });

    }

    /**
     * 第三方解绑
     */
    public static void unBindThirdParty(String thirdparty_uid, String thirdparty_type, final CallBack callBack) {
        // Unbinding reuses BindThirdPartyRequest without a nickname. On any decoded response the
        // binding list is refreshed before onSuccess.
        String url = Config.Fulugou + "FuluUserApiV2/unbindthirdparty";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        BindThirdPartyRequest unBindThirdPartyRequest = new BindThirdPartyRequest();
        unBindThirdPartyRequest.thirdparty_uid = DES3.encode(thirdparty_uid);
        unBindThirdPartyRequest.thirdparty_type = thirdparty_type;
        unBindThirdPartyRequest.token = DES3.encode(FuluSdk.getToken());
        AsyncTaskCommManager.httpGet(url, unBindThirdPartyRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {

                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    FuluSDKApplication.context.startService(new Intent(FuluSDKApplication.context, GetBindListService.class));
                    callBack.onSuccess(result);

                } catch (Exception e) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");

            }
        });

    }

    /**
     * 查询第三方是否被绑定
     */
    public static void queryThirdParty(String thirdparty_uid, String thirdparty_type, final CallBack callBack) {
        // Queries by uid and type only, with no token, and passes the payload on unparsed.
        String url = Config.Fulugou + "FuluUserApiV2/querythirdparty";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        BindThirdPartyRequest unBindThirdPartyRequest = new BindThirdPartyRequest();
        unBindThirdPartyRequest.thirdparty_uid = DES3.encode(thirdparty_uid);
        unBindThirdPartyRequest.thirdparty_type = thirdparty_type;
        AsyncTaskCommManager.httpGet(url, unBindThirdPartyRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {

                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data);
                    Log.i("test", "reslut1:" + result);
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);

                    callBack.onSuccess(result);

                } catch (Exception e) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * 查询第三方绑定列表
     */
    public static void thirdPartyList(final CallBack callBack) {
        // Fetches the current user's bindings and stores the unwrapped text in
        // SPUtil.SP_RELATIONLIST before onSuccess, replacing what getUserInfo wrote under that
        // key.
        String url = Config.Fulugou + "FuluUserApiV2/thirdpartylist";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        BindThirdPartyRequest thirdPartyRequest = new BindThirdPartyRequest();
        thirdPartyRequest.token = DES3.encode(FuluSdk.getToken());
        AsyncTaskCommManager.httpGet(url, thirdPartyRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {

                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data).replaceAll("\r\n", "");
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    Log.i("test", "relation:" + result);
                    SPUtil.putValue(SPUtil.SP_RELATIONLIST, result);
                    callBack.onSuccess(result);

                } catch (Exception e) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }

    /**
     * 检查是否是无缝迁移的用户，并且是否已经绑定过
     */
    public static void checkoldaccount(String openid, String unb, final CallBack callBack) {
        // Both openid and unb are DES3-encoded, and the unwrapped result is delivered unparsed.
        String url = Config.Fulugou + "FuluUserApiV2/checkoldaccount";
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");
        CheckoldaccountRequest checkoldaccountRequest = new CheckoldaccountRequest();
        checkoldaccountRequest.openid = DES3.encode(openid);
        checkoldaccountRequest.unb = DES3.encode(unb);
        AsyncTaskCommManager.httpGet(url, checkoldaccountRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {

                try {
                    AsyncTaskCommResponse asyResponce = new Gson().fromJson(json, AsyncTaskCommResponse.class);
                    String result = DES3.decode(asyResponce.data).replaceAll("\r\n", "");
                    if (result.startsWith("callback"))
                        result = result.substring(9, result.length() - 2);
                    callBack.onSuccess(result);

                } catch (Exception e) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }

    /**
     * 校验手机号是否已经注册过
     */
    public static void verification(final String phone, final CallBack callback, String... isRegister) {
        // Only the first optional argument is used; with none, isRegister is sent empty. For
        // example, verification("138", cb) builds "telephone/verification?tel=138&isRegister=".
        // Values are concatenated into the query string as given, without URL encoding.
        String isRegiest = "";

        if (isRegister.length > 0) {
            isRegiest = isRegister[0];
        }

        String url = Config.Fulugou + "telephone/verification?tel=" + phone + "&isRegister=" + isRegiest;
        if (!Config.curVersion.equals("A"))
            url = url.replace("", "");

        // No request bean is passed because the parameters are already in the URL.
        AsyncTaskCommManager.httpGet(url, null, null, new CallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    // This response is not read through the DES3 envelope. The raw body goes to
                    // onSuccess before it is parsed as CheckPhoneResponse. Code "90001" then shows
                    // a maintenance dialog, and the phone is stored under SP_PHONE afterwards.
                    callback.onSuccess(json);
                    CheckPhoneResponse response = new Gson().fromJson(json, CheckPhoneResponse.class);
                    if ("90001".equals(response.code)) {
                        CommDialogManager.showCommDialog(FuluSDKApplication.context, "", "确定", "",
                                "系统正在维护中，一般情况需要3-10分钟，请稍后再试", null, null);
                    }
                    SPUtil.putValue(SPUtil.SP_PHONE, phone);
                } catch (Exception e) {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();

            }
        });

    }

    /**
     * 注册相关请求的签名：以注册密钥包裹数据后取MD5
     */
    public static String RegisterSign(String data) {
        // Wraps data between two copies of the register secret, so secret "s" and data "d" are
        // hashed as "sds", using the platform default charset for the bytes. If hashing throws
        // IOException, the stack trace is printed and an empty string is returned.
        StringBuilder sb = new StringBuilder();
        sb.append(FuluSDKApplication.mRegisterAppSecret).append(data).append(FuluSDKApplication.mRegisterAppSecret);
        String result = "";
        try {
            result = MD5Util.getFileMD5String(sb.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 发送语音验证码接口
     */
    public static void sendVoice(String phoneNo, final CallBack callBack) {
        // The voice-code calls pass the raw response body straight through, with no envelope
        // decoding, wrapper cut or SPUtil writes.
        String url = Config.Fulugou + "voiceSms/sendVoice";

        SendVoiceRequest sendVoiceRequest = new SendVoiceRequest();
        sendVoiceRequest.mobile = phoneNo;

        AsyncTaskCommManager.httpGet(url, sendVoiceRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {
                callBack.onSuccess(json);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });

    }

    /**
     * 检测语音验证码正确性接口
     */
    public static void checkVerifyCode(String phoneNo, String code, final CallBack callBack) {
        // Sends the phone and code as mobile and verifyCode, and the raw body reaches the caller
        // unchanged.
        String url = Config.Fulugou + "voiceSms/checkVerifyCode";

        CheckVerifyCodeRequest checkVerifyCodeRequest = new CheckVerifyCodeRequest();
        checkVerifyCodeRequest.mobile = phoneNo;
        checkVerifyCodeRequest.verifyCode = code;

        AsyncTaskCommManager.httpGet(url, checkVerifyCodeRequest, null, new CallBack() {
            @Override
            public void onSuccess(String json) {
                callBack.onSuccess(json);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });

    }
}
