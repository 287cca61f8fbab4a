/*
 * Carries a GetRongToken in public appkey, and does not extend BaseRequest.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetRongToken;

public class GetRongTokenRequest{
	public GetRongToken appkey;
}
