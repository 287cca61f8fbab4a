/*
 * Guards account-changing calls with a token check. Every method first calls
 * FuluLoginAPI.checkToken. Only when the answer is anything other than the exact string "false"
 * does it forward its arguments and the caller's callback to the FuluLoginAPI method of the same
 * name. On "false" it logs the user out, shows a dialog saying the account signed in on another
 * device, and on click opens FuluSdkMainActivity; the caller's callback is never called in that
 * case. A failed token check is passed on as callback.onFailure, so the two network calls always
 * run in sequence.
 */
package com.android.fulusdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.util.CommDialogManager;

/**
 * 登录\修改信息的管理
 * 
 */
public class FuluLoginManager {
	/**
	 * 修改手机号码
	 * 
	 * @param callback
	 */
	public static void changePhoneNo(final Context context, final String messagecode, final String phoneno, final String type,
			final AsyncTaskCommManager.CallBack callback) {
		// The operation itself is sent only from inside this callback, after the check has
		// returned.
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String s) {
				// equals on the literal is null-safe, so a null response falls into the else
				// branch and the operation proceeds.
				if ("false".equals(s)) {//token失效
					// Logout happens before the dialog, so the session is already cleared whatever
					// the user does with the dialog.
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Unlike the other methods, this one neither finishes
											// the current screen nor sets a result; it only starts
											// the main activity on top.
											context.startActivity(new Intent(context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.changePhoneNo(context,messagecode, phoneno, type, callback);
				}
			}

			@Override
			public void onFailure() {
				// A failed token check ends the flow, and the phone change is never attempted.
				callback.onFailure();
			}
		});
	}

	/**
	 * 更新昵称
	 * 
	 * @param context
	 * @param nickname
	 * @param callback
	 */
	public static void updateNickname(final Context context, final String nickname, final AsyncTaskCommManager.CallBack callback) {
		// Same guard as changePhoneNo, but the logout click also sets result 100000 and finishes
		// the Activity before restarting the main screen.
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String s) {
				if ("false".equals(s)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										// context must be an Activity, or these casts throw when
										// the button is tapped; result code 100000 goes to the
										// activity that started this one for a result, before
										// finish.
										@Override
										public void onClick(View v) {
											((Activity) context).setResult(100000);
											((Activity) context).finish();
											context.startActivity(new Intent(context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.updateNickname(context, nickname, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/**
	 * 更新用户头像
	 * 
	 * @param context
	 * @param photo
	 * @param callback
	 */
	public static void updateUserHead(final Context context, final String photo, final AsyncTaskCommManager.CallBack callback) {
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String s) {
				if ("false".equals(s)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										// Only finishes the current Activity before opening the
										// main one; no result code is set here, unlike
										// updateNickname.
										@Override
										public void onClick(View v) {
											((Activity) context).finish();
											context.startActivity(new Intent(context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.updateUserHead(context,photo, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param pwd
	 * @param callback
	 */
	public static void changepPwd(final Context context, final String pwd, final String oldpwd, final AsyncTaskCommManager.CallBack callback) {
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String s) {
				if ("false".equals(s)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((Activity) context).setResult(100000);
											((Activity) context).finish();
											context.startActivity(new Intent(context, FuluSdkMainActivity.class));
										}
									});
				}else {
					// Argument order is kept as pwd first, then oldpwd, matching this method's own
					// parameters.
					FuluLoginAPI.changepPwd(context, pwd,oldpwd, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param messagecode
	 * @param password
	 * @param phoneno
	 * @param type
	 */
	public static void findpwd(final Context context, final String messagecode, final String password, final String phoneno,
			final String type, final AsyncTaskCommManager.CallBack callback) {

		// Recovery also runs behind the token check, so a "false" answer ends in logout rather
		// than recovery.
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String object) {
				if ("false".equals(object)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((Activity) context).setResult(100000);
											((Activity) context).finish();
											context.startActivity(new Intent(context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.findpwd(context, messagecode, password, phoneno, type, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/**
	 * 绑定第三方
	 * 
	 * @param thirdparty_uid
	 * @param thirdparty_type
	 * @param nickname
	 * @param callback
	 */
	public static void bindThirdParty(final String thirdparty_uid, final String thirdparty_type, final String nickname,
			final AsyncTaskCommManager.CallBack callback) {

		// There is no Context parameter, so the dialog and the click handler use
		// FuluSDKApplication.context instead.
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String s) {
				if ("false".equals(s)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(FuluSDKApplication.context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										// The click handler casts FuluSDKApplication.context to
										// Activity, so it must hold an Activity when tapped, or a
										// ClassCastException follows.
										@Override
										public void onClick(View v) {
											((Activity) FuluSDKApplication.context).setResult(100000);
											((Activity) FuluSDKApplication.context).finish();
											FuluSDKApplication.context.startActivity(new Intent(FuluSDKApplication.context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.bindThirdParty(thirdparty_uid, thirdparty_type, nickname, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/**
	 * 第三方帐号解除绑定
	 * 
	 * @param thirdparty_uid
	 * @param thirdparty_type
	 * @param callback
	 */
	public static void unBindThirdParty(final String thirdparty_uid, final String thirdparty_type, final AsyncTaskCommManager.CallBack callback) {
		// Same guard as bindThirdParty, forwarding only the uid and the type.
		FuluLoginAPI.checkToken(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String s) {
				if ("false".equals(s)) {//token失效
					FuluSdk.loginOut();
					CommDialogManager
							.showCommDialog(FuluSDKApplication.context, "", "确定", "", "您的账号已在其他的设备登录，请重新登录",
									null,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((Activity) FuluSDKApplication.context).setResult(100000);
											((Activity) FuluSDKApplication.context).finish();
											FuluSDKApplication.context.startActivity(new Intent(FuluSDKApplication.context, FuluSdkMainActivity.class));
										}
									});
				}else {
					FuluLoginAPI.unBindThirdParty(thirdparty_uid, thirdparty_type, callback);
				}
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

}
