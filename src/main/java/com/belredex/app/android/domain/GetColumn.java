package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetColumn
 * </p>
 * <p>
 * Description:获取 主页 分类 提交的数据
 * </p>
 */
public class GetColumn extends BaseDomain {
	/**
	 * Timestamp is kept as a string and stays null unless set.
	 */
	public String PlatformCode, Timestamp, ColumnID;
}
