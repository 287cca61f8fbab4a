/*
 * Extends BaseResponse with a list of Coupon items and a string count.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.Coupon;

import java.util.ArrayList;

public class CouponResponse extends BaseResponse{
	public ArrayList<Coupon> data;
	public String count;

}
