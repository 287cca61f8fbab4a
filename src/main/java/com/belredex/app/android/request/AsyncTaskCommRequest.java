/*
 * Parent of many request classes here, adding the member mid and a LogInfo on top of BaseH5Domain.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.domain.BaseH5Domain;

/**
 * 公共请求类
 */
public class AsyncTaskCommRequest extends BaseH5Domain {
	public String mid;
	
	public LogInfo logInfo;
	
}
