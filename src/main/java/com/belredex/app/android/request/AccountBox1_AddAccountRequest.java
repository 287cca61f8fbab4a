/*
 * Add-account parameters built on the empty BaseRequest, so mid and logInfo are declared here.
 * They are not inherited as in AsyncTaskCommRequest subclasses.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 添加账号
 */
public class AccountBox1_AddAccountRequest extends BaseRequest {
	public String mid;
	public String accountBoxId;
	public String serviceId;
	/** 充值账号  */
	public String chargeAccount;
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
