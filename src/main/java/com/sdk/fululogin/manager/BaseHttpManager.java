/*
 * Sends every SDK request through one shared AsyncHttpClient and delivers each reply to a
 * BaseCallListener as a BaseResponse subclass. post and get only pick the verb for connect, which
 * checks connectivity and, when offline, fails at once without sending. The handler built for each
 * request turns bare True/False bodies into a CheckResponse, unwraps callback(...) bodies, parses
 * the rest with Gson and routes it by its error field. Failures also queue a message to the static
 * Handler, which shows its text as a toast.
 */
package com.sdk.fululogin.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.sdk.fululogin.FuluApp;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.util.MD5Util;

import java.io.IOException;

import org.apache.http.Header;

public class BaseHttpManager {
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * Handles only what == 1 and shows obj as a short toast; a null text, or one containing "not
	 * valid", shows nothing.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			if( msg != null )
			{
				String tips = (String)msg.obj; 
				switch(msg.what) {
				case 1:
	
				if( tips != null && !tips.contains("not valid")){
					Toast.makeText(FuluApp.context, tips, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	};  
	/**
	 * Hashes secret + s + secret with MD5Util using the app secret; an IOException gives an empty
	 * sign, and the caller still sends the request.
	 */
	public static String sign(String s){
		String sign;
		try {
			sign = MD5Util.getFileMD5String((FuluApp.mAppSecret+s+FuluApp.mAppSecret).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			sign = "";
		}
		return sign;
	}
	
	/**
	 * Same scheme as sign, with the registration secret instead.
	 */
	public static String RegisterSign(String s){
		String sign;
		try {
			sign = MD5Util.getFileMD5String((FuluApp.mRegisterAppSecret+s+FuluApp.mRegisterAppSecret).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			sign = "";
		}
		return sign;
	}
	
	/**
	 * False when there is no active network; otherwise the result is whatever that network reports
	 * as available.
	 */
	private static boolean isNetworkConnected() {
	    boolean result = false;
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) FuluApp.context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	    if (mNetworkInfo != null) {
	        result = mNetworkInfo.isAvailable();
	    }
	    return result;
	}
	
	/**
	 * Callers cast the argument to the class they requested; onFail may get a plain BaseResponse
	 * with a local code from "11" to "14", or null.
	 */
	public interface BaseCallListener
	{
		public void onSuccess(BaseResponse pResponse);
		public void onFail(BaseResponse pResponse);
	}		
	
	public static void post(final Context context, String url,  RequestParams params, final Class<? extends BaseResponse> responseClass,final BaseCallListener pListener)
	{  
		connect(context, 0, url, params, responseClass, pListener);
	}

	public static void get(final Context context, String url,  RequestParams params, final Class<? extends BaseResponse> responseClass,final BaseCallListener pListener)
	{  
		connect(context, 1, url, params, responseClass, pListener);
	}
	
	private static void connect(final Context context, final int type, String url,  RequestParams params, final Class<? extends BaseResponse> responseClass,final BaseCallListener pListener)
	{ 
		// Query strings may carry the client secret or access token, so only the part before '?' is logged
		Log.i("test","url============="+(url != null ? url.split("\\?")[0] : null));
		AsyncHttpResponseHandler pAsyncHttpResponseHandler = getAsyncHttpResponseHandler(context, responseClass, pListener);
		if (isNetworkConnected())
		{
			if(type  == 0){
				mAsyncHttpClient.post(url, params, pAsyncHttpResponseHandler);
			}else{
				mAsyncHttpClient.get(url, params, pAsyncHttpResponseHandler);
			}		
		}else{
			// Offline: nothing is sent, the user sees a toast and the listener gets local code
			// "11" with the same text.
			Message pMessage = mHandler.obtainMessage();
			pMessage.what = 1;
			pMessage.obj = context.getResources().getString(R.string.error_netfail);
			mHandler.sendMessage(pMessage);
			
			if( pListener != null ) 
			{
				BaseResponse pResponse = new BaseResponse();
				pResponse.error = "11";
				pResponse.error_description = context.getResources().getString(R.string.error_netfail);
				pListener.onFail(pResponse);
			}	
		}
	}
	
	private static AsyncHttpResponseHandler getAsyncHttpResponseHandler(final Context context,final Class<? extends BaseResponse> responseClass,final BaseCallListener pListener)
	{
		return new AsyncHttpResponseHandler(){  
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] data)
			{
				if( pListener != null )
				{ 
					try { 
						String jsonString = new String(data,"UTF-8");
						// A bare boolean body in either capitalisation becomes a CheckResponse
						// whatever responseClass was asked for, and it always goes to onSuccess
						// without the error check.
						if( jsonString.equals("True") || jsonString.equals("False") ){
							CheckResponse pCheckTokenResponse = new CheckResponse();
							pCheckTokenResponse.result = jsonString.equals("True") ? true : false;
							pListener.onSuccess(pCheckTokenResponse);
						}else if( jsonString.equals("true") || jsonString.equals("false") ){
							CheckResponse pCheckTokenResponse = new CheckResponse();
							pCheckTokenResponse.result = jsonString.equals("true") ? true : false;
							pListener.onSuccess(pCheckTokenResponse);
						}else{
							// Strip a JSONP "callback(...)" wrapper
							if( jsonString.startsWith("callback") ){
								// Drops the 9 characters of "callback(" and the last two, so
								// callback({"a":1}); becomes {"a":1}.
								jsonString = jsonString.substring(9, jsonString.length()-2);
							}
							// Gson returns null for an empty body, which leads to code "12".
							BaseResponse pResponse = new Gson().fromJson(jsonString, responseClass);
						if( pResponse != null )
						{
							// An error that parses to zero or more fails the call, and its
							// description is toasted after onFail; a null or negative error counts
							// as success. A non-numeric error throws and ends in the catch with
							// code "13".
							if( pResponse.error != null && Integer.parseInt(pResponse.error) >= 0 )
							{
								pListener.onFail(pResponse);
								Message pMessage = mHandler.obtainMessage();
								pMessage.what = 1;
								pMessage.obj = pResponse.error_description; 
								mHandler.sendMessage(pMessage);
							}else{ 
								pListener.onSuccess(pResponse);
      						}
      					}else{
      						pResponse = new BaseResponse();
      						pResponse.error = "12";
      						pResponse.error_description = context.getResources().getString(R.string.error_datafail);
      						pListener.onFail(pResponse);
      					}
					}
				}catch(Exception e){
					// Decoding, parsing and listener exceptions all land here, so a listener that
					// throws inside onSuccess then also receives onFail with code "13".
					e.printStackTrace();
					Message pMessage = mHandler.obtainMessage();
					pMessage.what = 1;
					pMessage.obj = context.getResources().getString(R.string.error_datafail);
					mHandler.sendMessage(pMessage);
					if( pListener != null )
					{
						BaseResponse pResponse = new BaseResponse();
						pResponse.error = "13";
						pResponse.error_description = context.getResources().getString(R.string.error_datafail);
						pListener.onFail(pResponse);
					}						
				}
			}
			}

			@Override   
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error)
			{
				if( pListener != null )
				{
					// HTTP or transport failure: the listener gets code "14" first, then a toast
					// whose text ends in "code" and the status, e.g. code404.
					BaseResponse pResponse = new BaseResponse();
					pResponse.error = "14";
					pResponse.error_description = context.getResources().getString(R.string.error_requestfail);
					pListener.onFail(pResponse);
				}              
				Message  pMessage =  mHandler.obtainMessage(); 
				pMessage.what = 1; 
				pMessage.obj = context.getResources().getString(R.string.error_requestfail)+"code"+statusCode;
				mHandler.sendMessage(pMessage);
        }   
	
     };		
	}
}
