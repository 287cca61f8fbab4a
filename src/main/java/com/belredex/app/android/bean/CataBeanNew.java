package com.belredex.app.android.bean;

/**cataBean的替代者（功能更为详细）**/
public class CataBeanNew {
	public int defaultIconId; // 默认图标id
	public String CatalogName; // 分类名称
	/**
	 * A new instance holds 0 for the type and the icon id until they are set.
	 */
	public int CatalogType; // 分类类型
}
