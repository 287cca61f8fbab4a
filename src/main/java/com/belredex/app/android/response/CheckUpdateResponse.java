/*
 * Response whose data holds an update code and a VersionInfo with version, remark, URL, size and
 * two flag strings.
 */
package com.belredex.app.android.response;

public class CheckUpdateResponse {
	public String code;
	public String msg;
	public CheckUpdateInfo data;
	public class VersionInfo {
		public String version;
		public String updateRemark;
		public String versionUrl;
		public String totalSize;
		public String isUpdateTips;
		public String isCompelUpdate;
	}
	public class CheckUpdateInfo {
		// 当updateCode = 1的时候直接走强制更新流程
		public String updateCode;
		public VersionInfo version;
	}
}
