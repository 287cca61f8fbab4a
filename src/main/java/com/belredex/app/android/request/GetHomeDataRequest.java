/*
 * Carries a HomeDataRequest in public appkey, and does not extend BaseRequest.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.HomeDataRequest;

public class GetHomeDataRequest {
	public HomeDataRequest appkey;
}
