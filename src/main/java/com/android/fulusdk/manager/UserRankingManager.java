/*
 * Sends ranking account settings and real-name queries to the server through
 * AsyncTaskCommManager.httpGet, each request carrying the user mid read from SPUtil.
 * getAccountSetting turns blank inputs into null, adds the SDK's current head thumbnail and
 * nickname, and passes everything to accountSetting, which builds the URL and request body. The
 * raw reply travels back up to getAccountSetting, which Base64-decodes it and parses it as JSON
 * with Gson. Only a "10000" code reaches the caller, as onSuccess("成功"); in that path, errors end
 * in toasts and the caller's callback is not called. queryRealAuthInfo hands its callback straight
 * to httpGet.
 */
package com.android.fulusdk.manager;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.request.HighBaseRequest;
import com.android.fulusdk.request.UserRanking_AccountSettingRequest;
import com.android.fulusdk.response.ChangeFunction1_PayPwdExistsResponse;
import com.android.fulusdk.util.CommToast;
import com.google.gson.Gson;

public class UserRankingManager {
	/**
	 * 账号设置
	 */
	public static void getAccountSetting(String strSex, String strAge, String strXZ, String strAddress
			, String strCoordinate, String strBirth, final AsyncTaskCommManager.CallBack callBack) {
		// Blank strings become null, so these request fields stay null instead of holding empty
		// text.
		String sex = TextUtils.isEmpty(strSex) ? null : strSex;
		String age = TextUtils.isEmpty(strAge) ? null : strAge;
		String xz = TextUtils.isEmpty(strXZ) ? null : strXZ;
		String address = TextUtils.isEmpty(strAddress) ? null : strAddress;
		String coordinate = TextUtils.isEmpty(strCoordinate) ? null : strCoordinate;
		String birth = TextUtils.isEmpty(strBirth) ? null : strBirth;

		// The head thumbnail and nickname come from FuluSdk, not from the caller, so each call
		// resends the SDK's current values.
		accountSetting(sex, age, xz, FuluSdk.getHeadthumb(), FuluSdk.getNickname(), coordinate, address, birth, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					CommToast.showToast(FuluSDKApplication.context, "请求失败");
				} else {
					// accountSetting forwards the reply untouched, so the Base64 decoding happens
					// here, before Gson parsing.
					String strResult = new String(Base64.decode(result, Base64.DEFAULT));
					Log.i("fulu","accountSetting responseJson :" + strResult);
					ChangeFunction1_PayPwdExistsResponse response = new Gson().fromJson(strResult, ChangeFunction1_PayPwdExistsResponse.class);
					// Only code "10000" reaches the caller; any other code shows a toast.
					if (response != null && response.code.equals("10000")) {
						callBack.onSuccess("成功");
					} else {
						CommToast.showToast(FuluSDKApplication.context, "请求失败");
					}
				}
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/**
	 * 排行榜账号设置
	 */
	public static void accountSetting(String strSex, String strAge, String strXZ, String strHeadult
			, String strNickName, String strCoordinate, String strAddress, String strBirth, final AsyncTaskCommManager.CallBack callBack) {
		String urlString = Config.Fulugou + "rankingList/accountSetting";
		if (!Config.curVersion.equals("A")) urlString = urlString.replace("", "");
		Log.i("fulu","urlString :" + urlString);
		UserRanking_AccountSettingRequest request = new UserRanking_AccountSettingRequest();
		// With "" as the default, a missing stored value sends an empty mid.
		request.mid = SPUtil.getStringValue("mid", "");
		request.sex = strSex;
		request.age = strAge;
		request.constellation = strXZ;
		request.iconUrl = strHeadult;
		request.nickName = strNickName;
		request.coordinate = strCoordinate;
		request.address = strAddress;
		request.birth = strBirth;

		AsyncTaskCommManager.httpGet(urlString, request, null, new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				// The reply is forwarded raw, and decoding is left to the caller.
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure() {
				// A network failure is reported only by this toast; callBack.onFailure is not
				// invoked.
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/**
	 * 获取实名信息
	 */
	public static void queryRealAuthInfo(AsyncTaskCommManager.CallBack callBack) {
		String urlString = Config.Fulugou + "realAuth/queryRealAuthInfo";
		Log.i("fulu_dib", "urlString :" + urlString);

		HighBaseRequest request = new HighBaseRequest();
		request.mid = SPUtil.getStringValue("mid", "");

		// The caller's callback goes straight to httpGet, so it gets both outcomes and the
		// unparsed result.
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
}
