/*
 * Holds the data that decides whether tapping a product opens the pay page or the detail page,
 * together with prices and the allowed pay types.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 点击商品后直接返回的是支付页面还是商品详情页面的判断信息
 * 
 *
 */
public class GoodShelf3_PayPageInfoResponse {
	
	public String code;
	public String msg;
	public GoodShelf3_PayPageInfo data;

	public class GoodShelf3_PayPageInfo {
		public String goodsName;
		public String remarks;
		public String catalogTypeCode;
		/**
		 * The only numeric array in this class; it stays null unless assigned, so check it before
		 * iterating.
		 */
		public int[] byCount;
		public String AlipayPrice;
		public String WeixinPrice;
		public List<PayType> payType;
		public String colName;
		public String interfaceCode;
		public String defaultName;
		public String rechargeType;
	}

	public class PayType {
		public String payId;
		public String rateValue;
	}

}
