/*
 * Home request whose versionCode is filled from Util.getVersionName() at construction, with
 * sysName fixed to Android.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.utils.Util;

public class AccounBox4_HomeRequest extends AsyncTaskCommRequest{
	public String sysName = "Android";
	public String versionCode = Util.getVersionName();
}
