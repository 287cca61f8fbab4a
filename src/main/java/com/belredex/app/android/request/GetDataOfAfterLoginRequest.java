/*
 * At construction, edition comes from Config, version from Util.getVersionName() and platformCode
 * is "1". mkey starts null until assigned.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

/**
 * 获取登录后数据
 */
public class GetDataOfAfterLoginRequest extends AsyncTaskCommRequest {
	public String edition = Config.getVersionTypeName();
	public String version = Util.getVersionName();
	public String platformCode = "1";
	public String mkey;

}
