/*
 * Wraps the virtual-range check flag in data, beside code and msg.
 */
package com.belredex.app.android.response;

/**
 * 获取是否是虚拟运营商号段接口返回实体
 * 
 *
 */
public class GoodShelf4_IsVirtualOperatorResponse {
	
	public String code;
	public String msg;
	public GoodShelf4_IsVirtual data;
}
