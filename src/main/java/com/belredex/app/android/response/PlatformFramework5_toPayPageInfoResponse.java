/*
 * Reply holder for a pay page: data is a list of PlatformFramework5_PayPageInfo, each describing
 * one goods entry with its account rules, price and allowed PayType choices. Further inner classes
 * model input fields as inputText and colText pairs, plus charge type options. All of them are
 * non-static, so each instance needs an enclosing response object.
 */
package com.belredex.app.android.response;

import java.io.Serializable;
import java.util.List;

public class PlatformFramework5_toPayPageInfoResponse {

	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 数据 */
	public List<PlatformFramework5_PayPageInfo> data;

	public class PlatformFramework5_PayPageInfo {
		/** 充值账号 */
		public String account;
		/** 供应商 */
		public String supplierName;
		/** 游戏名称 */
		public String goodsName;
		/** 接口号 */
		public String interfaceCode;
		/** 默认名 */
		public String defaultName;
		/** 旧商品id */
		public String oldGoodsId;
		/** 类型名 */
		public String catalogTypeCode;
		/** 商品id */
		public String goodsId;
		/** 目录id */
		public String catalogId;
		/** 充值类型 */
		public String rechargeType;
		/** 范围 */
		public String parvalueName;
		/** 正则数组 */
		public String regexArray;
		public String colName;
		/** 价格 */
		public String price;
		/** 充值账号说明 */
		public String accountCaption;
		/** 数量 */
		public String amount;

		/** 商品编号 */
		public String goodsNo;
		public String remarks; // 充值须知说明（注意事项）
		/**
		 * Kept as a string, so it is compared against the text true or false rather than read as a
		 * boolean.
		 */
		public String showGameInfo;// 是否显示游戏认证信息true/false，

		/** 支付方式。支付方式中已经包含分流。 */
		public List<PayType> payType;

	}

	/** 充值账号。 */
	public class RemainingNumber {
		public String inputText;
		public String colText;

	}

	/** 充值密码 */
	public class ChargePWD {
		public String inputText;
		public String colText;
	}

	/** 充值区 */
	public class CustomChargeRegion {
		public String inputText;
		public String colText;
	}

	/** 角色名称 */
	public class RoleName {
		public String inputText;
		public String colText;
	}

	/** 联络方式 */
	public class ContactType {
		public String inputText;
		public String colText;
	}

	/** 充值数据 */
	public class ChargeType {
		public String name;// 名字
		/**
		 * Each entry is a ChargeTypeData, the only class in this file marked Serializable.
		 */
		public List<ChargeTypeData> chargeTypeData;
	}

	/** 充值数据中的数据 */
	public class ChargeTypeData implements Serializable {
		public String typeId;// 类型Id
		public String typeDisplay;// 类型显示内容
	}

	/** 支付方式 */
	public class PayType {
		public String payId;// 支付Id
		public String rateValue;// 支付方式说明
	}
}
