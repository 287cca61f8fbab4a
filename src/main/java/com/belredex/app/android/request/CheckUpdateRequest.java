/*
 * Update-check request carrying systemCode, version and packageType, each as a string.
 */
package com.belredex.app.android.request;

public class CheckUpdateRequest extends AsyncTaskCommRequest {
	/** 系统编码 */
	public String systemCode;
	/** 版本编码 */
	public String version;
	/** 包类型：0，默认为单机；1，外网；2，黑帽；3，靖江；4，网盟 */
	public String packageType;
}
