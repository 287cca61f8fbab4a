/*
 * Order parameters held as public Strings; implementing Serializable lets Java serialization write
 * the whole object, and every field is a String, which is itself serializable.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

/** 订单参数对象 **/
public class B2COrderSerializable implements Serializable  {
	public String goodsName; // 商品名字用于显示
	public String goodsId;//       skuid用于跳转充值中心
	public String jifen;// 积分
	public String OrderShow;// 商家是否推送		主要用于1和2
	public String PaymentModeID; // 订单标号
	public String ChargeAccount ;    //科目人
	public String OrderID ;// 用于开启那个要查询的
	public String Memo;
	public String orderTime;// 创建时间
 
	public String goodsType;
 
	public String ChargeRegion; // 区
	public String ChargeServer; // 服
	public String ChargeType;
	public String OtherMsg; // 聊天id-名称
	 
	
	/**
	 * Prints only account, OtherMsg, goodsId, region, server, Memo and ChargeType; goodsName,
	 * jifen, OrderID, orderTime and the other fields stay out of the text.
	 */
	@Override
	public String toString() {
		return "B2COrderSerializable [PaymentModeID="
				+ ", ChargeAccount=" + ChargeAccount    
				+ ", OtherMsg=" + OtherMsg
				+ ", goodsId=" + goodsId    
				+ ", ChargeRegion=" + ChargeRegion  
				+ ", ChargeServer=" + ChargeServer  
				+ ", Memo="  + Memo + ", ChargeType=" + ChargeType + "]";
	}
 
}
