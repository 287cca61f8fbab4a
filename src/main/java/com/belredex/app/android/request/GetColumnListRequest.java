/*
 * Request whose only own field is pageSize; mid and logInfo are inherited.
 */
package com.belredex.app.android.request;

public class GetColumnListRequest extends AsyncTaskCommRequest {

	/** 每页记录数 */
	public String pageSize;
}
