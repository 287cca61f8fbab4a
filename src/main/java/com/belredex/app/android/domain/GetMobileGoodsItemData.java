/*
 * Request for a mobile goods item by face value, catalog, price and sid, plus tbId, tbCid and
 * tbName.
 */
package com.belredex.app.android.domain;

public class GetMobileGoodsItemData extends BaseH5Domain{
	
	public String mkey;
	public String mid;
	public String parvalue;
	public String catalog;
	public String price;
	public String sid;
	
	public String tbId;
	public String tbCid;
	public String tbName;
}
