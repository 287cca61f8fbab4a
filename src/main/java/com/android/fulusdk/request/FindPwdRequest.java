/*
 * Password-reset body with the phone number, SMS code and its type, and the new password.
 */
package com.android.fulusdk.request;

public class FindPwdRequest extends AsyncTaskCommRequest {

    public String messagecode;
    public String password;
    public String phoneno;
    public String messageCodeType;//短信验证码类型

}
