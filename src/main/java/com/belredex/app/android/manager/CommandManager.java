/*
 * Posts two requests to the public API through BaseHttpManager.postWithBase64. Each request
 * carries only the member ID and current key from LoginUtil. Replies are parsed as
 * CheckEnterResponse or GetNewAwardCountResponse and passed to the listener.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.CheckEnterData;
import com.belredex.app.android.response.CheckEnterResponse;
import com.belredex.app.android.response.GetNewAwardCountResponse;
import com.belredex.app.android.utils.LoginUtil;

public class CommandManager {


	public static void loadCommandEnterData(Context context, BaseHttpManager.ApiCallListener mApiCallListener) {
		// With a null context nothing is sent and the listener is never called.
		if (context != null) {
			String url = Config.API_PUBLIC+"comment/checkEnter/";
			CheckEnterData checkEnterData = new CheckEnterData();
			checkEnterData.mid= LoginUtil.getMid(context);
			checkEnterData.mkey=LoginUtil.getCurrentKey(context);
			// Unlike the other managers here, no common base fields are added, so the body holds
			// only mid and mkey.
			BaseHttpManager.postWithBase64(context, url, checkEnterData, CheckEnterResponse.class, false, mApiCallListener);
		}
	}

	public static void loadMyAwradNumData(Context context, BaseHttpManager.ApiCallListener mApiCallListener) {
		if (context != null) {
			String url = Config.API_PUBLIC+"common/getNewAwardCount/";
			CheckEnterData checkEnterData = new CheckEnterData();
			checkEnterData.mid= LoginUtil.getMid(context);
			checkEnterData.mkey=LoginUtil.getCurrentKey(context);
			BaseHttpManager.postWithBase64(context, url, checkEnterData, GetNewAwardCountResponse.class, false, mApiCallListener);
		}
	}

}
