/*
 * Helpers that stamp login identity onto outgoing request objects and bind a push device id to the
 * member. addBaseData fills a BaseDomain with the stored key and member id, plus the user type and
 * device id encoded with DES3. getBaseRequest wraps a domain in a BaseRequest.
 * bindTaobaoPushAccount sends the given device id together with the member id and app version
 * info.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.BaseDomain;
import com.belredex.app.android.newrequest.BaseRequest;
import com.belredex.app.android.request.TaoBaoPushBindAccountRequest;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TOPUtils;
import com.belredex.app.android.utils.Util;

public class ComonManager {
	public static void addBaseData(Context pContext, BaseDomain pBaseDomain){
		// Key and member id are copied as stored, while only the user type and device id pass
		// through DES3.encode; any values already on pBaseDomain are overwritten.
		pBaseDomain.YzmKey = LoginUtil.getCurrentKey(pContext);
		pBaseDomain.MemberID = LoginUtil.getCurrentUid(pContext);
		pBaseDomain.Usertype = DES3.encode(LoginUtil.getCurrentUserType(pContext));
		pBaseDomain.UniqueCode = DES3.encode(TOPUtils.getDeviceId(pContext));
	}
 public static BaseRequest getBaseRequest(BaseDomain pDomain){
	 BaseRequest tRequest = new BaseRequest();
	 // The domain object itself is stored as appkey, so later changes to it show up in the
	 // request.
	 tRequest.appkey = pDomain;
		return tRequest;
	}
	//绑定淘宝用户
	public static void bindTaobaoPushAccount(String deviceid,AsyncTaskCommManager.CallBack callBack) {
		TaoBaoPushBindAccountRequest request=new TaoBaoPushBindAccountRequest();
		request.mid = LoginUtil.getMid(FuluApplication.getContext());
		request.deviceid=deviceid;
		request.edition = Config.getVersionTypeName();
		request.version = Util.getVersionName();
		// os is fixed to "1" on every call, while edition and version come from Config and Util.
		request.os="1";
		String urlString;
		if (Config.curVersion == Config.IS_ALPHA) {
			urlString = Config.API_FULUGOU + ApiConstants.bindTaobaoPushAccount;
		} else {
			urlString = Config.API_FULUGOU +  ApiConstants.bindTaobaoPushAccount.replace("", "");
		}
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
}
