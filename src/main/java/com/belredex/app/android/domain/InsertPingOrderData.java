/*
 * Order-creation request on top of BaseDomain: goods, role, charge region and server, payment
 * mode, charge account and password, client IP, price, counts, coupon, channel, contact and device
 * details. Every field is a String, so values such as Price and Count travel as text.
 */
package com.belredex.app.android.domain;

public class InsertPingOrderData extends BaseDomain{

	public String GoodsID;
	public String RoleName;
	public String ChargeServer;
	public String ChargeRegion;
	public String PaymentModeID;
	public String ChargeAccount;
	public String ChargePWD;
	public String ClientIP;
	public String Price;
	public String ChargeType;
	public String RemainingNumber ;
	public String ParvalueNumber;
	public String CouponObjectID;
	public String ChannelCode;
	public String Count;
	public String Memo;
	public String Cookies;
	public String ContactType;
	public String OtherMsg;
	public String OrderEntrance;
	public String Device;
	public String Edition;
	public String CustomChargeRegion;
}
