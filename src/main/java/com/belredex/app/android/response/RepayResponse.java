package com.belredex.app.android.response;

import java.util.ArrayList;

public class RepayResponse extends BaseResponse {
	
	/**
	 * At 131072 (2^17) and above, adjacent float values are 0.015625 apart, so cents can no longer
	 * be held exactly.
	 */
	public float totalsavings;// 累计省钱
	public float consumption;// 累计消费
	public int orderquantity;
	public int count;
	public ArrayList<RepayItemData> uadList;

	/**
	 * Static nested class for the rows of uadList.
	 */
	public static class RepayItemData {
		public int ID;// ID
		public int CatalogID;// 游戏ID
		public String CatalogName;// 游戏名称
		public String CatalogLogo;// 游戏logo
		public String ChargeAccount;// 充值账号
		public float ChargeParvalue;// 面值大小
		public int ChargeServerID;// 游戏区服ID
		public int ChargeRegionID;// 区域ID
		public int ChargeTypeID;// 类型ID
		public String GoodsType;// 充值商品类型，如官方/代充/寄售区
		public int OrderQuantity;// 订单数量
		public float Consumption;// 累计消费
		public float TotalSavings;
		public int Sort;// 返利充值显示顺序
	}
}
