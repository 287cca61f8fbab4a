/*
 * Result shown after a payment finishes, held in public fields with no logic. Text fields default
 * to null, while the int, float and boolean fields default to zero or false. A reader therefore
 * cannot tell an unset tbPoints or cashBack from a real zero.
 */
package com.belredex.app.android.domain;

/**
 * 支付完成
 *
 */
public class PayDoneData {
	public String resMsg;					//	失败时的描述信息		
	public String OrderAmount;				//	订单金额				
	public String GoodsName;				//	商品名称				
	public String ImgAddr;					//	商品图片				
	public int tbPoints;					//	获得的魔豆(仅淘豆支付才有)				
	public int points;						//	单独的积分(仅用户选择积分支付或现金+积分才有)	points
	public String MemberFlag;				//1：淘宝或QQ登录

	public String qqNickName;
	public String qqAccount;
	public String qqIcon;
	public String orderStatusCode;

	public boolean isInList;				//是否在订单列表页进行的支付
	public String activeName;				//活动名称
	public String activeUrl;				//活动网址
	public String enableActiveUrl;
	
	public String goodsChargeType;
	
	public String cardNumber;				//卡号
	public String cardUserTip;				//卡卡使用方法提示信息
	
	public float cashBack;				//返现

	public int tbExp;
	public int MemberExp;
}
