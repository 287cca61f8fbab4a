package com.belredex.app.android.request;

public class GetGoodsListBySpecialOfferIdRequest extends
		AsyncTaskCommRequest {

	/**
	 * All codes, versions and paging values are strings; specialOfferId uses 1 to 3 as listed.
	 */
	public String specialOfferId;//专区类型 手游区： 1  游戏区：2  充值区：3
	public String systemName;//系统名称 windows=1, apple=2, android=3
	public String currentVersionNumber;//	当前版本号
	public String versionName;//	当前版本名
	public String currentPage;//	当前页
	public String pageSize;//	页字节
}
