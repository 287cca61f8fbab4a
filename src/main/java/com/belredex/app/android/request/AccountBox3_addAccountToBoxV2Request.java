/*
 * Same account fields as AccountBox1_AddAccountRequest plus userQQIcon. It is built on
 * AsyncTaskCommRequest, so mid and logInfo are inherited.
 */
package com.belredex.app.android.request;

/** 添加充值账号至账号盒子，暂时用于QQ，同步QQ昵称**/
public class AccountBox3_addAccountToBoxV2Request extends AsyncTaskCommRequest {

	public String accountBoxId;
	public String chargeAccountIconId;
	public String serviceId;
	/** 充值账号  */
	public String chargeAccount;
	/** 自定义备注昵称  */
	public String remarkName;
	public String userImage;
	public String selectUserImage;
	
	public String userQQIcon;

}
