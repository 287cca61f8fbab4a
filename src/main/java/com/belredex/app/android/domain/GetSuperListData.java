/*
 * Paged list request with PageNo, PageCount and a hasHeaderInfo string.
 */
package com.belredex.app.android.domain;

public class GetSuperListData extends BaseDomain{

	public int PageNo;
	public int PageCount;
	public String hasHeaderInfo;
}
