/*
 * Shows whether the current account has a linked third-party login for the platform named in the
 * launching intent, and lets the user link or unlink it. onCreate turns the intent's ShareSDK
 * platform name into a short type key, then checkBindOrUnbind looks up the stored relation and
 * sets the bind flag and the button's look. A tap on the button then either confirms and sends an
 * unbind request, or runs a ShareSDK user lookup whose id and name are sent as a bind request.
 * After a true server reply, both paths call thirdPartyList and close with result code 1000
 * (unbind) or 1001 (bind, with a nickname extra).
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;

import java.util.HashMap;

public class WeChatBindOrUnbindActivity extends FuluSDKBaseActivity implements View.OnClickListener {

	ImageView left_img;
	TextView btn_thridlogin;
	LinearLayout line_unbind,line_bind;
	TextView tv_bindnumber;
	String loginTypeName;
	/**
	 * True when a relation was found at start; it picks the unbind or bind branch in onClick and
	 * is set only by checkBindOrUnbind.
	 */
	private boolean bind;
	/**
	 * Read again on each unbind tap, so the dialog and the request use the current NickName and
	 * Thirdparty_Uid.
	 */
	ThirdPartyRelation relation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechatbindorunbind);

		// The "name" extra is a ShareSDK platform name such as Wechat.NAME, mapped to the key
		// ("weixin", "qq", "weibo") used for the relation lookup and server calls; any other name
		// is kept as is, and then no bind branch in onClick matches it.
		loginTypeName = getIntent().getStringExtra("name");
		if (loginTypeName.equals(Wechat.NAME)) {
			loginTypeName = "weixin";
		} else if (loginTypeName.equals(QQ.NAME)) {
			loginTypeName = "qq";
		} else if (loginTypeName.equals(SinaWeibo.NAME)) {
			loginTypeName = "weibo";
		}
		// Views must be found before checkBindOrUnbind, which writes to them.
		initView();

		checkBindOrUnbind();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		btn_thridlogin = (TextView) findViewById(R.id.btn_thridlogin);
		left_img.setOnClickListener(this);
		btn_thridlogin.setOnClickListener(this);

		line_unbind = (LinearLayout) findViewById(R.id.line_unbind);
		line_bind = (LinearLayout) findViewById(R.id.line_bind);
		tv_bindnumber = (TextView) findViewById(R.id.tv_bindnumber);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_img) {
			finish();
		} else if (v.getId() == R.id.btn_thridlogin) {
			// 已绑定，点击解绑
			if (bind) {
				relation = FuluSdk
						.getThirdPartyRelation(loginTypeName);
				// On confirm, the relation's Thirdparty_Uid and the type key go to the unbind
				// request.
				CommDialogManager.showCommDialog(this, null, "确定", "取消",
						"确定解除微信号" + relation.NickName + "的绑定吗? \n\n解除绑定后将不能使用微信号登录",
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FuluLoginManager.unBindThirdParty(
										relation.Thirdparty_Uid,
										loginTypeName,
										new AsyncTaskCommManager.CallBack() {

											@Override
											public void onSuccess(
													String result) {
												Log.i("acme",
														"unBindThirdParty onSuccess :"
																+ result);
												// Boolean.parseBoolean is true only for "true" in
												// any case; any other reply, null included, leaves
												// the screen open.
												if (Boolean
														.parseBoolean(result)) {
													FuluLoginAPI
															.thirdPartyList(new AsyncTaskCommManager.CallBack() {

																@Override
																public void onSuccess(
																		String result) {
																	// After the server unbind, a still-valid local
																	// WeChat authorization is removed, so a later bind
																	// starts a fresh authorization; result 1000 and
																	// finish happen only when the platform object
																	// exists.
																	Platform plat = ShareSDK
																			.getPlatform(Wechat.NAME);
																	if (plat != null) {
																		if(plat.isAuthValid()){
																			Log.i("acme","isValid");
																			plat.removeAccount();
																		}

																		setResult(1000);
																		finish();
																	}
																}

																@Override
																public void onFailure() {

																}

															});
												}
											}

											@Override
											public void onFailure() {

											}

										});
							}
						});
			}
			// 未绑定，点击发起第三方绑定请求
			else {
				// Maps the short key back to the ShareSDK platform name.
				if (loginTypeName.equals("weixin")) {
					doThridLogin(Wechat.NAME);
				} else if (loginTypeName.equals("qq")) {
					doThridLogin(QQ.NAME);
				} else if (loginTypeName.equals("weibo")) {
					doThridLogin(SinaWeibo.NAME);
				}
			}
		}
	}

	private void doThridLogin(final String name) {
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(name);
		if (plat != null) {
			// Without an installed client only a toast is shown; a still-valid authorization is
			// only removed on this tap, and the user lookup runs on a later tap once none is
			// valid.
			if (!plat.isClientValid()) {
				CommToast.showToast(this, "请先下载客户端");
			} else if(plat.isAuthValid()){
				Log.i("acme","isValid");
				plat.removeAccount();
			} else {
				plat.SSOSetting(false); // 设置false表示使用SSO授权方式
				// Only a completed user-info action leads to a bind request; errors are printed
				// and cancels ignored.
				plat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform plat, int action, Throwable t) {
						t.printStackTrace();
					}

					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						if (action == Platform.ACTION_USER_INFOR) {
							// Id and name are read from the platform's stored account data after
							// the lookup.
							String userId = plat.getDb().getUserId();
							Log.i("acme", "userId:" + userId);
							String userName = plat.getDb().getUserName();
							Log.i("acme", "username:" + userName);
							// Stays null for a platform outside the three known names.
							String type = null;
							if (name.equals(Wechat.NAME)) {
								type = "weixin";
							} else if (name.equals(QQ.NAME)) {
								type = "qq";
							} else if (name.equals(SinaWeibo.NAME)) {
								type = "weibo";
							}
							bindThirdParty(userId, type, userName);
						}

					}

					@Override
					public void onCancel(Platform plat, int action) {
					}
				});
				// A null account asks for the signed-in user's own info, which comes back to
				// onComplete as ACTION_USER_INFOR.
				plat.showUser(null);
			}
		}
	}

	private void bindThirdParty(final String userId, final String type, final String username) {
		// A false reply shows the failure dialog and keeps the screen open instead of returning a
		// result.
		FuluLoginManager.bindThirdParty(userId, type, username,
				new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.i("acme", "bindThirdParty onSuccess :" + result);
						if (Boolean.parseBoolean(result)) {
							FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack() {
								@Override
								public void onSuccess(String result) {
									// Result 1001 hands the platform nickname to the caller under
									// "wechat_nickname".
									setResult(1001, new Intent().putExtra("wechat_nickname", username));
									finish();
								}

								@Override
								public void onFailure() {

								}

							});
						} else {
							CommDialogManager.showCommDialog(WeChatBindOrUnbindActivity.this, "绑定失败", "确定", "", "该微信号已绑定其他Acme账号", null, new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
						}
					}

					@Override
					public void onFailure() {

					}

				});
	}

	private void checkBindOrUnbind() {
		Log.i("acme", "loginTypeName:" + loginTypeName);
		relation = FuluSdk
				.getThirdPartyRelation(loginTypeName);
		// Null means not linked: the bind section and an orange bind button are shown; otherwise
		// the unlink section shows the stored nickname with a white unbind button.
		if (relation == null) {
			line_bind.setVisibility(View.VISIBLE);
			btn_thridlogin.setText("绑定微信号");
			btn_thridlogin.setTextColor(Color.parseColor("#ffffff"));
			btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_round_orange);
			bind = false;
		} else {
			line_unbind.setVisibility(View.VISIBLE);
			tv_bindnumber.setText(relation.NickName);
			btn_thridlogin.setText("解除绑定");
			btn_thridlogin.setTextColor(Color.parseColor("#222222"));
			btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_white);
			bind = true;
		}
	}

}
