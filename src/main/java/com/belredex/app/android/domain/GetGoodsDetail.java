/*
 * Product-detail request carrying goods id, timestamp and login mode as strings.
 */
package com.belredex.app.android.domain;

/**
 * <p>
 * Description:商品详情 提交参数
 * </p>
 */
public class GetGoodsDetail extends BaseDomain {
	public String GoodsID, Timestamp, LoginModeID;

	/**
	 * Prints only GoodsID and Timestamp; LoginModeID is left out.
	 */
	@Override
	public String toString() {
		return "GetQQGoods [ColumnID=" + GoodsID + ", Timestamp=" + Timestamp + "]";
	}

}
