package com.belredex.app.android.domain;

/**
 * <p>
 * Description: 订单接口
 * </p>
 */
public class GetCreateOrder2 extends BaseDomain {
	public String CouponObjectID;// 优惠券
	public String Ecode;
	public String GoodsID;// 商品 id
	public String OutOrderID;// 第三方订单号
	public String TBGoodsID;// 淘宝id
	public String Token;// token
	public String GoodsName;// 商品名
	/**
	 * Type, region, server and game each have a name field and a separate id field.
	 */
	public String ChargeType;// 充值类型
	public String ChargeTypeID;// 充值类型id
	public String ChargeAccount;// 充值账号
	public String ChargeRegion;// 区
	public String ChargeRegionID;// 区id
	public String ChargeServer;// 服务器
	public String ChargeServerID;// 服务区id
	public String ColumnID;// 接口字段
	/**
	 * Purchase count is text; parse it before arithmetic.
	 */
	public String BuyNum;// 购买 数量
	public String ChargeGame;// 游戏名字
	public String ChargeGameID;// 游戏 id
}
