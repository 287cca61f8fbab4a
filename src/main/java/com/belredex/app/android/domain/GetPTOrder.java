/*
 * BaseDomain request that names one order by its OrderID.
 */
package com.belredex.app.android.domain;

public class GetPTOrder extends BaseDomain{

	public String OrderID;
}
