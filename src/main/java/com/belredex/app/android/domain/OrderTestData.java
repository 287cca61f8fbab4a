/*
 * Adds order fields to whatever BaseLoopData supplies. It declares no methods, so values are set
 * and read directly, and each of its own fields stays null until assigned. Number-like fields such
 * as price, Balance and batchSize are text, so whoever reads them must parse them.
 */
package com.belredex.app.android.domain;

public class OrderTestData extends BaseLoopData {
	public String typeId;
	public String sid;
	public String itemId;
	public String serverId;
	public String regionId;
	public String price;
	public String GoodsID;
	public String ChargeType;
	public String ChargeGame;
	public String ChargeRegion;
  	public String ChargeServer;
  	public String Character;
  	public String Level;
  	public String tbAccount;
  	public String TbName;
  	public String ChargeGameID;
  	public String ChargePassword;
  	public String AccTitle;
  	public String PwdTitle;
  	public String Contact;
  	public String CouponObjectID;
  	public String OtherMsg;
  	public String Memo;
  	public String OrderEntrance;
  	public String ChannelCode;
  	public String IP;
  	public String Version;
  	public String Edition;
  	public String goodsId;
  	public String gameId;
  	public String account;
  	public String device;
  	public String Balance;
  	public String batchSize;
  	public String parentId;
  	public String tradeId;
}
