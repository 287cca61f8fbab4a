/*
 * Cash-out parameters with realName, cashAccount, amount, payPwd, token and uid strings. The class
 * stands alone with its own mid and logInfo.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 提交提现申请
 *
 */
public class ChangeFunction1_SubmitCashOutRequest {

	public String mid;
    public String realName;
    public String cashAccount;
    public String amount;
    public String payPwd;
    public String token;
    public String uid;
    
    public LogInfo logInfo;
}
