/*
 * Extends BaseRequest and carries a GetMebCoupon object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetMebCoupon;

public class GetMebCouponRequest extends BaseRequest {
	public GetMebCoupon appkey;

}
