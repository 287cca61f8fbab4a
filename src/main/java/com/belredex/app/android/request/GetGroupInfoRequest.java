/*
 * Request carrying a single groupId plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

/**
 * 获取分组信息
 */
public class GetGroupInfoRequest extends AsyncTaskCommRequest {

	public String groupId;
	
}
