/*
 * BaseRequest subclass carrying mid, goodsId and chargeAccount strings, with logInfo declared
 * directly rather than inherited.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 支付完成后添加账号
 */
public class AccountBox1_PayDoneAddAccountRequest extends BaseRequest {
	public String mid;
    public String goodsId;
    public String chargeAccount;
    
    public LogInfo logInfo;
}
