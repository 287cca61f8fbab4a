/*
 * Runs a login in the background as soon as it is constructed. On success it stores the member ID,
 * key and points, and it reports the outcome through OnAutoFinishListener. Static helpers post a
 * login-exception report and the JPush registration ID through BaseHttpManager, and check a string
 * against a character whitelist.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.LoginFailDomain;
import com.belredex.app.android.domain.UpdatePushRegIdDomain;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.LoginResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginManager {

	private Context context;
	private AutoLoginManager.OnAutoFinishListener mOnFinishListener;


	public LoginManager(Context context,
										 AutoLoginManager.OnAutoFinishListener onFinishListener) {
		this.context = context;
		this.mOnFinishListener = onFinishListener;

		LoginTask loginTask = new LoginTask();
		loginTask.execute();
	}

	public class LoginTask extends
			AsyncTask<String, Integer, LoginResponse> {
		private long mLoginStartTime;

		public LoginTask() {
			mLoginStartTime = System.currentTimeMillis();
		}

		@Override
		protected LoginResponse doInBackground(String... params) {
			LoginResponse response = null;
			// Any exception from the login call is printed and leaves the result null, which
			// onPostExecute treats as failure.
			try {
				response = FuluApi.login(context);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			super.onPostExecute(result);

			// Status "0" is the only success. The stored user type is then reset to empty, so
			// ChargeManager.loadQQGoodsData afterwards takes its GetGoodsListV4 path.
			if (result != null && "0".equals(result.status)) {
				FuluAccountPreference.putUserType("");
				FuluSharePreference.putUid(result.MemberID);
				FuluSharePreference.putOutKey(result.YzmKey);
				FuluSharePreference.putPoint(result.Points);
				mOnFinishListener.onFinish(true);
			} else {
				mOnFinishListener.onFinish(false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}


	public static void loginFailRequest(Context context,String time,String request,String response,String code,String massage, BaseHttpManager.ApiCallListener pApiCallListener) {
		if (context != null) {
			LoginFailDomain data = new LoginFailDomain();
			data.Timestamp = time;
			data.Request = request;
			data.Response = response;
			// Concatenating with "" turns a null code into the string "null".
			data.Code = code + "";
			data.Message = massage;
			ComonManager.addBaseData(context, data);
			String url = Config.API_SERVER_HOST + "/LogLoginException/";
			BaseHttpManager.post(context, url, data, BaseResponse.class, true,pApiCallListener);
		}
	}

	public static void updatePushRegId(Context context, BaseHttpManager.ApiCallListener pApiCallListener) {
		UpdatePushRegIdDomain data = new UpdatePushRegIdDomain();
		data.RegId = JPushInterface.getRegistrationID(context);
		data.DeviceType = "1";
		ComonManager.addBaseData(context, data);
		String url = Config.API_SERVER_HOST + "/UpdatePushRegId/";
		BaseHttpManager.post(context, url, data, BaseResponse.class, true,pApiCallListener);
	}

	public static boolean isValidTagAndAlias(String s) {
		// Accepts only CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters, underscore and
		// hyphen. The {0,} quantifier also matches the empty string, so "tag_1" and "" pass while
		// "a b" fails. The pattern is compiled on every call.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
}
