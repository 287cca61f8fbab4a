/*
 * Reply holder whose data is a plain list of strings.
 */
package com.belredex.app.android.response;

import java.util.List;

public class OperatorResponse{
	
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public List<String> data;

}
