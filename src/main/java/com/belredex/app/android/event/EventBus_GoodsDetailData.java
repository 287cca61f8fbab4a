/*
 * Goods detail event with an int id, remarks and message text, and a payStoreInfo object.
 */
package com.belredex.app.android.event;

import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

public class EventBus_GoodsDetailData {
	public int id;
	public String remarks;
	public String msg;
	public GoodShelf_PaystoreInfo payStoreInfo; //支付方式详情
}
