package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetPTDetail.java
 * </p>
 * <p>
 * Description: 你乱配请求
 * </p>
 */
public class GetPTDetail extends BaseDomain {
	/**
	 * Holds a single goods id and nothing else of its own.
	 */
	public String GoodsID;
}
