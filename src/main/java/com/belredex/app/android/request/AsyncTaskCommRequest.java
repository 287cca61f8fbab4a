package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 公共请求类
 */
public class AsyncTaskCommRequest {
	/**
	 * Subclasses inherit mid and logInfo; classes extending BaseRequest must declare both
	 * themselves.
	 */
	public String mid;
	
	public LogInfo logInfo;
	
}
