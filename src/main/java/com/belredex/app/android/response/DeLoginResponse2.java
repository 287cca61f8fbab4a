/*
 * Extends BaseResponse with a result status string and a Resp2 result object.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.Resp2;

public class DeLoginResponse2 extends BaseResponse {

	public String resultStatus;// 返回码
	public Resp2 result;// 返回数据
}
