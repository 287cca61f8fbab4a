/*
 * A plain, unpersisted price table whose prices sit in an ArrayList of PriceOrder.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class PriceTableOrder {
	// 会员价格表
	public String gID;
	// 会员ID
	public String cID;
	// 用户级别
	public String mode;
	public ArrayList<PriceOrder> priceList;
}
