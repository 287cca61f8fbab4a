/*
 * Carries the points added, the point total and a call time, all kept as strings. toString lists
 * all three.
 */
package com.belredex.app.android.response;

public class AddSignResponse extends BaseResponse {

	public String AddPoints;
	public String SumPoints;
	public String CallTime;

	@Override
	public String toString() {
		return "AddSignResponse [AddPoints=" + AddPoints + ", SumPoints="
				+ SumPoints + ", CallTime=" + CallTime + "]";
	}

}
