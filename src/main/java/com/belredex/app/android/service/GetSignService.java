/*
 * Runs a session check each time the service is started. onStart clears the stored TB uid, out key
 * and point when LoginUtil reports expiry, then starts GetSignTask to call FuluApi.getSign off the
 * main thread, but only if a user type is stored. A "93" status triggers a forced logout: the push
 * alias is cleared, login is reset, account and share preference fields are blanked, and a toast
 * is shown. mHandler and mAliasCallback form a retry loop that posts the alias request again one
 * minute after JPush reports code 6002.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.GetSignResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.tools.CommToast;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetSignService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logs.i("onstart-----server");
        // Expiry clearing runs whether or not a user type is stored.
        if(LoginUtil.isExpire(GetSignService.this)) {
    		FuluSharePreference.putTBUid("");
        	FuluSharePreference.putTBOutKey("");
        	FuluSharePreference.putTBPoint("0");
        }
        // With no stored user type no task starts, so stopSelf is not reached for this start and
        // the service keeps running.
        if (!TextUtils.isEmpty(FuluAccountPreference.getUserType())) {
            GetSignTask task = new GetSignTask();
            task.execute();
        }
    }
    
    public class GetSignTask extends AsyncTask<String, Integer, GetSignResponse> {

        private long mGetSignStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetSignResponse doInBackground(String... params) {
            GetSignResponse response = null;
            // A null result, or one without a status, is passed on to onPostExecute, which then
            // only stops the service.
            response = FuluApi.getSign(getApplicationContext());
            return response;
        }

        @Override
        protected void onPostExecute(GetSignResponse response) {
            super.onPostExecute(response);
            if(response != null && response.status != null) {
                // The toast for status "93" tells the user the account signed in on another device
                // and must log in again; every stored session and TB field is blanked, and the
                // sign flag and time are reset to "0".
                if("93".equals(response.status)) {
                	// The alias change is only queued on mHandler, so the JPush call runs after
                	// this method returns, on the handler's looper.
                	setAlias("");
                    LoginUtil.resetLogin();
                    FuluAccountPreference.putEcode("");
                    FuluAccountPreference.putSessionToken("");
                    FuluAccountPreference.putSid("");
                    FuluAccountPreference.putTopSession("");
                    FuluAccountPreference.putUserId("");
                    FuluAccountPreference.putUserName("");
                    FuluSharePreference.putIsSign("0");
                    FuluSharePreference.putSignTime("0");
                    FuluSharePreference.putTBPoint("0");
                    FuluAccountPreference.putShareUrl("");
                    FuluSharePreference.putTBUid("");
                    FuluSharePreference.putTBOutKey("");
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                }
            }
        	// The service stops after every response, whether it is null, "93" or anything else.
        	GetSignService.this.stopSelf();
        } 
    }
    
    
    /**
     * Message what code shared by setAlias and the retry in mAliasCallback; msg.obj carries the
     * alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Built when the service is constructed on the main thread, so this Handler uses the main
	 * looper.
	 */
	private final Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case MSG_SET_ALIAS:
	                Log.i("JPush", "11："+ (String) msg.obj);
                    // Tags are passed as null, so only the alias is set; the outcome arrives in
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
	                break;
	        }
	    }
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	    @Override
	    public void gotResult(int code, String alias, Set<String> tags) {
		
	        // Code 0 and every code other than 6002 end the request with no further action.
	        switch (code) {
	        case 0:
	            break;

	        case 6002:
	            // Retries use the same alias and go back through mHandler after 60,000 ms, so
	            // repeated 6002 results retry once a minute with no limit.
	            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),  1000 * 60);
	            break;

	        default:
	            break;
	        }
	    }

	};
    /**
     * Matches only strings made of CJK ideographs from U+4E00 to U+9FA5, ASCII digits and letters,
     * underscore and hyphen. Because of {0,} the empty string also matches, so setAlias("")
     * passes. The pattern is compiled again on each call.
     */
    public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
	    Matcher m = p.matcher(s);
	    return m.matches();
	}
	
	private void setAlias(String s) {
		// An invalid alias is dropped silently and no callback fires.
		if (!isValidTagAndAlias(s)) {
		    return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, s));
	}	
}
