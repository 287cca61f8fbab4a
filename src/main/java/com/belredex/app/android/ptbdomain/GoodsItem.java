/*
 * Holds the goods title, price and id, together with its list of Sku entries.
 */
package com.belredex.app.android.ptbdomain;

import java.util.ArrayList;

public class GoodsItem {
	public String title;// 商品标题
	public String price;// 商品原价
	public String itemId;// 商品id
	public ArrayList<Sku> sku;
}
