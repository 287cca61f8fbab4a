/*
 * Order lookup request with an order id and an appkey block that repeats BaseDomain's member,
 * device, version and key fields. The inner AppKeyInfo is non-static, so creating one needs an
 * enclosing GetPingOrderData.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.request.AsyncTaskCommRequest;

public class GetPingOrderData extends AsyncTaskCommRequest{

	public String orderId;
	public AppKeyInfo appkey;
	
	public class AppKeyInfo{
	public String MemberID;
	public String OrderID;
	public String UniqueCode;
	public String Usertype;
	public String DeviceType = "Android";
	public String Version;
	public String YzmKey;
	}
}
