/*
 * Wraps the server's userBalance payment-password endpoints. Each method builds a URL from
 * Config.Fulugou and fills a ChangeFunction1_SetPwdRequest with the stored mid and its own fields.
 * It then attaches a fresh LogInfo stamped with the current time and sends the request through
 * AsyncTaskCommManager.httpGet. On success, the raw response string goes to the caller. On
 * failure, the wrapper only shows a network-error toast, and the caller's callback never receives
 * onFailure, so callers cannot wait on a failure signal.
 */
package com.android.fulusdk.manager;

import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.bean.LogInfo;
import com.android.fulusdk.request.ChangeFunction1_SetPwdRequest;
import com.android.fulusdk.util.CommToast;

public class ChangeFunction1_SetPwdManager {

	/**
	 * 修改或是设置支付密码
	 */
	public static void setPayPwd(String payPwd, final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "userBalance/setPayPwd";
		// equals is called on Config.curVersion, so it must be non-null whenever any of these
		// methods runs.
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		// Read on every call rather than cached, so a change of stored mid between calls is picked
		// up; an absent mid is sent as an empty string.
		request.mid = SPUtil.getStringValue("mid", "");
		request.payPwd = payPwd;
		request.logInfo = new LogInfo();
		// log_time is epoch milliseconds, turned into a decimal string by concatenation.
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/*
	 * 判断是否存在支付密码
	 */
	public static void payPwdExists(final AsyncTaskCommManager.CallBack callback) {
		// The answer to whether a password exists arrives only as the raw success string, which
		// the caller must parse.
		String url = Config.Fulugou + "userBalance/payPwdExists";
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		// Only mid is set here; payPwd and the other request fields are left at their defaults.
		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		request.mid = SPUtil.getStringValue("mid", "");
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/*
	 * 验证支付密码
	 */
	public static void checkPayPwd(String payPwd, final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "userBalance/checkPayPwd";
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		request.mid = SPUtil.getStringValue("mid", "");
		// Same request shape as setPayPwd; only the endpoint path differs.
		request.payPwd = payPwd;
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/*
	 * 更新支付密码
	 */
	public static void resetPayPwd(String oldPayPwd, String newPayPwd, final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "userBalance/resetPayPwd";
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		request.mid = SPUtil.getStringValue("mid", "");
		// Unlike resetPayPwdByValiCode, this variant sends the old password instead of a
		// verification code.
		request.oldPayPwd = oldPayPwd;
		request.newPayPwd = newPayPwd;
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/*
	 * 发送支付密码验证码
	 */
	public static void sendSMSCode(String phoneNo, final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "userBalance/sendSMSCode";
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		request.mid = SPUtil.getStringValue("mid", "");
		// Pairs with resetPayPwdByValiCode, which submits the received code as valiCode.
		request.phoneNo = phoneNo;
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}

	/*
	 * 通过验证码重置支付密码
	 */
	public static void resetPayPwdByValiCode(String valiCode, String newPayPwd,
			final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "userBalance/resetPayPwdByValiCode";
		if (!Config.curVersion.equals("A"))
			url = url.replace("", "");

		ChangeFunction1_SetPwdRequest request = new ChangeFunction1_SetPwdRequest();
		request.mid = SPUtil.getStringValue("mid", "");
		request.valiCode = valiCode;
		request.newPayPwd = newPayPwd;
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(url, request, null, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				callback.onSuccess(s);
			}

			@Override
			public void onFailure() {
				CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
			}
		});
	}
}
