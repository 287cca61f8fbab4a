/*
 * Reply holder whose data nests a goods list and a nonpayment string; both nested classes are
 * static, so they can be built without an outer response.
 */
package com.belredex.app.android.response;

import java.util.List;

public class OperationalTools5_GetGoodsListResponse {
	
	/** 响应码 */
	public String code;
	/** 提示码 */
	public String msg;
	/** 数据 */
	public GetGoodsListData data;
	
	public static class GetGoodsListData {
		/** 商品列表 */
		public List<Goods> goodsList;
		/** 未付款 */
		public String nonpayment;
	}
	
	public static class Goods {
		/** 成功倒计时 */
		public String payReminderContent;
	}

}
