/*
 * Holds the reply to login and registration: error fields, access and refresh tokens with expiry,
 * client, openid and uid values, and a CDKEY. The two static strings define the possible loginType
 * values, LOGIN for a login and REGIST for a registration. The fields are plain public strings,
 * with no parsing or checks in this class.
 */
package com.android.fulusdk.response;

/**
 * 登录界面返回的数据（登录，注册）
 */
public class BaseResponse {
    public String error;
    public String error_description;
    public String MessageDetail;
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String client_id;
    public String openid;
    public String uid;

    public String CDKEY;

    public static String LOGIN_TYPE_LOGIN = "LOGIN";
    public static String LOGIN_TYPE_REGIST= "REGIST";

    public String loginType;


    /**
     * Prints the error, token and id fields; CDKEY and loginType are left out.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "error='" + error + '\'' +
                ", error_description='" + error_description + '\'' +
                ", MessageDetail='" + MessageDetail + '\'' +
                ", access_token='" + access_token + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", client_id='" + client_id + '\'' +
                ", openid='" + openid + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
