/*
 * Carries an id, a charge account and an account object. The type field starts as an empty string,
 * so it matches neither listed mode until the sender sets it.
 */
package com.belredex.app.android.event;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;

/**
 * 编辑账号信息Event
 */
public class EventBus_Accountbox3_EditAccount {
	//"1:修改,0:添加"
    public String type = "";
     public String id;
     public String chargeAccount;
     public AccountBox5_KsxcAccount account;
}
