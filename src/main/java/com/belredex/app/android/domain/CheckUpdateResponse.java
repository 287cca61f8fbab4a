/*
 * Response type that adds the update-check payload, an UpdateResult, to BaseResponse.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.response.BaseResponse;

/** 请求更新级别 **/
public class CheckUpdateResponse extends BaseResponse{
	public UpdateResult data;
}
