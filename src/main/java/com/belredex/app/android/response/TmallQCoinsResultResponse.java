/*
 * Adds to HighBaseResponse a data bean holding two lists of the same QCoinsResult type.
 */
package com.belredex.app.android.response;

import java.util.List;

public class TmallQCoinsResultResponse extends HighBaseResponse {

	public QCoinsResultBean data;

	public class QCoinsResultBean {
		/**
		 * tList 天猫商品数据
		 */
		public List<QCoinsResult> tList;
		/**
		 * pList 供应商数据
		 */
		public List<QCoinsResult> pList;
	}

	/**
	 * supplyId is an int, so it reads 0 when absent, while every other field is a nullable string.
	 */
	public class QCoinsResult {
		/**
		 * 分钟数，例如“10”，代表10分钟
		 */
		public String accountTime;
		/**
		 * 图片地址，
		 */
		public String img;
		/**
		 * 商品价格
		 */
		public String price;
		/**
		 * 旧商品ID
		 */
		public String oldGoodsId;
		/**
		 * 供应商名字
		 */
		public String supplierName;
		/**
		 * 供应商ID
		 */
		public int supplyId;
		/**
		 * 天猫商品ID（点击进入该链接）
		 */
		public String itemId;

	}
}
