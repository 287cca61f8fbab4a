package com.belredex.app.android.request;

/**
 * The numbering for type differs from the type field in GetGameRoleOfGOKRequest.
 */
public class GetGameAreaByGOKRequest extends AsyncTaskCommRequest {

	/**
	 * qq：0，微信：1
	 */
	public String platform;

	/**
	 * 1-3，3为二级渠道，1、2 为 一级渠道, 1 （目前普通渠道id都要传这个）
	 */
	public String type;
}
