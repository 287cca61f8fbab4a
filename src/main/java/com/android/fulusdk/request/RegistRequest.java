/*
 * Registration body with the SMS code and its type, credentials, nickname, the isSendPwd flag and
 * the channel id.
 */
package com.android.fulusdk.request;

public class RegistRequest extends AsyncTaskCommRequest {
    public String messageCode;
    public String messageCodeType;// 短信验证码类型
    public String username;
    public String password;
    public String nickname;
    public String isSendPwd;
    public String customerId;//渠道号
}
