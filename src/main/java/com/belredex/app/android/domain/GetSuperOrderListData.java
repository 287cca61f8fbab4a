/*
 * Paged order-list request; its fields are spelled pageNo and pageCount in lower case.
 */
package com.belredex.app.android.domain;

public class GetSuperOrderListData extends BaseDomain{

	public int pageCount;
	public int pageNo;
	
}
