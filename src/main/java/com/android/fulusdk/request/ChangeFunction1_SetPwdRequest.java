/*
 * Payment-password request body. It does not extend AsyncTaskCommRequest, so it declares its own
 * mid and LogInfo fields.
 */
package com.android.fulusdk.request;

import com.android.fulusdk.bean.LogInfo;

public class ChangeFunction1_SetPwdRequest {
    public String oldPayPwd;//原支付密码
    public String newPayPwd;//新支付密码
    public String payPwd;//重新输入支付密码
    public String valiCode;//验证码
    public String mid;//用户Id
    public LogInfo logInfo;
    public String phoneNo;
}
