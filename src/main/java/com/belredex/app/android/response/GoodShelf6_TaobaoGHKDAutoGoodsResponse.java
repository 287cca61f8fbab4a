/*
 * Lists recharge items beside a token, a window id and a success flag. isSuccess and soldOff are
 * primitive booleans, so they read false when unset. Every other item field is a string, including
 * price and stock.
 */
package com.belredex.app.android.response;

import java.util.List;

public class GoodShelf6_TaobaoGHKDAutoGoodsResponse {

	public String token;
	public String saleWinId;
	public boolean isSuccess;
	public List<GoodShelf3_TaobaoGHKDAutoGoodsData> itemList;

	public class GoodShelf3_TaobaoGHKDAutoGoodsData {
		/**
		 * 商品价格
		 */
		public String price;
		/**
		 * 话费商品库存
		 */
		public String num;
		/**
		 * 商品的ID
		 * 字段解释：liantong–>itemId      yidong–>itemId      dianxin–>itemId（YQ：大客户专属商品，不在前端展示，无需验证）
		 *
		 */
		public String itemId;
		public String isGuanFSeller;
		/**
		 * 标准面值
		 */
		public String face;
		public String isActivity;
		public String isWhite;
		public String canUseCoupon;
		public String isHuiItem;
		//是否下架true(已下架)，false(正常)
		public boolean soldOff;
	}

}
