/*
 * Request carrying a deviceSerNo string plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class CheckNewCommerV11Request extends AsyncTaskCommRequest {

	public String deviceSerNo;
}
