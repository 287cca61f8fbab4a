/*
 * Shows whether the current account has a linked third-party login, here laid out for Weibo, and
 * lets the user link or unlink it. onCreate maps the intent's ShareSDK platform name to a short
 * type key, and checkBindOrUnbind reads the stored relation to set the bind flag and the button. A
 * button tap either confirms and sends an unbind request, or clears any valid authorization, runs
 * a ShareSDK user lookup and sends its id and name as a bind request. After a true server reply,
 * both paths call thirdPartyList and close with result 1000 (unbind) or 1001 (bind, with a
 * nickname extra).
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

import java.util.HashMap;

public class WeiboBindOrUnbindActivity extends FuluSDKBaseActivity implements View.OnClickListener {

	ImageView left_img;
	TextView btn_thridlogin;
	LinearLayout line_unbind,line_bind;
	TextView tv_bindnumber;
	String loginTypeName;
	/**
	 * True when a relation was found at start; set only by checkBindOrUnbind and read by onClick.
	 */
	private boolean bind;
	/**
	 * Read again on each unbind tap so the dialog and request use the current NickName and
	 * Thirdparty_Uid.
	 */
	ThirdPartyRelation relation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibobindorunbind);

		// Maps Wechat.NAME, QQ.NAME or SinaWeibo.NAME to "weixin", "qq" or "weibo"; other names
		// are kept and then match no bind branch in onClick.
		loginTypeName = getIntent().getStringExtra("name");
		if (loginTypeName.equals(Wechat.NAME)) {
			loginTypeName = "weixin";
		} else if (loginTypeName.equals(QQ.NAME)) {
			loginTypeName = "qq";
		} else if (loginTypeName.equals(SinaWeibo.NAME)) {
			loginTypeName = "weibo";
		}
		// Views must exist before checkBindOrUnbind writes to them.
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
				CommDialogManager.showCommDialog(this, null, "确定", "取消",
						"确定解除微博号" + relation.NickName + "的绑定吗? \n\n解除绑定后将不能使用微博号登录",
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends the relation's Thirdparty_Uid with the type key.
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
												// Only a reply of "true" in any case goes on;
												// anything else, null included, leaves the screen
												// open.
												if (Boolean
														.parseBoolean(result)) {
													FuluLoginAPI
															.thirdPartyList(new AsyncTaskCommManager.CallBack() {

																@Override
																public void onSuccess(
																		String result) {
																	// A still-valid local Weibo authorization is
																	// removed, and removeCookieOnAuthorize(true) is set,
																	// so the next bind asks for a fresh login; result
																	// 1000 is set only when the platform object exists.
																	Platform plat = ShareSDK
																			.getPlatform(SinaWeibo.NAME);
																	if (plat != null) {
																		if(plat.isAuthValid()){
																			Log.i("acme","isValid");
																			plat.removeAccount(true);
																			ShareSDK.removeCookieOnAuthorize(true);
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
				// Unlike a plain clear, this clears any valid authorization and still goes on to
				// the lookup in the same tap, so the bound identity is freshly authorized.
				if(plat.isAuthValid()){
					Log.i("acme","isValid");
					plat.removeAccount(true);
					ShareSDK.removeCookieOnAuthorize(true);
				}
				plat.SSOSetting(false); // 设置false表示使用SSO授权方式
				// Only a completed user-info action triggers the bind request; errors are printed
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
				// A null account asks for the signed-in user's own info, answered through
				// onComplete as ACTION_USER_INFOR.
				plat.showUser(null);

		}
	}

	private void bindThirdParty(final String userId, final String type, final String username) {
		FuluLoginManager.bindThirdParty(userId, type, username,
				new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.i("acme", "bindThirdParty onSuccess :" + result);
						// True: refresh and return result 1001 with the nickname under
						// "weibo_nickname"; otherwise a failure dialog is shown and the screen
						// stays open.
						if (Boolean.parseBoolean(result)) {
							FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack() {
								@Override
								public void onSuccess(String result) {
									setResult(1001, new Intent().putExtra("weibo_nickname", username));
									finish();
								}

								@Override
								public void onFailure() {

								}

							});
						} else {
							CommDialogManager.showCommDialog(WeiboBindOrUnbindActivity.this, "绑定失败", "确定", "", "该微信号已绑定其他Acme账号", null, new View.OnClickListener() {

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
		// Null means not linked: the bind section and an orange "bind Weibo" button; otherwise the
		// unlink section with the stored nickname and a white unbind button.
		if (relation == null) {
			line_bind.setVisibility(View.VISIBLE);
			btn_thridlogin.setText("绑定微博号");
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
