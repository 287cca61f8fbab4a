/*
 * Request domain that adds one Input string to BaseDomain.
 */
package com.belredex.app.android.domain;

public class DeLogin extends BaseDomain{
	
	public String Input ;// 添加设置的头值

}
