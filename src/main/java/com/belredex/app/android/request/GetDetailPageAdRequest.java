/*
 * Request carrying columnId and systemName strings plus inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class GetDetailPageAdRequest extends AsyncTaskCommRequest {

	public String columnId;
	public String systemName;
}
