package com.weldebex.app.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.ui.support.WebViewActivitySupport;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.response.LoginResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.LoadingDialog2;
import com.belredex.app.android.ui.widget.UpDateDialog;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.Util;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.taobao.tae.sdk.TaeSDK;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateTaobaoLoginActivity extends BaseActivity {
	public static LoadingDialog2 notifyLoadingDialog;
	public static LoadingDialog2 loginLoadingDialog;
	/**
	 * Shared by every instance and holds cookie name-to-value pairs. addCookies and
	 * check/dealSuccess fill it, login() replaces it before a web login, and checkBaichuanWeb and
	 * change2cookiestr read it.
	 */
	public static HashMap<String ,String > cookieStore = new HashMap<String ,String >();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatefirst_layout);
		initView();
		initTitle();
	}

	private void initView() {
		TextView name = (TextView) findViewById(com.sdk.fululogin.R.id.name_text);
		Button loginBt = (Button) findViewById(R.id.update_button);
		name.setText(FuluAccountPreference.getUserName());
		loginBt.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Log.i("test", "??");
				Log.i("test", "openid" + FuluSdk.getOpenId(UpdateTaobaoLoginActivity.this));
				doLoginAliBaichuan();

			}
		});

	}

	@SuppressWarnings("deprecation")
	@Override
	public void finish() {
		super.finish();
		// Every exit from this screen resets login state and logs out of the Fulu SDK. On the
		// success path notifyUpdate has already done this once.
		LoginHelper.getInstance().resetLogin2(this, "");
		if (Config.useFuluSDK) {
			FuluSdkManager.logout(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Config.useAliLogin) {
			try {
				// Exceptions from the SDK are swallowed so that the web-login check and super
				// still run.
				CallbackContext.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {

			}
		}
		// Runs only for the web login request, and only when cookieStore holds a unb user id.
		if (WebViewActivity.useWebLogin && requestCode == 100 && cookieStore.containsKey("unb")) {
			checkBaichuanWeb();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doLoginAliBaichuan() {
		login();
	}

	/**
	 * Scans every installed package and compares names case-insensitively.
	 */
	private boolean isAvilible(Context context, String packageName) {
		Log.i("test", "==========================");
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean ret = false;
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				ret = true;
				break;
			}
			Log.i("test", "pinfo.get(i).packageName" + pinfo.get(i).packageName);
		}
		return ret;
	}

	private void login() {
		Log.i("test", "WebViewActivity.useWebLogin" + WebViewActivity.useWebLogin);
		if (!WebViewActivity.useWebLogin) {
			LoginService service = AlibabaSDK.getService(LoginService.class);

			service.showLogin(this, new LoginCallback() {

				@Override
				public void onSuccess(Session session) {
					check(session);
				}

				@Override
				public void onFailure(int errorCode, String message) {
				}
			});
		}
		else {
			// A new map is used, so entries from an earlier attempt cannot mix into this one.
			cookieStore = new HashMap<String, String>();

			Intent intent = new Intent(this, WebViewActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	private void checkBaichuanWeb(){
		String userName = "";
		if (cookieStore.containsKey("_nk_")) {
			userName = cookieStore.get("_nk_");
			Log.i("test", "userName:" + userName);
		}

		try {
			userName = URLDecoder.decode(userName, "utf-8");
			userName = Util.unicodeToUtf8(userName);
		}
		catch (Exception e) {

		}
		final String accountName = userName;
		// The first button upgrades the shown account. The second starts a new login and, when the
		// Taobao app is installed, first asks the user to log out there.
		UpDateDialog.showTwoButtonDialog(this, "账号确认", "将升级账号" + userName + "为福禄账号", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads cookieStore at click time instead of reusing accountName.
				String userName = "";
				if (cookieStore.containsKey("_nk_")) {
					userName = cookieStore.get("_nk_");
					Log.i("test", "userName:" + userName);
				}

				try {
					userName = URLDecoder.decode(userName, "utf-8");
					userName = Util.unicodeToUtf8(userName);
				}
				catch (Exception e) {

				}
				String userId = "";
				if (cookieStore.containsKey("unb")) {
					userId = cookieStore.get("unb");
				}
				// unb is stored as both the Taobao uid and the account user id. Later, a "0"
				// status overwrites the Taobao uid with MemberID.
				FuluSharePreference.putTBUid(userId);
				FuluAccountPreference.putUserId(userId);
				FuluSharePreference.putTBNick(userName);
				FuluAccountPreference.putUserName(userName);
				FuluAccountPreference.putCookie(change2cookiestr());
				LoadTBLoginTask tbLoginTask = new LoadTBLoginTask();
				tbLoginTask.execute();

			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAvilible(UpdateTaobaoLoginActivity.this, "com.taobao.taobao")) {
					showSwitch(accountName);
				}
				else {
					doLoginAliBaichuan();
				}

			}
		});
	}
	private void check(final Session session) {
		// Clears the local store and WebView cookies before copying in the login SDK's cookies.
		cookieStore.clear();
		TaeSDK.getSession().isLogin();
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		// only the first cookie entry is read
		Iterator<Map.Entry<String, String[]>> iterator = WebViewActivitySupport.getInstance().getCookies().entrySet().iterator();
		Map.Entry<String, String[]> entry = iterator.next();
		String[] cookies = entry.getValue();
		for (String cookie : cookies) {
			// Only the first ";" segment of each cookie is used, so "unb=123; Path=/" stores unb
			// -> "123". A segment without "=" makes substring(0, -1) throw, and a repeated name
			// keeps the last value.
			String[] lens = cookie.trim().split(";");
			int index = lens[0].indexOf("=");
			cookieStore.put(lens[0].substring(0, index), lens[0].substring(index + 1));
		}
		// The session nick is only the fallback; a _nk_ cookie replaces it.
		String userName = session.getUser().nick;
		if (cookieStore.containsKey("_nk_")) {
			userName = cookieStore.get("_nk_");
			Log.i("test", "userName:" + userName);
		}

		// If decode throws, the raw value stays. If unicodeToUtf8 throws, the decoded value stays.
		try {
			userName = URLDecoder.decode(userName, "utf-8");
			userName = Util.unicodeToUtf8(userName);
		}
		catch (Exception e) {

		}
		final String accountName = userName;
		UpDateDialog.showTwoButtonDialog(this, "账号确认", "将升级账号" + userName + "为福禄账号", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dealSuccess(session);
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAvilible(UpdateTaobaoLoginActivity.this, "com.taobao.taobao")) {
					showSwitch(accountName);
				}
				else {
					doLoginAliBaichuan();
				}

			}
		});
	}

	private void showSwitch(String userName) {
		UpDateDialog.showOneButtonDialog(this, "更换账号", "请确保" + userName + "已从您手机上的淘宝APP退出登录，再进行下一步操作", new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLoginAliBaichuan();
			}
		});

	}

	public static void addCookies(String cookieString) {
		// String.split drops trailing empty pieces, so "a=1; b=2;" gives two pairs. An empty
		// middle piece ("a=1;;b=2") or one without "=" throws. Only the first "=" splits, so
		// "k=a=b" stores k -> "a=b".
		String[] lens = cookieString.split(";");
		for (String len : lens) {
			len = len.trim();
			int index = len.indexOf("=");
			cookieStore.put(len.substring(0, index), len.substring(index + 1));
		}
	}

	private void dealSuccess(Session session) {
		// Dismissed in LoadTBLoginTask.onPostExecute.
		loginLoadingDialog = LoadingDialog2.show(this);
		cookieStore.clear();
		TaeSDK.getSession().isLogin();
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		// only the first cookie entry is read
		Iterator<Map.Entry<String, String[]>> iterator = WebViewActivitySupport.getInstance().getCookies().entrySet().iterator();
		Map.Entry<String, String[]> entry = iterator.next();
		String[] cookies = entry.getValue();
		for (String cookie : cookies) {
			String[] lens = cookie.trim().split(";");
			int index = lens[0].indexOf("=");
			cookieStore.put(lens[0].substring(0, index), lens[0].substring(index + 1));
		}
		String userName = session.getUser().nick;
		if (cookieStore.containsKey("_nk_")) {
			userName = cookieStore.get("_nk_");
			Log.i("test", "userName:" + userName);
		}

		try {
			userName = URLDecoder.decode(userName, "utf-8");
			userName = Util.unicodeToUtf8(userName);
		}
		catch (Exception e) {

		}
		String userId = "";
		if (cookieStore.containsKey("unb")) {
			userId = cookieStore.get("unb");
		}
		FuluSharePreference.putTBUid(userId);
		FuluAccountPreference.putUserId(userId);
		FuluSharePreference.putTBNick(userName);
		FuluAccountPreference.putUserName(userName);
		FuluAccountPreference.putCookie(change2cookiestr());
		LoadTBLoginTask tbLoginTask = new LoadTBLoginTask();
		tbLoginTask.execute();
	}

	private void dealLoginResponse(LoginResponse response) {
		// A null result, which is what doInBackground returns when the request threw, is only
		// logged. The loading dialog is already dismissed.
		if (response == null) {
			Log.i("test", "response null");
		}
		else {
			Log.i("test", "response status" + response.status);
			// "101" means the account cannot be upgraded, "102" means it already was, and "0"
			// means registration proceeds. Any other status shows msg in a toast.
			if (response.status.equals("101")) {
				cannotUpdate();
			}
			else if (response.status.equals("102")) {
				alreadyUpdated();
			}
			else if (response.status.equals("0")) {
				FuluSharePreference.putTBUid(response.MemberID);
				FuluSharePreference.putTBOutKey(response.YzmKey);
				FuluAccountPreference.putUserType("TYPE_TAOBAO");
				register();
			}
			else {
				Toast.makeText(this, "升级失败" + response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Produces e.g. "unb=1; _nk_=x; " with a trailing "; ". Pair order follows HashMap iteration
	 * and is unspecified.
	 */
	private String change2cookiestr() {
		String ret = "";
		for (Map.Entry<String, String> entry : cookieStore.entrySet()) {
			ret += (entry.getKey() + "=" + entry.getValue() + "; ");
		}
		return ret;
	}

	private void register() {
		FuluSdk.showRegister(this, "", FuluAccountPreference.getUserName(), new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				Log.i("test", "notifyUpdate");
				// Dismissed in either notifyUpdate callback.
				notifyLoadingDialog = LoadingDialog2.show(UpdateTaobaoLoginActivity.this);
				notifyUpdate();

			}

			@Override
			public void onFail(BaseResponse pResponse) {
				Log.i("test", "'?pResponsepResponse" + pResponse.error);
				// Only error "1" gives feedback; other failures leave the screen unchanged.
				if (pResponse.error != null && pResponse.error.equals("1")) {
					Toast.makeText(UpdateTaobaoLoginActivity.this, "该手机号已被注册，请使用其他手机号\n如有疑问，请联系客服", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	private void notifyUpdate() {
		FuluSdkManager.notifyUpdateTBAccountV1(this, new com.belredex.app.android.manager.BaseHttpManager.ApiCallListener() {

			@Override
			public void onSuccess(com.belredex.app.android.response.BaseResponse pResponse) {
				Log.i("test", "notifyUpdateTBAccountV1 onSuccess" + pResponse);
				// Login state is reset before the success screen opens, and finish() repeats the
				// reset.
				LoginHelper.getInstance().resetLogin2(UpdateTaobaoLoginActivity.this, "");
				if (Config.useFuluSDK) {
					FuluSdkManager.logout(UpdateTaobaoLoginActivity.this);// 登出的时候调一次sdk的登出，清除缓存
				}
				if (notifyLoadingDialog != null && notifyLoadingDialog.isShowing()) {
					notifyLoadingDialog.dismiss();
				}
				startActivity(new Intent(UpdateTaobaoLoginActivity.this, UpdateTaobaoSuccessActivity.class));
				finish();
			}

			@Override
			public void onFail(com.belredex.app.android.response.BaseResponse pResponse) {
				Log.i("test", "notifyUpdateTBAccountV1 onFail" + pResponse);
				if (notifyLoadingDialog != null && notifyLoadingDialog.isShowing()) {
					notifyLoadingDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Both outcome dialogs end by closing this screen.
	 */
	private void cannotUpdate() {
		new AlertDialog.Builder(this).setTitle("请直接注册").setMessage("该账号未登录过福禄，无需升级，请直接注册新的福禄账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLogin();

			}
		}).show();
	}

	private void alreadyUpdated() {
		new AlertDialog.Builder(this).setTitle("该账号已升级").setMessage("该账号已进行过升级，请使用福禄账号登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLogin();
			}
		}).show();

	}

	private void showLogin() {
		finish();
	}

	/**
	 * Runs the Taobao login request off the main thread. Any exception yields a null result.
	 */
	public class LoadTBLoginTask extends AsyncTask<String, Integer, LoginResponse> {

		@Override
		protected LoginResponse doInBackground(String... params) {
			LoginResponse response = null;
			try {
				response = FuluApi.tBLogin(UpdateTaobaoLoginActivity.this);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			super.onPostExecute(result);
			if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
				loginLoadingDialog.dismiss();
			}
			dealLoginResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void initTitle() {
		setLeftListener();
		setMidTitle("账号升级");
		setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
		setMidTitleColor(Color.rgb(255, 137, 3));
		// The title bar id comes from another library's R class.
		View titleView = findViewById(com.baidu.wallet.R.id.title_bar);
		titleView.setBackgroundColor(Color.rgb(255, 255, 255));
		leftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
