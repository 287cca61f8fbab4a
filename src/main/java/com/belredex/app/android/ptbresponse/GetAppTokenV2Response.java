/*
 * Second token response form, with status, id and memo text around an AppKeyV2 result.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.AppKeyV2;

public class GetAppTokenV2Response extends BaseResponse {
	public String resultStatus;// 结果状态码
	public String id;// 标识id
	public String memo;// 信息
	public AppKeyV2 result;
}
