/*
 * Extends OKHttpBaseRespnse with GameToOrder, which collects display text, amounts, a
 * PointsDeduction block and a list of PayType options for placing an order.
 */
package com.belredex.app.android.response;

import java.util.List;

public class Props1GameToOrderResponse extends OKHttpBaseRespnse {

	/** 返回值 */
	public GameToOrder data;

	public class GameToOrder {

		public String iconUrl;
		/**游戏名字 */
		public String gameName;
		public String oldGoodsId;
		/**规则ID */
		public String ruleId;
		/** 商品名称 */
		public String goodsName;
		/** 标题 */
		public String title;
		/** 买卖方式 */
		public String buyDesc; 
		/** 手机号验证正则 */
		public String mobileRegx;
		public String gamePwdDesc; 
		
		public String supplierName;
		public String rewardGrowth;
		public String rewardPoints;
		
		/**代练要求*/
		public String agentRequire;
		
		/**
		 * Nested points settings; the field stays null unless filled in, so check it before
		 * reading its members.
		 */
		public PointsDeduction pointsDeduction;
		/** 角色名 */
		public String roleName;
		/** 订单金额 */
		public double orderAmount;
		/** 代练金额 */
		public double agentAmount;
		/** 可用优惠券数量 */
		public String couponUsableCount;
		/** 支付方式 */
		public List<PayType> payType;
		 
	}

	/**
	 * Broader than the PayType in the pay page reply: it adds name, balance and three more status
	 * strings.
	 */
	public class PayType {
		public String payId;
		/**费率 */
		public String rateValue;
		public String name;
		public String balance;
		public String iosShow;
		public String statusCode;
		public String availableCode;
	}
	
	public class PointsDeduction {
		public String levelName;// 等级名称
		public double pointsDeductionScale; // 积分抵用的百分比
		public double pointsConvert; // 积分兑换基本单位（数值为1的时候即是 1积分=1元，为0.1的时候 1积分=0.1元 ... ）
		public int deductionPoints; // 总抵用的积分数值
		/**
		 * Both this flag and levelEnabled are strings, so comparisons must use the text codes, not
		 * booleans.
		 */
		public String isEmployPoints; // 是否使用积分 （ 1- 使用 2-不使用）
		public String levelEnabled; // 等级是否允许 0 - 不允许 1-允许
		public int pointsSum; // 货币的总和
	}

}
