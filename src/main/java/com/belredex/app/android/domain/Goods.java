package com.belredex.app.android.domain;

/**
 * <p>
 * Title: Goods.java
 * </p>
 * <p>
 * Description: 商品
 * </p>
 */
public class Goods {

	/**
	 * 分类id，更新时间，商品名
	 */
	public String ColumnID, RenewTime, GoodName;
	/**
	 * 价格，积分，销售状态
	 */
	public String GoodsPrice, RewardPoints, SaleStatus, GoodsID, TbId, ParValue, FirstWord, IsPoints, Sort, IsHot;

}
