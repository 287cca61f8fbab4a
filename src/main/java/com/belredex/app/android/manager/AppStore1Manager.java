/*
 * Builds the two verification-code requests used for order creation and sends them with no header
 * through AsyncTaskCommManager.httpGet. The raw reply string goes to the CallBack. verifyCodeSend
 * fills in the phone number and the mid. verifyCodeVerify fills in the mid, the code the user
 * typed and a fixed verifyType. Both branches of the Config.curVersion check build the same path
 * under Config.API_FULUGOU.
 */
package com.belredex.app.android.manager;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AppStore1_SendMessageRequest;
import com.belredex.app.android.request.AppStore1_VerifyMessageRequest;
import com.belredex.app.android.utils.LoginUtil;

/**
 * 
 * 与appstore类似的功能接口类
 */
public class AppStore1Manager {
	/**
	 * 发送验证码
	 * 
	 * @param callBack
	 */
	public static void verifyCodeSend(AsyncTaskCommManager.CallBack callBack) {
		String urlString;
		if (Config.curVersion == Config.IS_ALPHA) {
			urlString = Config.API_FULUGOU + "Commo/verifyCode/send";
		} else {
			urlString = Config.API_FULUGOU + "Commo/verifyCode/send"
					.replace("", "");
		}
		AppStore1_SendMessageRequest appStore2_SendMessageRequest = new AppStore1_SendMessageRequest();
		appStore2_SendMessageRequest.phone = FuluSdk.getPhone();
		appStore2_SendMessageRequest.mid = LoginUtil.getMid(
				FuluApplication.getContext());
		// The null header has no effect, because neither httpGet overload reads its header
		// argument.
		AsyncTaskCommManager.httpGet(urlString, appStore2_SendMessageRequest,
				null, callBack);
	}

	/**
	 * 判断验证码
	 * 
	 * @param VerifyCode
	 *            验证码数字
	 * @param callBack
	 */
	public static void verifyCodeVerify(String VerifyCode,
			AsyncTaskCommManager.CallBack callBack) {
		String urlString;
		if (Config.curVersion == Config.IS_ALPHA) {
			urlString = Config.API_FULUGOU + "Commo/verifyCode/verify";
		} else {
			urlString = Config.API_FULUGOU + "Commo/verifyCode/verify"
					.replace("", "");
		}
		AppStore1_VerifyMessageRequest appStore1_VerifyMessageRequest = new AppStore1_VerifyMessageRequest();
		appStore1_VerifyMessageRequest.mid = LoginUtil.getMid(
				FuluApplication.getContext());
		appStore1_VerifyMessageRequest.verifyCode = VerifyCode;
		// verifyType always has this fixed value, so this method checks only codes of that one
		// kind.
		appStore1_VerifyMessageRequest.verifyType = "createOrder_verifyCode";
		AsyncTaskCommManager.httpGet(urlString, appStore1_VerifyMessageRequest,
				null, callBack);
	}

}
