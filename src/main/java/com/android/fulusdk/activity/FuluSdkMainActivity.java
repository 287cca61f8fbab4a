/*
 * Shows the SDK's entry screen, which animates its header and content in and routes taps to
 * account login, registration or third-party sign-in. QQ, WeChat and Weibo sign-in go through
 * ShareSDK, and Taobao sign-in goes through AliBaichuanSDK. Each flow passes a user id, a type
 * string and a name to checkhridParty, which asks FuluLoginAPI.queryThirdParty whether that
 * identity is bound to an account. A "false" reply opens a bind dialog that leads to
 * RegistAndLoginActivity. Any other reply runs thirdPartyLogin, hands the parsed BaseResponse to
 * the static FuluSdk.mListener and posts Event_LoginSuccess over EventBus. This activity receives
 * that event and finishes itself. Closing or pressing back reports fail(null) to the same
 * listener, and onDestroy clears it.
 */
package com.android.fulusdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.android.fulusdk.R;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.event.Event_LoginSuccess;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class FuluSdkMainActivity extends FuluSDKBaseActivity implements View.OnClickListener{

	private TextView btn_login;
	private ImageView btn_close;
	private TextView btn_regist;
	private ImageView btn_login_qq;
	private ImageView btn_login_taobao;
	private ImageView btn_login_sina;
	private ImageView btn_login_weixin;
	private RelativeLayout rl_head;
	private LinearLayout ll_content;
	/**
	 * The activity itself, used as the Context inside anonymous callbacks, where "this" would mean
	 * the callback object.
	 */
	private Activity mContext;
	LinearLayout kefu_ll;
	/**
	 * Overlay that is shown when ShareSDK sign-in starts and hidden again on every onResume.
	 */
	RelativeLayout loading_rl;
	/**
	 * Starts at 0, so on the first login tap the subtraction yields the current epoch
	 * milliseconds, which is far above 1000, and the login screen opens.
	 */
	private long clickInterval = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fulusdkmain);
		mContext = this;
		// Registration lets onEventMainThread receive Event_LoginSuccess; it is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_regist = (TextView) findViewById(R.id.btn_regist);
		btn_login_qq = (ImageView) findViewById(R.id.btn_login_qq);
		btn_login_taobao = (ImageView) findViewById(R.id.btn_login_taobao);
		btn_login_weixin = (ImageView) findViewById(R.id.btn_login_weixin);
		btn_login_sina = (ImageView) findViewById(R.id.btn_login_sina);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		kefu_ll =(LinearLayout) findViewById(R.id.kefu_ll);
		loading_rl =(RelativeLayout) findViewById(R.id.loading_rl);
		
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login_qq.setOnClickListener(this);
		btn_login_taobao.setOnClickListener(this);
		btn_login_weixin.setOnClickListener(this);
		btn_login_sina.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		
		// The extra row is shown and wired to Config.onKefuClickListener only when
		// Config.isShowKefu is set; otherwise it keeps the visibility from the layout.
		if(Config.isShowKefu){
			kefu_ll.setVisibility(View.VISIBLE);
			kefu_ll.setOnClickListener(Config.onKefuClickListener);
		}
		ainm();
	}

	/**
	 * Both animation sets run for 1000 ms; AnimationSet.setDuration passes this value to its
	 * children.
	 */
	int animTime = 1000;
	private void ainm() {
		// 头部动画
		AnimationSet headSet = new AnimationSet(false);
		headSet.setDuration(animTime);
		headSet.setInterpolator(new LinearInterpolator());
		// Only Y moves: the header starts 0.3 of its own height below its place and slides up to 0
		// while fading in.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		headSet.addAnimation(ta);
		headSet.addAnimation(aa);
		rl_head.startAnimation(headSet);

		// 内容动画
		AnimationSet contentSet = new AnimationSet(false);
		contentSet.setDuration(animTime);
		contentSet.setInterpolator(new LinearInterpolator());
		// The content starts 0.2 of its own height above its place and slides down while fading
		// in, so header and content meet.
		TranslateAnimation ta1 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0);
		AlphaAnimation aa1 = new AlphaAnimation(0, 1);
		contentSet.addAnimation(ta1);
		contentSet.addAnimation(aa1);
		ll_content.startAnimation(contentSet);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) { // 登录
			clickInterval = System.currentTimeMillis() - clickInterval;
			if (clickInterval > 1000) {
				Intent intent = new Intent(mContext,RegistAndLoginActivity.class);
				// The "type" extra tells RegistAndLoginActivity which screen to open: "1" from the
				// login button, "2" from register, and "4" from the bind dialog in checkhridParty.
				intent.putExtra("type", "1");
				mContext.startActivity(intent);
			}
		} else if (v.getId() == R.id.btn_regist) { // 注册
			Intent intent = new Intent(mContext,RegistAndLoginActivity.class);
			intent.putExtra("type", "2");
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.btn_close) { // 关闭
			// mListener is static and may already be null; the caller learns of the close through
			// fail(null).
			if (null != FuluSdk.mListener) {
				FuluSdk.mListener.fail(null);
			}
			finish();
		}else if (v.getId() == R.id.btn_login_taobao) { // 淘宝登录
			thridLogin("baichuan");
		}else if (v.getId() == R.id.btn_login_qq) { // 腾讯qq登录
			thridLogin(QQ.NAME);
		}else if (v.getId() == R.id.btn_login_weixin) { // 微信登录
			thridLogin(Wechat.NAME);
		}else if (v.getId() == R.id.btn_login_sina) { // 新浪微博登录
			thridLogin(SinaWeibo.NAME);
		}
	}
	
	/**
	 * "baichuan" starts the Taobao flow and the three ShareSDK names start doThridLogin; any other
	 * name does nothing.
	 */
	public void thridLogin(String name){
		Log.i("fulu", "thridLogin :"+name);
		if(name.equals("baichuan")){
			doLoginAliBaichuan();
			return;
		}
		if(name.equals(QQ.NAME) || name.equals(Wechat.NAME) || name.equals(SinaWeibo.NAME)){
			doThridLogin(name);
			return;
		}
		
	}
	
	private void doThridLogin(final String name) {
		Log.i("fulu", "doThridLogin :"+name);
		// ShareSDK is initialised on every attempt and stopped once in onDestroy.
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(name);
		if (plat!=null) {
			// When the check fails, the user only gets a toast asking them to install the client,
			// and no sign-in starts.
			if(plat.getName()==SinaWeibo.NAME || plat.isClientValid()){
				// An existing authorization is removed first, so showUser goes through
				// authorization again rather than reusing old credentials.
				if (plat.isAuthValid()) {
					Log.i("fulu", "isValid");
					plat.removeAccount();
				}
				loading_rl.setVisibility(View.VISIBLE);
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform plat, int action, Throwable t) {
						Log.i("fulu", "onError");
						// Errors and cancels are only logged; the loading overlay stays until the
						// next onResume.
						t.printStackTrace();
					}
					
					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						Log.i("fulu", "onComplete");
						// Only the user-info action continues; its id and name come from the
						// platform's stored data, and the platform name is mapped to the server
						// type "weixin", "qq" or "weibo".
						if (action == Platform.ACTION_USER_INFOR) {
							String userId = plat.getDb().getUserId();
							Log.i("fulu", "userId:"+userId);
							String username = plat.getDb().getUserName();
							Log.i("fulu", "username:"+username);
							String type = null;
							if(name.equals(Wechat.NAME)){
								type = "weixin";
							}else if(name.equals(QQ.NAME)){
								type = "qq";
							}else if(name.equals(SinaWeibo.NAME)){
								type = "weibo";
							}
							checkhridParty(userId, type,username);
						}
					}
					
					@Override
					public void onCancel(Platform plat, int action) {
						Log.i("fulu", "onCancel");
					}
				});
				plat.showUser(null);
			} else {
				CommToast.showToast(this, "请先下载客户端");
			}
		}
	}
	
	/**
	 * On success, the Taobao open id serves as the user id with type "baichuan"; on failure, the
	 * attempt is only logged.
	 */
	private void doLoginAliBaichuan() {
		AliBaichuanSDK.showLogin(this, new AlibcLoginCallback() {
			@Override
			public void onSuccess() {
				String userName = AliBaichuanSDK.getTaobaoUserName();
				final String openId = AliBaichuanSDK.getTaobaoOpenId();
				Log.i("test", "openId:"+openId);
				Log.i("test", "userName:"+userName);
				checkhridParty(openId, "baichuan",userName);
			}
			@Override
			public void onFailure(int code, String message) {
				Log.i("test", "淘宝授权失败");
			}
		});
	}
	
	private void checkhridParty(final String userId,final String type,final String nickname){
		showHuluwaProgress(null);
		FuluLoginAPI.queryThirdParty(userId, type, new AsyncTaskCommManager.CallBack() {
			
			@Override
			public void onSuccess(String result) {
				hideHuluwaProgress();
				Log.i("fulu", "result:"+result);
				// The reply is matched as an exact string, so only "false" means unbound; any
				// other text, including error text, goes on to thirdPartyLogin.
				if("false".equals(result)){//未绑定账号
					CommDialogManager.showBindDialog(mContext, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The tag of the tapped dialog view is forwarded unchanged as
									// the "tag" extra, together with the third-party id, type and
									// nickname.
									String tag = (String) v.getTag();
										Intent intent = new Intent(mContext,RegistAndLoginActivity.class);
										intent.putExtra("type", "4");
										intent.putExtra("thirdparty_uid", userId);
										intent.putExtra("thirdparty_type", type);
										intent.putExtra("nickname",nickname);
										intent.putExtra("tag",tag);
										mContext.startActivity(intent);
								}
							});
				}else{
					FuluLoginAPI.thirdPartyLogin(userId,type,nickname,new AsyncTaskCommManager.CallBack() {
						
						@Override
						public void onSuccess(String result) {
							Log.i("test","第三方登录成功 result:"+result);
							// The raw JSON is parsed into BaseResponse before it reaches the
							// listener; the event posted after it finishes this activity through
							// onEventMainThread.
							BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
							if (null != FuluSdk.mListener) {
								FuluSdk.mListener.success(response);
							}
							EventBus.getDefault().post(new Event_LoginSuccess());
						}
						
						@Override
						public void onFailure() {
							
						}
					});
				}
			}
			
			@Override
			public void onFailure() {
				hideHuluwaProgress();
			}
		});
	}
	
	/**
	 * EventBus picks this method by its name and calls it on the main thread, so finish() runs on
	 * the UI thread.
	 */
	public void onEventMainThread(Event_LoginSuccess event) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// After this line, neither success nor fail reaches the cleared static listener until it
		// is set again.
		FuluSdk.mListener = null;
		ShareSDK.stopSDK(this);
		EventBus.getDefault().unregister(this);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the overlay when the activity comes back to the foreground, for example after the
		// platform's authorization screen.
		loading_rl.setVisibility(View.GONE);
	}
		
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// fail(null) is reported only on the first ACTION_DOWN of back, so a held key or the
		// key-up event does not report twice; super still handles back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (null != FuluSdk.mListener) {
					FuluSdk.mListener.fail(null);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
