/*
 * Carries a price-comparison list of goods. Each item is a CompareQQgList with many string fields
 * and an optional list of TbSkuBean entries. Both nested classes are static and Serializable, so
 * an item and its SKU list can go through Java serialization without any outer response instance.
 */
package com.belredex.app.android.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ComparePriceQQResponse extends BaseResponse {
	public String time;
	public String priceCompare;
	public String FrmGetArea;// 实际参数
	public String remarks;
	public ArrayList<CompareQQgList> data;

	public static class CompareQQgList implements Serializable{
		/**
		 * GoodsID and Sort are ints while most other fields are strings, so prices, amounts and
		 * flags such as IsHot stay as text.
		 */
		public int GoodsID;
		public String GoodName;
		public String GoodsPrice;
		public String ParValue;
		public String Amount;
		public String Supplier;
		public String IsPoints;
		public String SaleStatus;
		public String RenewTime;
		public String Memo;
		public String img;
		public String IsHot;
		public int Sort;
		public String ColumnID;
		public String FirstWord;
		public String GoodsShort;
		public String Tbcid;
        public String Tbpid;
        public String Tbvid;
        public String TbId;
        public String Tbpidname;
        public String Tbvidname;
        public String IsLocal;
        public String RewardPoints;
        public String Clientshow;
		public String priceTable;
		public String others;
		/**
		 * msq is one of the few int fields, so it defaults to 0 when never set, unlike the string
		 * fields, which stay null.
		 */
		public int msq;
		public String remarks;
        public ArrayList<TbSkuBean> TbSku;
	}

	public static class TbSkuBean implements Serializable {

        public String Skuvalue;
        public String Skuid;
        public int id;
    }
}
