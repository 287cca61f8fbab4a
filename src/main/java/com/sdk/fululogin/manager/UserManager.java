/*
 * Wraps account operations as requests through BaseHttpManager: password login, openid lookup,
 * token and password checks, SMS codes, registration, password reset, phone and nickname changes,
 * avatar upload and profile loading. Most methods given a phone number run isMobileNO first and
 * report failure without any request when it rejects the number. Several success paths write
 * results into the SharedPreferences file named by Config.preferanceNameString. login chains
 * getOpenId, so the openid is stored before the caller hears of success. Signed requests join
 * parameter names and values into one string that BaseHttpManager.sign or RegisterSign hashes.
 */
package com.sdk.fululogin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sdk.fululogin.Config;
import com.sdk.fululogin.FuluApp;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.data.response.LoginResponse;
import com.sdk.fululogin.data.response.OpenIdResponse;
import com.sdk.fululogin.data.response.RegisterResponse;
import com.sdk.fululogin.data.response.UserInfoResponseData;
import com.sdk.fululogin.manager.BaseHttpManager.BaseCallListener;

public class UserManager {
	/** The password of the last login, registration or reset: kept in memory only, never stored. */
	public static String passWord = "";

	/**
	 * Posts the credentials to the OAuth2 token endpoint with grant_type=password: the client id
	 * and secret go in the query, and the username and password go in the body.
	 */
	public static void login(final Context context,final String account,final String password,final BaseCallListener pListener) {
		// Rejected numbers never reach the network; the listener, if any, gets onFail(null) rather
		// than a BaseResponse.
		if(!isMobileNO(account)){
			if( pListener != null )
			{
				pListener.onFail(null);
			}	
		}else{
		String requrl = Config.hostString+"/oauth2/token?grant_type=password&client_id="+FuluApp.mAppKey+"&client_secret="+FuluApp.mAppSecret+"&state=fl";
		RequestParams params = new RequestParams();
		params.put("username", account);
		params.put("password", password);
		// LoginResponse tells Gson which fields to fill; reaching onSuccess means no error of zero
		// or above came back.
		BaseHttpManager.post(context, requrl, params, LoginResponse.class, new BaseCallListener() {
			
			@Override
			public void onSuccess(BaseResponse pResponse) {
				LoginResponse response = (LoginResponse)pResponse;
		        String token = response.access_token;
		        // commit writes synchronously, so the token and phone are on disk before getOpenId
		        // starts, and any earlier "password" entry is removed.
		        SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
		        Editor editor = sharedPreferences.edit();
		        editor.putString("token", token); 
		        editor.putString("phone", account); 
		        editor.remove("password"); 
		        editor.commit();	        
		        passWord = password;
		        // Both outcomes of the openid lookup hand the caller the original LoginResponse,
		        // so onFail here can carry a response whose error is null.
		        getOpenId(context,new BaseCallListener() {
					
					@Override
					public void onSuccess(BaseResponse rs) {
						pListener.onSuccess(pResponse);
					}
					
					@Override
					public void onFail(BaseResponse rs) {
						pListener.onFail(pResponse);
					}
				});
			}
			
			@Override
			public void onFail(BaseResponse pResponse) {
				pListener.onFail(pResponse);
			}
		});	
	}
}

	public static void getOpenId(final Context context,final BaseCallListener pListener) {
		Log.i("test","getOpenId");
		// The access token is taken from FuluSdk.getToken and sent in the query string.
		String reqUrl = Config.hostString+"/oauth2/openid?access_token="+FuluSdk.getToken(context);
		RequestParams params = new RequestParams();
		BaseHttpManager.get(context, reqUrl, params, OpenIdResponse.class, new BaseCallListener() {
			
			@Override
			public void onSuccess(BaseResponse pResponse) {	
				Log.i("test","getOpenId onSuccess");
				OpenIdResponse response = (OpenIdResponse)pResponse;
				Log.i("test","????????"+response.openid);
				SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
				Log.i("test","???????11111?");
		        Editor editor = sharedPreferences.edit();
		        Log.i("test","???????222?"+response.openid);
		        // Kept under "openId".
		        editor.putString("openId", response.openid); 
		        Log.i("test","???????333?"+response.openid);
		        editor.commit();
		        Log.i("test","getOpenId openid"+FuluSdk.getOpenId(context));
				// Both callbacks pass null, so callers learn only the outcome; the openid is read
				// from preferences, not from the argument.
				pListener.onSuccess(null);
			}
		
			@Override
			public void onFail(BaseResponse pResponse) {
				pListener.onFail(null);
			}
		});
	}


	/**
	 * A bare True/False reply becomes a CheckResponse with result set; any other body is parsed as
	 * CheckResponse JSON.
	 */
	public static void checkToken(final Context context,final BaseCallListener pListener) {
		String requrl = Config.hostString+"/oauth2/CheckToken";
		RequestParams params = new RequestParams();
		params.put("token", FuluSdk.getToken(context));
		BaseHttpManager.get(context, requrl, params, CheckResponse.class, pListener);
	}	

	/**
	 * Requests an SMS code for phone; sendType is optional.
	 */
	public static void sendCode(final Context context,final String phone,final String sendType,final BaseCallListener pListener) {
		if(!isMobileNO(phone)){
			if( pListener != null ){
				pListener.onFail(null);
			}	
		}else{
		String requrl = Config.hostString+"/api/access/getmessagecode";
		RequestParams params = new RequestParams();
		params.put("phoneno", phone);
		params.put("customerid", FuluApp.mAppKey);		
		// With a type, key K, phone 13800000000 and type T sign
		// "customeridKphoneno13800000000TypeT"; an empty or null type drops Type from both the
		// params and the signature.
		if(sendType != null && !sendType.equals("")){
			params.put("Type", sendType);
			params.put("sign", BaseHttpManager.RegisterSign("customerid"+FuluApp.mAppKey+"phoneno"+phone+"Type"+sendType));	
		}else{
			params.put("sign", BaseHttpManager.RegisterSign("customerid"+FuluApp.mAppKey+"phoneno"+phone));
		}
		// The reply is read only for its error fields.
		BaseHttpManager.get(context, requrl, params, BaseResponse.class, pListener);
	}	
	}

	public static void register(final Context context,String phone,String code,String pw,final BaseCallListener pListener) {
		// Registers with an empty nickname.
		register(context,phone,code,pw,"",pListener);
	}
	
	public static void register(final Context context,final String phone,final String code,final String pw,final String nickName,final BaseCallListener pListener) {
		if(!isMobileNO(phone)){
			if( pListener != null ){
				pListener.onFail(null);
			}
		}else {			
			String requrl = Config.hostString+"/api/access/registerbyphone";
			RequestParams params = new RequestParams();
			params.put("username", phone);
			params.put("password", pw);
			params.put("messagecode", code);
			params.put("customerid", FuluApp.mAppKey);		
			// The nickname is sent but left out of the signature.
			params.put("nickname", nickName);		
			// Order is customerid, messagecode, password, username: key K, code 1234, pw p and
			// phone 13800000000 sign "customeridKmessagecode1234passwordpusername13800000000".
			params.put("sign", BaseHttpManager.RegisterSign("customerid"+FuluApp.mAppKey+"messagecode"+code+"password"+pw+"username"+phone));				
			BaseHttpManager.post(context, requrl, params, RegisterResponse.class, new BaseCallListener() {				
				@Override
				public void onSuccess(BaseResponse pResponse) {
					// On success the phone and the returned openid are stored, any "password"
					// entry is removed and pw is kept in passWord.
					RegisterResponse response = (RegisterResponse)pResponse;	
					SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
			        Editor editor = sharedPreferences.edit();
			        editor.putString("phone", phone); 
			        editor.putString("openId", response.openid); 
			        editor.remove("password"); 
			        editor.commit();
			        passWord = pw;
					if( pListener != null ){
						pListener.onSuccess(response);
					}
				}
				
				@Override
				public void onFail(BaseResponse pResponse) {
					if( pListener != null ){
						pListener.onFail(pResponse);
					}				
				}
			});
	}
}
	
	
	/**
	 * The parameter is spelled phoneNo here, as in resetPassWord, while sendCode and changePhone
	 * use phoneno; a bare True/False reply becomes a CheckResponse.
	 */
	public static void validatePhone(final Context context,final String phone,final BaseCallListener pListener) {
		if(!isMobileNO(phone)){
			if( pListener != null ){
				pListener.onFail(null);
			}
		}else {
			String requrl = Config.hostString+"/api/access/checkphoneno";
			RequestParams params = new RequestParams();
			params.put("phoneNo", phone);
			BaseHttpManager.get(context, requrl, params, CheckResponse.class, pListener);
		}
	}
	
	/**
	 * Resets the password with an SMS code; unlike registration, this request carries no sign.
	 */
	public static void resetPassWord(final Context context,final String phone,final String code,final String pw,final BaseCallListener pListener) {
		if(!isMobileNO(phone)){
			if( pListener != null ){
				pListener.onFail(null);
			}	
		}else{
		String requrl = Config.hostString+"/api/access/findpwd";
		RequestParams params = new RequestParams();
		params.put("messagecode", code);
		params.put("password", pw);
		params.put("phoneNo", phone);
		BaseHttpManager.post(context, requrl, params, BaseResponse.class, new BaseCallListener() {					
			@Override
			public void onSuccess(BaseResponse pResponse) {
				// Clears any stored "password" entry and keeps the new pw in memory, as login and
				// register do.
				SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
		        Editor editor = sharedPreferences.edit();
		        editor.remove("password"); 
		        editor.commit();
		        passWord = pw;
				if( pListener != null ){
					pListener.onSuccess(pResponse);
				}
			}
			
			@Override
			public void onFail(BaseResponse pResponse) {
				if( pListener != null ){
					pListener.onFail(pResponse);
				}				
			}
		});
}
	}
	
	/**
	 * Sends the current token and the given password; a True/False reply arrives as a
	 * CheckResponse.
	 */
	public static void validatePassWord(final Context context,final String phone,final String password,final BaseCallListener pListener) {
		String requrl = Config.hostString+"/api/access/CheckPassword";
		RequestParams params = new RequestParams();
		params.put("token", FuluSdk.getToken(context));
		params.put("password", password);
		BaseHttpManager.get(context, requrl, params, CheckResponse.class, pListener);
	}
	
	/**
	 * Sends the token, SMS code and new phone; the stored "phone" changes only after the server
	 * accepts.
	 */
	public static void changePhone(final Context context,final String phone,final String code,final BaseCallListener pListener) {
		if(!isMobileNO(phone)){
			if( pListener != null ){
				pListener.onFail(null);
			}
		}else {
		String requrl = Config.hostString+"/api/access/changePhoneno";
		RequestParams params = new RequestParams();
		params.put("token", FuluSdk.getToken(context));
		params.put("messagecode", code);
		params.put("phoneno", phone);
		BaseHttpManager.post(context, requrl, params, BaseResponse.class, new BaseCallListener() {		
			@Override
			public void onSuccess(BaseResponse pResponse) {
				SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
		        Editor editor = sharedPreferences.edit();
		        editor.putString("phone", phone);
		        editor.commit();
				if( pListener != null ){
					pListener.onSuccess(pResponse);
				}
			}			
			@Override
			public void onFail(BaseResponse pResponse) {
				if( pListener != null ){
					pListener.onFail(pResponse);
				}				
			}
		});
	}
	}
	

	/**
	 * Strips spaces, then accepts only an 11-character string starting with 1; for example "138
	 * 0000 0000" becomes "13800000000" and passes. Other characters are not examined, and each
	 * rejection shows a toast.
	 */
	public static boolean isMobileNO(String mobiles){  
		mobiles = mobiles.replaceAll(" ", "");  
		boolean isTrue = true;  		
	      if(mobiles.length() != 11){  
	    	  Toast.makeText(FuluApp.context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();  
	    	  isTrue = false;  
	    	  return isTrue;  
	      }else{  
	    	  if(!mobiles.startsWith("1")){  
		    		  isTrue = false; 
		    		  Toast.makeText(FuluApp.context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
	    	  }  
	    	  
	      }  	      
	      return isTrue;  
	}  
	
	/**
	 * Unlike sendCode and register, this signs with the app secret through sign, over customerid,
	 * messagecode, phoneno and type in that order; the phone is not checked first.
	 */
	public static void validateCode(final Context context,final String phone,final String code,final String type,final BaseCallListener pListener) {
		String requrl = Config.hostString+"/api/access/validatemessagecode";
		RequestParams params = new RequestParams();
		params.put("phoneno", phone);
		params.put("customerid", FuluApp.mAppKey);
		params.put("messagecode", code);
		params.put("type", type);		
		params.put("sign", BaseHttpManager.sign("customerid"+FuluApp.mAppKey+"messagecode"+code+"phoneno"+phone+"type"+type));
		BaseHttpManager.get(context, requrl, params, BaseResponse.class, pListener);
	}
	
	public static void changeName(final Context context,final String name,final BaseCallListener pListener) {
		String requrl = Config.hostString+"/api/access/updatenickname";
		RequestParams params = new RequestParams();
		params.put("token", FuluSdk.getToken(context));
		params.put("nickname", name);
		BaseHttpManager.post(context, requrl, params, BaseResponse.class, new BaseCallListener() {
					
			@Override
			public void onSuccess(BaseResponse pResponse) {				
				SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 
		        Editor editor = sharedPreferences.edit();
		        // Stored under "name", a key that loadUserInfo does not write.
		        editor.putString("name", name);
		        editor.commit();
				if( pListener != null ){
					pListener.onSuccess(pResponse);
				}
			}			
			@Override
			public void onFail(BaseResponse pResponse) {
				if( pListener != null ){
					pListener.onFail(pResponse);
				}				
			}
		});
	}
	
	public static void upLoadPhoto(final Context context,final String photo,final BaseCallListener pListener) {
		// The token travels in the query string, and the photo string is sent as form field img.
		String requrl = Config.hostString+"/api/access/updatethumb?token="+FuluSdk.getToken(context);
		RequestParams params = new RequestParams();
		params.put("img",photo);
		Log.i("test","photo"+photo);
		// No preference is touched; the listener is passed straight through.
		BaseHttpManager.post(context, requrl, params, BaseResponse.class, pListener);
	}
	
	public static void loadUserInfo(final Context context,final BaseCallListener pListener) {
		// The openid comes from FuluSdk.getOpenId; login stores one through getOpenId before
		// reporting success.
		String requrl = Config.hostString+"/oauth2/getuserinfo?access_token="+FuluSdk.getToken(context)+"&oauth_consumer_key="+FuluApp.mAppKey+"&openid="+FuluSdk.getOpenId(context);
		RequestParams params = new RequestParams();
		Log.i("test","oauth_consumer_key"+ FuluApp.mAppKey);
		Log.i("test","loadUserInfo openid"+ FuluSdk.getOpenId(context));
		
		BaseHttpManager.get(context, requrl, params, UserInfoResponseData.class, new BaseCallListener() {
					
			@Override
			public void onSuccess(BaseResponse pResponse) {				
				UserInfoResponseData response = (UserInfoResponseData)pResponse;				
				SharedPreferences sharedPreferences = context.getSharedPreferences(Config.preferanceNameString, Context.MODE_PRIVATE); 

				Log.i("test","============test"+response.username+"|"+response.nickname);
		        Editor editor = sharedPreferences.edit();
		        // Each field is first reset to "" and overwritten only when the reply has a
		        // non-empty value, so a null or empty field clears the old entry: a reply without
		        // email leaves "email" as "". The reply's cellphone is stored under "phone", and
		        // its id is not stored.
		        editor.putString("username", ""); 
		        if(response.username != null && response.username.length() > 0){
		        	editor.putString("username", response.username); 
		        }
		        editor.putString("nickname", ""); 
		        if(response.nickname != null && response.nickname.length() > 0){
		        	editor.putString("nickname", response.nickname); 
		        }		       
		        editor.putString("realname", ""); 
		        if(response.realname != null && response.realname.length() > 0){
		        	editor.putString("realname", response.realname); 
		        }
		        editor.putString("email", ""); 
		        if(response.email != null && response.email.length() > 0){
		        	editor.putString("email", response.email); 
		        }
		        editor.putString("phone", ""); 
		        if(response.cellphone != null && response.cellphone.length() > 0){
		        	editor.putString("phone", response.cellphone); 
		        }
		        editor.putString("headthumb", ""); 
		        if(response.headthumb != null && response.headthumb.length() > 0){
		        	editor.putString("headthumb", response.headthumb); 
		        }		        
		        editor.commit();
				if( pListener != null ){
					pListener.onSuccess(pResponse);
				}
			}			
			@Override
			public void onFail(BaseResponse pResponse) {
				if( pListener != null ){
					pListener.onFail(pResponse);
				}				
			}
		});
	}
	
}
