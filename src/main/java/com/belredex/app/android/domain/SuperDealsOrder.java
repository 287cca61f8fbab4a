package com.belredex.app.android.domain;

/**
 * 
 * 我的订单
 */
public class SuperDealsOrder
{
	public String OrderID; //	订单号
	public String OrderTime; //	下单时间
	public int OrderStatus; //	订单状态码 ,1   未付款  2   已付款 3   已到账(已发货)
	public int PaymentModeID; //	支付方式 （0 未付款，1：支付宝，2：银行卡，3：余额支付，4：财付通，5：网银在线，6：微信支付, 7:苹果支付）
	public String RefundTime; //	退款时间
	public String FinishTime; //	订单完成时间
	public String SettleAccount; //	结算帐户
	public String SupplierName; //	供货商名称
	public String AlipayNo; //	支付宝交易号
	public String OtherMsg; //	订单支付时其它信息
	public String TbOrderID; //	淘宝对应订单号(仅淘宝支付)
	public String CategoryCode; //	分类编号
	public String B2CGoodsID; //	商品编号
	public String B2CParvalueID;
	public String GoodsName; //	商品名称
	public String ParValue; //	面值
	public String OrderAmount; //	订单金额
	public String ChargeAccount; //	充值帐号
	public String ChargeRegion; //	充值地区
	public String ChargeServer; //	充值服务器
	public String ChargeType; //	充值方式
	public String AmountMessage; //	金额提示信息
	public String AmountPercent; //	价格最低百分比（金额折扣或增加情况）
	public int MemberExp; //	会员经验（如需购物需要支付会员经验则显示）
	public int RewardPoints; //	支付赠送积分
	public String ImgAddr; //	商品图片路径
	public String CatalogID; //	商品所在分类ID
	public String CatalogName; //	商品所在分类名称
	public String ChargeRegionID; //	大区域ID,非空时,表示后面的充值地区名称存的是ID，需要地区接口来还原名称
	public String TimeMessage; //	充值时间提示信息
	public String failReason;  //  充值失败原因
	public String failTime;  //   充值失败时间
	public String closeTime; //  	订单关闭时间
	public int TbPoints; //	淘宝魔豆支付金额
	/**
	 * B2C交易状态码
	 */
	public int B2COrderStatus;
	/**
	 * KM订单交易状态码
	 */
	public int KMOrderStatus;

	/**
	 * 退款流水号
	 */
	public String refundID;

	/**
	 * 会员经验（如需购物需要支付会员经验则显示）
	 */
	public int TbExp;

	/**
	 * 活动名称
	 */
	public String activeName;
	/**
	 * 活动网址
	 */
	public String activeUrl;
	
	public String goodsChargeType;
	
	//礼品卡支付后用到的
	public String cardNumber;				//卡号
	public String cardUserTip;				//卡卡使用方法提示信息

	public String kamenID;
	public String kamenTime;
	public double orderPrice;
	public int goodsID; //	商品ID
	public int orderCount; //	订单数量
	/**
	 * Held as a float, so cent values may not be exact; it is 0 when unset.
	 */
	public float CashBackAmount; //返现金额
	/**
	 * This is a separate field from the string OrderAmount. Java names are case-sensitive, so each
	 * is set and read on its own.
	 */
	public double orderAmount;
	public String enableActiveUrl;
	public String paymentID; //充值流水号
	public String paymentTime; //	付款时间
	public int timeout;
	/**
	 * This is a separate field from RefundTime above, despite the same comment text.
	 */
	public String refundTime; //	退款时间
	public String goodsName;
	public String imgAddr;
	/**
	 * orderID, orderTime, goodsName and imgAddr are separate from OrderID, OrderTime, GoodsName
	 * and ImgAddr. Filling one leaves its twin null.
	 */
	public String orderID;
	public String orderTime;
}
