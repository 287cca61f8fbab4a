package com.belredex.app.android.domain;

/**
 * <p>
 * Description:申请配送 你乱配
 * </p>
 */
public class GetSuggest extends BaseDomain {
	/**
	 * Refers to an existing order by its id, held as a string.
	 */
	public String OrderID;
}
