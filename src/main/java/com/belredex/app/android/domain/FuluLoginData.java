/*
 * Login request that adds RefMemberID, FuluToken, DeviceTypeCode and Timestamp to BaseDomain.
 */
package com.belredex.app.android.domain;

public class FuluLoginData extends BaseDomain{ 

	public String RefMemberID;
	public String FuluToken;
	public String DeviceTypeCode;
	public String Timestamp;
}
