package com.belredex.app.android.response;

import java.util.List;

public class OperationalTools6_GetOrderDataResponse {

	/** 状态码 */
	public String code;

	/** 信息 */
	public String msg;

	/** 数据列表 */
	public List<Supply> data;

	/**
	 * Non-static inner class, so each Supply is bound to an enclosing response. Prices, ids and
	 * counts all arrive as strings.
	 */
	public class Supply {

		/** id */
		public String id;

		/** 供应id */
		public String supplyId;

		/** 应用id */
		public String faceId;

		/** 状态码 */
		public String statusCode;

		/** 创建时间 */
		public String createTime;

		/** 更新时间 */
		public String updateTime;

		/** 名字 */
		public String faceName;

		/** 供应商id */
		public String catalogId;

		/** 供应商名称 */
		public String supplyName;

		/** 供应商 */
		public String supplierName;

		/** 是否是默认供应商 */
		public String defaultName;

		/** 第三方供应商接口名 */
		public String channelCode;

		/** 第三方供应商接口描述 */
		public String channelName;

		public String colName;// 充值账号中文说明

		public String regexArray;// 充值账号规则

		public String iconURL;// 图片url

		public String goodsId;// 单品id

		public String goodsName;

		public String salePrice;// 商品售价

		public String officialPrice;// 商品官方价

		public String rechargeAccount;// （用户）账号

		public String rechargeAccountId;// 账号id

		public String oldGoodsId;

		public String couponObjectID;// 当前选中的优惠券对象ID，主要考虑到实际金额都是一样的，用常规的不能读取，在临时添加一个优惠券ID出来。
		/**
		 * A count held as a string; parse it before comparing with a number.
		 */
		public String usableCount;

		public String mAmount;// 多+
		public String mOrderLimit;// 多+
		public String mDiscountLimit;// 多+
		public String mPrice;// 多+
		public String mType;// 多+

		/**
		 * The only non-string field; it holds false until something sets it.
		 */
		public boolean expand;
	}
}
