package com.belredex.app.android.request;

public class GetHomeBannerV11Request extends AsyncTaskCommRequest {

	/**
	 * The same system and version fields as GetGoodsListBySpecialOfferIdRequest, without paging.
	 */
	public String systemName;//系统名称 windows=1, apple=2, android=3
	public String currentVersionNumber;//	当前版本号
	public String versionName;//	当前版本名
}
