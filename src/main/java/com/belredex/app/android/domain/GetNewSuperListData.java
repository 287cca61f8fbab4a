/*
 * Paged list request with PageNo and PageCount, filtered by TypeCode and CategoryCode.
 */
package com.belredex.app.android.domain;

public class GetNewSuperListData  extends BaseDomain{

	public int PageNo;
	public int PageCount;
	public String TypeCode;
	public String CategoryCode;
}
