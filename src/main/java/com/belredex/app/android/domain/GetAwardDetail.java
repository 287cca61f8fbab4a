package com.belredex.app.android.domain;

/**
 * <p>
 * Description:请求中奖
 * </p>
 */
public class GetAwardDetail extends BaseDomain {

	/**
	 * The page index is kept as text, not as a number.
	 */
	public String PageIndex;
}
