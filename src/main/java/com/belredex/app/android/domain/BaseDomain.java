/*
 * Common request fields. DeviceType is preset to Android, and Version is read from
 * Util.getVersionCode each time an object is constructed.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.utils.Util;

public class BaseDomain {
	public String MemberID;
	public String DeviceType = "Android";
	public String Version = Util.getVersionCode();
	public String UniqueCode;
	public String Usertype;
	public String YzmKey;
}
