/*
 * Plain mutable holder for one order request with only public fields and no logic, so every value
 * stays null until a caller assigns it. Loop settings and order fields are all kept as text, so a
 * reader must parse numbers such as price or batchSize. The two maps hold request headers and
 * cookies keyed by name.
 */
package com.belredex.app.android.domain;

import java.util.List;
import java.util.Map;

public class NewOrderTestData {
	/**
	 * One header name can map to several values, so each entry holds a list instead of a single
	 * string.
	 */
	public Map<String, List<String>> headers;
	public Map<String, String> cookieReq;
	public String Balance;
	public String round;
	public String mid;
	public String time;
	//loop
	public String step;
	public String parameters;
	public String t;
	public String batchSize;
	//order
	public String pageIndex;
	public String typeId;
	public String fid;
	public String itemId;
	public String sid;
	public String serverId;
	public String regionId;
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
  	public String price;
  	public String device;
  	public String account;
  	public String parvalue;
    public String cookie;
    public String content;
    public String response;
    public String tradeId;
    public String timestamp;
    public String cashback;
    public String mkey;
}
