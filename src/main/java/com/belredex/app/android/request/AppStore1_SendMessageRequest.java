/*
 * Request carrying a phone string plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AppStore1_SendMessageRequest  extends AsyncTaskCommRequest{

	public String phone;


}
