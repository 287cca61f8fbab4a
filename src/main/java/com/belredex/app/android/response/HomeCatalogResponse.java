/*
 * Extends BaseResponse with a list of CatalogBean entries and a time string.
 */
package com.belredex.app.android.response;

import java.util.ArrayList;

public class HomeCatalogResponse extends BaseResponse {

	public ArrayList<CatalogBean> hcList;
	public String time;

	/**
	 * This is a static nested class, so entries stand alone. Its IDs, type, background color and
	 * default icon are ints that default to 0.
	 */
	public static class CatalogBean {
		public int CatalogID;
		public String CatalogName;
		public String CatalogTitle;
		public String ImgSrc;
		public int CatalogType;
		public int catalogBgColor;//图标背景色
		public int defaultIconId;//默认图标ID
	}
}
