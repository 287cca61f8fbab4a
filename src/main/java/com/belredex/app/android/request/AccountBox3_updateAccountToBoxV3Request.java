/*
 * Update parameters keyed by chargeAccountId, matching AccountBox1_UpdateAccountRequest's fields
 * plus userQQIcon, with mid and logInfo inherited.
 */
package com.belredex.app.android.request;

/** 更新账号盒子中的账号详情 ,暂时用于QQ**/
public class AccountBox3_updateAccountToBoxV3Request extends AsyncTaskCommRequest{

	public String chargeAccountId;
	public String chargeAccountIconId;
	/** 自定义备注昵称  */
	public String remarkName;
	public String userImage;
	public String selectUserImage;
	
	public String userQQIcon;
	

}
