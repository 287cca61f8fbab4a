/*
 * Request carrying a column id and a system name as strings, extending AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

/**
 * 获取banner列表
 * 
 * @fileName ZiXunGetBannerListRequest.java
 */
public class ZiXunGetBannerListRequest extends AsyncTaskCommRequest {
	public String columnId;
	public String systemName;
}
