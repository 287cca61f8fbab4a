/*
 * Ties the app session to the external SDK's login token: logging in with it, checking it, and
 * clearing local session state on logout. checkLoginToken asks the SDK whether the token is still
 * valid. On any answer other than "true", it logs out, posts a position event with index 4, and
 * shows one non-cancelable re-login dialog held in the static yidiDialog. The V1 methods post
 * DES3-encoded identity fields to API_SERVER_HOST. fuluLogin instead sends plain fields through a
 * Base64 GET under API_FULUGOU.
 */
package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.ralrira.im.manager.FuluIMAPI;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.FuluLoginData;
import com.belredex.app.android.domain.NotifyUpdateTBData;
import com.belredex.app.android.event.EventBus_LoginOut;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.request.FuluLoginRequest;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.FuluLoginResponse;
import com.belredex.app.android.response.LoginResponse;
import com.belredex.app.android.service.LoginService;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TOPUtils;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

public class FuluSdkManager {
	/**
	 * Non-null while the re-login dialog exists and cleared only by its confirm button, which
	 * keeps showYiDiLogin from stacking dialogs.
	 */
	public static Dialog yidiDialog = null;

	/**
	 * @param pContext
	 *            上下文
	 * @param pListener
	 *            回调
	 */
	public static void fuluLoginV1(Context pContext,
			BaseHttpManager.ApiCallListener pListener) {
        FuluLoginData pData = new FuluLoginData();
        pData.RefMemberID = "";
        pData.Timestamp = System.currentTimeMillis() + "";
        pData.DeviceTypeCode = "";
        // The same identity fields that addBaseData sets are filled here directly, alongside the
        // DES3-encoded SDK token.
        pData.FuluToken = DES3.encode(FuluSdk.getToken());
        pData.YzmKey = LoginUtil.getCurrentKey(pContext);
        pData.MemberID= LoginUtil.getCurrentUid(pContext);
        pData.Usertype = DES3.encode(LoginUtil.getCurrentUserType(pContext));
        pData.UniqueCode = DES3.encode(TOPUtils.getDeviceId(pContext));
		Log.i("test", "MemberID"+LoginUtil.getCurrentUid(pContext));
		Log.i("test", "Usertype"+DES3.encode(LoginUtil.getCurrentUserType(pContext)));
		Log.i("test", "UniqueCode"+DES3.encode(TOPUtils.getDeviceId(pContext)));
		Log.i("test", "JPushInterface.getRegistrationID()"+JPushInterface.getRegistrationID(pContext));
        // Posts to the V1 path on API_SERVER_HOST, not API_FULUGOU, and expects a LoginResponse.
        String url = Config.API_SERVER_HOST + "/FuluLoginV1/";
		BaseHttpManager.post(pContext, url, pData,
                LoginResponse.class, true, pListener);
	}

	/**
	 * 把当前淘宝账号（昵称与 openId）绑到本会员（升级淘宝登录）
	 */
	public static void notifyUpdateTBAccountV1(Context pContext,
			BaseHttpManager.ApiCallListener pListener) {
		NotifyUpdateTBData pData = new NotifyUpdateTBData();
		// addBaseData fills the identity fields first; the lines below add the Taobao nickname,
		// the open id and a second DES3-encoded device id as TBUniqueCode.
		ComonManager.addBaseData(pContext, pData);
		pData.RefMemberID = "";
		pData.Timestamp = System.currentTimeMillis() + "";
		pData.DeviceTypeCode = "";
		pData.TBname = AliBaichuanSDK.getTaobaoUserName();
		pData.OpenID = AliBaichuanSDK.getTaobaoOpenId();
		pData.TBUniqueCode = DES3.encode(TOPUtils.getDeviceId(pContext));
		BaseHttpManager.post(pContext, Config.API_SERVER_HOST + "/NotifyUpdateTBAccountV1/", pData,
				BaseResponse.class, true, pListener);
	}

	//登录接口
	public static void fuluLogin(final Context pContext,
								 final AsyncTaskCommManager.OKHttpCallBack callBack){
		FuluLoginRequest request = new FuluLoginRequest();
		request.deviceTypeCode = "1";
		request.fuluToken = FuluSdk.getToken();
		// Unlike fuluLoginV1, the token and device id are sent unencoded, and deviceTypeCode is
		// "1" rather than empty.
		request.uniqueCode = TOPUtils.getDeviceId(pContext);

		String urlString = Config.API_FULUGOU + "transplant/fuluLogin";

		AsyncTaskCommManager.okHttpBase64Get(pContext, urlString, request, FuluLoginResponse.class, callBack);
	}

	/**
	 * 判断是否已经登录
	 * 
	 * @param pContext
	 *            上下文
	 * @return true 已登录 false 未登录
	 */
	public static boolean isFuluLogin(Context pContext) {
		// Login state is only a non-empty SDK token: the context is unused, and the server is not
		// asked, which is what checkLoginToken does.
		String token = FuluSdk.getToken();
		if (!TextUtils.isEmpty(token)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 注销
	 */
	public static void logout(Context pContext) {
		// The context is ignored; both overloads run the same teardown.
		logout();
	}

	public static void logout() {
		FuluSdk.loginOut();
		GestrueManager.stopGestrueService(FuluApplication.getContext());
		// Preferences are reset to empty strings rather than removed, and the cached sorted
		// account list is set to null last.
		FuluSharePreference.putIsSign("");
		FuluSharePreference.putSignTime("");
		FuluSharePreference.putTBPoint("");
		FuluSharePreference.putRYToken("");
		FuluSharePreference.putTBUid("");
		FuluSharePreference.putTBOutKey("");
		EventBus.getDefault()
				.post(new EventBus_LoginOut());
		FuluApplication.getContext().startService(
				new Intent(FuluApplication.getContext(), LoginService.class));
		FuluIMAPI.logout();
		AliBaichuanSDK.logOut();// 淘宝注销
		FuluSharePreference.setDataList("accountbox5_sort_account", null);
	}

	/**
	 * 检查登录是否超时
	 */
    public static void checkLoginToken(final Context pContext,
                                       final com.android.fulusdk.manager.AsyncTaskCommManager.CallBack callBack) {
        FuluSdk.checkToken(new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// The caller's callback runs first with the raw result; after that the session is
				// torn down on anything other than exactly "true", including null.
				if (callBack != null) {
					callBack.onSuccess(result);
				}
				if (!"true".equals(result)) {
					logout();
					EventBus_MainActivity_CheckPosition position = new EventBus_MainActivity_CheckPosition();
					position.index = 4;
					EventBus.getDefault().post(position);
					showYiDiLogin(pContext);
				}
			}

			@Override
			public void onFailure() {
				// A failed check is only passed on to the caller and does not log out, so the
				// session survives errors.
				if (callBack != null) {
					callBack.onFailure();
				}
			}
		});
	}

    public static void showYiDiLogin(final Context pContext) {
        // Only one dialog exists at a time across repeated failures; since it cannot be cancelled,
        // its button is the only path that clears yidiDialog.
        if (yidiDialog == null) {
            yidiDialog = CommDialogManager.showCommDialog(pContext, "", "确定",
                    "", "登录失效，请重新登录", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(pContext, LoginActivity.class);
							pContext.startActivity(it);
							yidiDialog = null;
						}
					});
			yidiDialog.setCancelable(false);
		}
    }

    /**
     * 检查淘宝cookie是否过期
     */
    public static boolean checkTaoBaoCooie() {
        // Taobao login counts only when the Baichuan SDK reports a login and its open id equals
        // the Thirdparty_Uid stored for the "baichuan" relation; a missing relation returns false.
        ThirdPartyRelation relation = FuluSdk.getThirdPartyRelation("baichuan");
        if (AliBaichuanSDK.isLogin() && relation != null
                && relation.Thirdparty_Uid.equals(AliBaichuanSDK
                .getTaobaoOpenId())) {
            return true;
        } else {
            return false;
        }
    }
}
