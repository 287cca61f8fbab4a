/*
 * Adds one PTOrderDetail data field to whatever BaseResponse declares.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.PTOrderDetail;

public class PTOrderDetailResponse extends BaseResponse {

	public PTOrderDetail data;

}
