/*
 * Reply holder for settings: data is a static, Serializable ProductOptimizetion2ResponseData of
 * string flags plus one nested ActivityInfo.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

public class ProductOptimizetion2Response {
	/** 状态码 */
	public String code;

	/** 信息 */
	public String msg;

	/** 数据 */
	public ProductOptimizetion2ResponseData data;

	/**
	 * Non-static inner class, so each ActivityInfo instance holds a reference to an enclosing
	 * ProductOptimizetion2Response.
	 */
	public class ActivityInfo implements Serializable {
		/** 平台编号 */
		public String platformCode;
		/** id */
		public String id;
		/** 展示的名字 */
		public String name;
		/** 直接回复的条数 */
		public String replayCount;
		/** 图片链接 */
		public String imageUrl;
		/** 模板编号 */
		public String templateCode;
	}

	public static class ProductOptimizetion2ResponseData implements Serializable {
		public String autoTaoBaoYDHuaFei;
		public String autoTaoBaoYDLiuLiang;
		public String autoTaoBaoLTHuaFei;
		public String autoTaoBaoLTLiuLiang;
		public String autoTaoBaoDXHuaFei;
		public String autoTaoBaoDXLiuLiang;
		public String controlYDHuaFei;
		public String controlLTHuaFei;
		public String controlDXHuaFei;
		public String controlDXLiuLiang;
		/**
		 * Each mode field has a matching Desc string field alongside it that carries its text.
		 */
		public String writingMode;
		public String pageLoadingMode;
		public String iconUrls;
		public String writingModeDesc;
		public String pageLoadingModeDesc;
		public String pictureMode;// 广告是否展示 1否，2是
		public ActivityInfo activityInfo;
	}

}
