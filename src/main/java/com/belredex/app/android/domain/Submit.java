package com.belredex.app.android.domain;

/**
 * 提交订单返回数据
 * 
 */
/**
 * ClassName: Submit <br/>
 */
public class Submit extends BaseDomain {
  
	public String TBOrderID;//客网订单号

	/**
	 * OrderID is separate from TBOrderID above, and both are returned on submit.
	 */
	public String OrderID;

	public String VerifyCode;

}
