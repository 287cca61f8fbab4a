/*
 * Base response holding status and msg strings, with a readable toString.
 */
package com.belredex.app.android.response;

public class BaseResponse {
	// 状态：1 成功；201 参数缺失；202 密码错误；203用户名重复）
	public String status;
	public String msg;

	@Override
	public String toString() {
		// Null fields are printed as the text null.
		return "BaseResponse [status=" + status + ", msg=" + msg + "]";
	}

}
