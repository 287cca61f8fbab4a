/*
 * Sends real-name verification data to the server and deletes it again, both through
 * AsyncTaskCommManager.httpGet under Config.API_FULUGOU. Both methods attach the member id read
 * from login storage for the given context, and both log the URL before sending.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.SaveRealAuthRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.litesuits.android.log.Log;

public class Dib2Manager {

	//实名认证
	public static void saveRealAuth(Context context,String name,String idNumber,String photoFront,String photoBack,String handPhotoFront,String handPhotoBack,
			String cashAccount, final AsyncTaskCommManager.CallBack callBack) {
		String urlString = Config.API_FULUGOU + "realAuth/saveRealAuth";
		Log.i("fulu_dib", "urlString :" + urlString);
		SaveRealAuthRequest request = new SaveRealAuthRequest();
		// The member id comes from the passed context, not from the application context, and the
		// other fields are copied without any check.
		request.mid = LoginUtil.getMid(context);
		request.name=name;
		request.idNumber=idNumber;
		request.photoFront=photoFront;
		request.photoBack=photoBack;
		request.handPhotoFront=handPhotoFront;
		request.handPhotoBack=handPhotoBack;
		request.cashAccount=cashAccount;
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	//删除实名认证
	public static void deleteRealAuthInfo(Context pContext,final AsyncTaskCommManager.CallBack callBack) {
		String urlString = Config.API_FULUGOU + "realAuth/deleteRealAuthInfo";
		Log.i("fulu_dib", "urlString :" + urlString);
		// The plain base request is enough here because the member id is the only field sent.
		AsyncTaskCommRequest request = new AsyncTaskCommRequest();
		request.mid = LoginUtil.getMid(pContext);
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
}
