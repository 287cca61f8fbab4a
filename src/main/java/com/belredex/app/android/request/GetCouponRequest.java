/*
 * Extends BaseRequest and carries a GetCoupon object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCoupon;

public class GetCouponRequest extends BaseRequest {
	public GetCoupon appkey;

}
