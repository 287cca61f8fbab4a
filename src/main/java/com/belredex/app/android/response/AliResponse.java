/*
 * Extends BaseResponse with a single raw string payload in data.
 */
package com.belredex.app.android.response;

public class AliResponse extends BaseResponse {
	// 获取的数据需要处理
	public String data;// 返回字符串

}
