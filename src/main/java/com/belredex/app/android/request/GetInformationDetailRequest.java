/*
 * Request carrying one infoId string plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class GetInformationDetailRequest extends AsyncTaskCommRequest {

	/** 资讯ID */
	public String infoId;
}
