package com.belredex.app.android.domain;

/**
 * <p>
 * Description:首页 活动 请求
 * </p>
 */
public class GetActivity extends BaseDomain {
	/**
	 * Paging values are held as strings, so numbers must be converted before setting.
	 */
	public String VersionType, PageNo, PageSize;
}
