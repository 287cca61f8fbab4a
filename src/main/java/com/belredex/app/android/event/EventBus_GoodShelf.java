/*
 * Goods pay event carrying the goods id, account, par value, both catalog ids and the goods name,
 * all as strings.
 */
package com.belredex.app.android.event;

/**
 * 商品详情点击了立即付款
 */
public class EventBus_GoodShelf {
	public String goodsId;
	public String account;
	public String parvalue;
	public String catalogId;
	public String catalogChildId;
	public String goodsName;
}
