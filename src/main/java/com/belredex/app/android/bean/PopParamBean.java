package com.belredex.app.android.bean;

/**
 * 封装页面传递的信息
 * 
 */
public class PopParamBean {
	public String coupon;//优惠券id

	public String inputFormat;// 输入格式
	public String accTitle;// 帐号名称
	public String pwdTitle;// 密码名称
	public String goodsId;// 商品id
	public String goodsName;// 商品名
	public String parValue;// 面值
	public String orderValue;// 计算优惠后的价格

	public String tbId;
	public String account;
	public String rewardPoints;// 积分
	public String IsLocal;// 是否为定位商品，1为是，0为否
	public String supplier;//0 手动充值，1 淘宝自动，2 拉卡拉， 3易宝，4 掌中付,

	public String cID;// 聊天id
	/**
	 * Area, server and other-info fields start as empty strings rather than null, so they can be
	 * joined or compared without a null check.
	 */
	public String areaId = "";// 区
	public String areaName = "";// 区
	public String serverId = "";// 服
	public String serverName = "";// 服
	public String cName;// 聊天名称
	public String otherMsg = "";// 其它信息
	
	/** 充值方式名称，如："维多币"，"恶魔石" **/
    public String  ChargeType = null;
	/** 充值方式ID **/
    public String  ChargeTypeId = null;

}
