/*
 * Mobile number and code to check. It does not extend AsyncTaskCommRequest, so it has no LogInfo.
 */
package com.android.fulusdk.request;

/**
 * Function   验证验证码是否正确
 */

public class CheckVerifyCodeRequest {
    public String mobile;
    public String verifyCode;
}
