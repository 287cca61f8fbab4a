/*
 * Builds a paged activity-list request and posts it through BaseHttpManager. The reply is parsed
 * as ActivityResponse and handed to the caller's listener.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetActivity;
import com.belredex.app.android.response.ActivityResponse;

public class ActManager {


	public static void loadActiData(
			Context context,
			String PageNo,
			BaseHttpManager.ApiCallListener pApiCallListener) {
		// With a null context nothing is sent and the listener is never called.
		if (context != null) {
			String url = Config.API_SERVER_HOST_TEST + "/GetActivityListV2/";
			GetActivity getJiFenDetail = new GetActivity();
			getJiFenDetail.PageNo = PageNo;
			// Page size is fixed at ten; only the page number comes from the caller.
			getJiFenDetail.PageSize = "10";
			// The common request fields are filled in before the post.
			ComonManager.addBaseData(context, getJiFenDetail);
			BaseHttpManager.post(context, url, getJiFenDetail,
					ActivityResponse.class, false,pApiCallListener);
		}
	}

}
