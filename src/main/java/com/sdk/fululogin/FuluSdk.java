/*
 * Static entry point of the login SDK. Each show method saves the caller's listener in a public
 * static field and then starts the matching activity, so the listener travels outside the Intent.
 * Calling a show method again replaces the saved listener. checkToken passes UserManager's result
 * on to an OnCheckListener. The getters read the token, phone, openId, name, nickname and avatar
 * from the private FULU_SDK preferences file, and clearToken blanks the token there.
 */
package com.sdk.fululogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sdk.fululogin.activities.ChangePhoneActivity;
import com.sdk.fululogin.activities.LoginActivity;
import com.sdk.fululogin.activities.RegisterActivity;
import com.sdk.fululogin.activities.ValidatePhoneActivity;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.data.response.LoginResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;

public class FuluSdk {
	public static Activity mCurrentActivity;
	public interface OnLoginListener {
		public void success(LoginResponse pLoginResponse);
		public void fail(BaseResponse response);
	}
	public interface OnCheckListener {
		public void success(CheckResponse pCheckResponse);
		public void fail(BaseResponse response);
	}
 	/**
 	 * Both listeners are stored before the activity starts, so they are already set when
 	 * LoginActivity opens; its result returns to the caller's onActivityResult under requestCode.
 	 */
 	public static void showLogin(int requestCode, Activity activity, OnLoginListener listener, View.OnClickListener pOnClickListener) {
 		mOnLoginListener = listener;
 		mUpdateListener = pOnClickListener;
 		Intent intent = new Intent(activity, LoginActivity.class);
 		activity.startActivityForResult(intent, requestCode);
 	}
 	public static BaseHttpManager.BaseCallListener mRegisterBaseCallListener;
 	public static BaseHttpManager.BaseCallListener mResetPassWordBaseCallListener;
 	public static OnLoginListener mOnLoginListener;
 	public static View.OnClickListener mUpdateListener;
  	/**
  	 * Tags the launch with "from" = RegisterFormNull (1), as distinct from
  	 * RegisterFormLoginActivity (0) and RegisterFormResetPassWord (2).
  	 */
  	public static void showRegister(Activity activity, BaseHttpManager.BaseCallListener listener) {
 		mRegisterBaseCallListener = listener;
 		Intent intent = new Intent(activity, RegisterActivity.class);
 		intent.putExtra("from", Config.RegisterFormNull);
 		activity.startActivity(intent);
 	}
	/**
	 * Same as the two-argument version but also prefills the phone and nickName extras; a null
	 * value is stored as a null extra.
	 */
	public static void showRegister(Activity activity, String phone, String nickName, BaseHttpManager.BaseCallListener listener) { 		
		mRegisterBaseCallListener = listener;
 		Intent intent = new Intent(activity, RegisterActivity.class);
 		intent.putExtra("from", Config.RegisterFormNull);
 		intent.putExtra("phone", phone);
 		intent.putExtra("nickName", nickName);
 		activity.startActivity(intent);
	}
 	/**
 	 * Password reset begins at phone validation. Its listener waits in its own field, separate
 	 * from the register listener, so neither flow overwrites the other.
 	 */
 	public static void showResetPassword(Activity activity, BaseHttpManager.BaseCallListener listener) {
 		mResetPassWordBaseCallListener = listener;
		Intent intent = new Intent(activity, ValidatePhoneActivity.class);
		activity.startActivity(intent);
 	}
	 public static BaseHttpManager.BaseCallListener mChangePhoneListener;
	 /**
	  * Replaces any earlier change-phone listener before opening ChangePhoneActivity.
	  */
	 public static void showChangePhone(Activity activity, BaseHttpManager.BaseCallListener listener) { 		
		 mChangePhoneListener = listener; 		
		 Intent intent = new Intent(activity, ChangePhoneActivity.class);
		 activity.startActivity(intent); 		
	} 
 	/**
 	 * A null listener is allowed; the response is then dropped.
 	 */
 	public static void checkToken(Context pContext, final OnCheckListener listener) {
 		UserManager.checkToken(pContext, new BaseHttpManager.BaseCallListener() {
			
			@Override
			public void onSuccess(BaseResponse pResponse) {
				if (listener != null) {
					// Assumes UserManager passes a CheckResponse on success; another subtype would
					// throw ClassCastException here.
					listener.success((CheckResponse) pResponse);
				}
			}
			
			@Override
			public void onFail(BaseResponse pResponse) {
				if (listener != null) {
					listener.fail(pResponse);
				}
			}
		});
 	}
 	/**
 	 * An empty result means no token was stored or clearToken has blanked it.
 	 */
 	public static String getToken(Context context) {

 		// Each getter here returns an empty string when its key is absent.
 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("token", "");
 	}
 	public static void clearToken(Context context) {

 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		// Stores an empty string instead of removing the key, so getToken returns "" either way.
 		editor.putString("token", "");
 		// commit writes synchronously, so the blank token is on disk when this method returns.
 		editor.commit();
  	}
 	public static String getPhone(Context context) {

 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("phone", "");
 	}
 	/**
 	 * 授权登录用户id
 	 * 
 	 * @param context
 	 * @return
 	 */
 	public static String getOpenId(Context context) {

 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("openId", "");
 	}

 	/**
 	 * 用户中心的真实名称
 	 * 
 	 * @param context
 	 * @return
 	 */

 	public static String getName(Context context) {

 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("name", "");
 	}

 	/**
 	 * Reads the "nickname" key, which is separate from the "name" key behind getName.
 	 */
 	public static String getNickname(Context context) {
 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("nickname", "");
 	}

 	/**
 	 * 用户中心的头像
 	 * 
 	 * @param context
 	 * @return
 	 */

 	public static String getHeadthumb(Context context) {

 		SharedPreferences sharedPreferences = context.getSharedPreferences(
 				Config.preferanceNameString, Context.MODE_PRIVATE);
 		return sharedPreferences.getString("headthumb", "");
 	}
 	public static String getPassWord(Context context){

 		// The password comes from UserManager's static field, not the preferences file, and
 		// context is not used.
 		return UserManager.passWord;
 	}
	
}
