/*
 * Shows a third-party login screen whose back image closes it, and holds the Alibaba Baichuan
 * login flow. A successful Baichuan login leads into BaichuanLoginSuccess. That method clears the
 * WebView cookies and copies name/value pairs from the SDK's cookies into the static cookieStore.
 * It then picks a nickname and user ID from that map and asks FuluLoginAPI whether the ID is
 * already bound. onActivityResult hands activity results back to the SDK's CallbackContext.
 */
package com.android.fulusdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.ui.support.WebViewActivitySupport;
import com.android.fulusdk.R;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.util.Util;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.CallbackContext;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ThirdLoginActivity extends Activity implements View.OnClickListener{
	ImageView left_img;
	String loginTypeName;
	/**
	 * Shared by every instance and never cleared here, so keys from an earlier login stay until a
	 * later cookie overwrites them.
	 */
	public static HashMap<String,String> cookieStore = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thridlogin);
		loginTypeName = getIntent().getStringExtra("name");
		initView();
	}

	private void initView(){
		
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v){
		if(v.getId()==R.id.left_img){
			finish();
		}
	}
	
	/**
	 * Opens the SDK's login UI; only a successful callback continues to BaichuanLoginSuccess,
	 * while failures are just logged.
	 */
	private void doLoginAliBaichuan(){

		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.showLogin(this, new LoginCallback() {
			@Override
			public void onFailure(int code, String message) {
				Log.i("test", "淘宝授权失败");
			}

			@Override
			public void onSuccess(Session session) {
				Log.i("test", "淘宝授权成功");
				BaichuanLoginSuccess(session);
				
			}
		});
	
	}
	
	private void BaichuanLoginSuccess(final Session session){
	Log.i("test", "session.getUserId():"+session.getUserId());
		
		TaeSDK.getSession().isLogin();
		// webview cookie 同步
		final CookieManager cookieManager = CookieManager.getInstance();
		// Clears the WebView's cookies and flushes that change before the SDK cookies are read.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		
		// only the first cookie entry is read
		Map<String,String[]> cookies = WebViewActivitySupport.getInstance().getCookies();
		for(Map.Entry<String,String[]> entry : cookies.entrySet()){
			for(String cookieStr : entry.getValue()){
				cookieStr = cookieStr.trim();
				String[] values = cookieStr.split(";");
				// Keeps only the part before the first ';' and splits it at the first '=': "a=1;
				// path=/" stores key "a" with value "1". A segment with no '=' makes indexOf
				// return -1 and substring throw.
				int split = values[0].indexOf("=");
				cookieStore.put(values[0].substring(0, split), values[0].substring(split+1));
			}
			break;
		}
		// The _nk_ cookie, when present, takes precedence over the session nick.
		String nick = session.getUser().nick;
		if(cookieStore.containsKey("_nk_")){
			nick = cookieStore.get("_nk_");
		}
		try {
			Util.unicodeToUtf8(URLDecoder.decode(nick, "utf-8"));
		} catch (Exception e) {
			
		}
		// Falls back to an empty ID when no unb cookie was stored.
		String userid = "";
		if(cookieStore.containsKey("unb")){
			userid = cookieStore.get("unb");
		}
		FuluLoginAPI.queryThirdParty(userid,"baichuan",new AsyncTaskCommManager.CallBack(){

			@Override
			public void onSuccess(String object) {

				// The server answers the string "false" when the ID is not bound; any other body
				// is logged as bound.
				if("false".equals(object)){
					Log.i("test", "未绑定");
					return;
				}
				Log.i("test", "已绑定");
				
			}

			@Override
			public void onFailure() {
				
			}
			
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results so the SDK's login screens can deliver their outcome.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
		Log.i("test", "getUserId:"+TaeSDK.getSession().getUserId());
	}
	
	
	
	/**
	 * Joins cookieStore as "k=v; " pairs in HashMap order, e.g. {a=1, b=2} gives "a=1; b=2; " with
	 * a trailing separator; an empty map gives "".
	 */
	private String change2cookiestr(){
		String res = "";
		for(Map.Entry<String,String> entry : cookieStore.entrySet()){
			 res += entry.getKey()+"="+entry.getValue()+"; ";
		}
		
		return res;
	}
}
