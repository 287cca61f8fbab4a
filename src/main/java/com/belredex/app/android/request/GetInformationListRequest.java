package com.belredex.app.android.request;

public class GetInformationListRequest extends AsyncTaskCommRequest {

	/** 栏目编码 */
	public String columnId;
	/** 是否是轮播标示 1:是 0:否 */
	public String slide;
	/**
	 * 标识 | graphicss:图文热销,conventions:常规资讯,mobiles:手游资讯 ,news: 燃
	 */
	public String id;

	/**
	 * Carries a page size but no current page field.
	 */
	public String pageSize;
}
