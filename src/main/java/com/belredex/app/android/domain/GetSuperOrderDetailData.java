/*
 * BaseDomain request that names one order by orderID to fetch its detail.
 */
package com.belredex.app.android.domain;

public class GetSuperOrderDetailData extends BaseDomain{

	public String orderID;
}
