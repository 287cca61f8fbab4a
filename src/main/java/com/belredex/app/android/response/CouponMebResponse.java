/*
 * Extends BaseResponse with a list of CouponMeb items and a count kept as a string.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.CouponMeb;

import java.util.ArrayList;

public class CouponMebResponse extends BaseResponse{
	public ArrayList<CouponMeb> data;
	public String count;

}
