package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetQQGoods
 * </p>
 * <p>
 * Description:QQ 游戏 商品提交参数
 * </p>
 */
public class GetQQGoods extends BaseDomain {
	public String ColumnID, Timestamp, LoginModeID;

	/**
	 * Prints the column id and timestamp but leaves out LoginModeID.
	 */
	@Override
	public String toString() {
		return "GetQQGoods [ColumnID=" + ColumnID + ", Timestamp=" + Timestamp + "]";
	}

}
