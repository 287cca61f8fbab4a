/*
 * Request carrying a searchWord string plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AccounBox5_SearchWordRequest extends AsyncTaskCommRequest {
	public String searchWord;
}
