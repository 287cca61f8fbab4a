/*
 * Request carrying one id string alongside the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AccounBox5_DeleteLatelyRecordRequest extends AsyncTaskCommRequest {
	public String id;
}
