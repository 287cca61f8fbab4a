/*
 * Balance-payment parameters: order id, amount, totalFee, payType, subject, ipAddress, security
 * and payPwd strings. The class extends nothing, so it declares mid and logInfo itself.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 余额支付接口
 */
public class ChangeFunction1_PayBalanceRequest {

	public String mid;
    public String orderId;
    public String amount;
    public String totalFee;
    public String payType;
    public String subject;
    public String ipAddress;
    public String security;
    public String payPwd;
    
    public LogInfo logInfo;
}
