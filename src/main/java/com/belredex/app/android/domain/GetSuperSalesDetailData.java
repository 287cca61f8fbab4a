/*
 * BaseDomain request that names one goods entry by its GoodsID.
 */
package com.belredex.app.android.domain;

public class GetSuperSalesDetailData extends BaseDomain{

	public String GoodsID;
}
