/*
 * Extends OKHttpBaseRespnse with a list of GetHomeBannerV11Response.BannerInfo as data.
 */
package com.belredex.app.android.response;

import java.util.List;

public class ZiXunGetBannerListResponse extends OKHttpBaseRespnse {
	/** 资讯banner列表 */
	public List<GetHomeBannerV11Response.BannerInfo> data;
}
