/*
 * Data holder for a response: numeric id, result status, memo text and a DeloginResponseData
 * result.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.thirdomain.DeloginResponseData;

public class DeLoginResponse4 {
	public int id;
	public int resultStatus;
	public String memo;
	public DeloginResponseData result;
}
