/*
 * Mirrors AccountBox1_AddAccountRequest's fields. The account is identified by chargeAccountId
 * instead of accountBoxId, serviceId and chargeAccount.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 更新账号
 */
public class AccountBox1_UpdateAccountRequest extends BaseRequest{
	
	public String mid;
	public String chargeAccountId;
	/** 自定义备注昵称  */
	public String remarkName;
	public String chargeAccountIconId;
	/**
	 * 用户自定义上传图片 无压缩
	 */
	public String userImage;
	/**
	 * 用户自定义上传图片 无压缩
	 */
	public String selectUserImage;

	public LogInfo logInfo;
	
}
