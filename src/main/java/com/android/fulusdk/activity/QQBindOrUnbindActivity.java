/*
 * Shows whether the signed-in account is linked to the one platform named by the "name" extra, and
 * binds or unbinds it. onCreate maps that ShareSDK name to the server type string, and
 * checkBindOrUnbind uses FuluSdk.getThirdPartyRelation to pick the layout and set the bind flag
 * that onClick reads. Unbinding asks for confirmation and then calls
 * FuluLoginManager.unBindThirdParty. Binding runs ShareSDK sign-in and then
 * FuluLoginManager.bindThirdParty. After the server replies "true", FuluLoginAPI.thirdPartyList is
 * requested; when it succeeds, the activity returns result code 1000 for unbound, or 1001 with
 * "qq_nickname" for bound, and finishes.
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

public class QQBindOrUnbindActivity extends FuluSDKBaseActivity implements View.OnClickListener{
	
	ImageView left_img;
	TextView  btn_thridlogin;
	LinearLayout line_bind;
	LinearLayout line_unbind;
	TextView  tv_bindnumber;
	ThirdPartyRelation relation;
	String loginTypeName;
	/**
	 * True when a relation exists for loginTypeName; set only by checkBindOrUnbind.
	 */
	private boolean bind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qqbindorunbind);
		// The "name" extra must be present, because a null value fails at equals. Names other than
		// the three platforms stay unmapped, and in bind mode the button then matches no branch
		// and does nothing.
		loginTypeName = getIntent().getStringExtra("name");
		if(loginTypeName.equals(Wechat.NAME)){
			loginTypeName = "weixin";
		}else if(loginTypeName.equals(QQ.NAME)){
			loginTypeName = "qq";
		}else if(loginTypeName.equals(SinaWeibo.NAME)){
			loginTypeName = "weibo";
		}
		initView();
		checkBindOrUnbind();
	}

	private void initView() {
		left_img =(ImageView) findViewById(R.id.left_img);
		btn_thridlogin = (TextView) findViewById(R.id.btn_thridlogin);
		left_img.setOnClickListener(this);
		btn_thridlogin.setOnClickListener(this);
		
		line_unbind = (LinearLayout)findViewById(R.id.line_unbind);
		line_bind = (LinearLayout)findViewById(R.id.line_bind);
		tv_bindnumber = (TextView)findViewById(R.id.tv_bindnumber);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_img) {
			finish();
		}else if(v.getId() == R.id.btn_thridlogin){
			if(bind){//解绑
				// The relation is read again at tap time, and its Thirdparty_Uid becomes the id
				// sent for unbinding.
				relation = FuluSdk.getThirdPartyRelation(loginTypeName);
				CommDialogManager.showCommDialog(QQBindOrUnbindActivity.this, null,"确定","取消", "确定解除QQ号"+relation.NickName+"的绑定吗? \n\n解除绑定后将不能使用QQ号登录", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FuluLoginManager.unBindThirdParty(relation.Thirdparty_Uid, loginTypeName,new AsyncTaskCommManager.CallBack() {
									
									@Override
									public void onSuccess(String result) {
										Log.i("fulu", "unBindThirdParty onSuccess :"+result);
										// parseBoolean is true only for "true" in any case; any
										// other reply, including null, leaves the screen open with
										// no message.
										if(Boolean.parseBoolean(result)){
											FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack(){
												@Override
												public void onSuccess(String result) {
													// The result code is set only after the list request
													// succeeds; if that request fails, the activity
													// stays open.
													setResult(1000);
													finish();
												}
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
			}else{
				if(loginTypeName.equals("weixin")){
					doThridLogin(Wechat.NAME);
				}else if(loginTypeName.equals("qq")){
					doThridLogin(QQ.NAME);
				}else if(loginTypeName.equals("weibo")){
					doThridLogin(SinaWeibo.NAME);
				}
			}
			
		}
	}
	
	private void doThridLogin(final String name) {
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(name);
		if (plat!=null) {
			// Unlike the entry screen, every platform here needs its client installed. When
			// authorization already exists, the next tap reaches the sign-in branch.
			if(!plat.isClientValid()){
				CommToast.showToast(this, "请先下载客户端");
			} else if (plat.isAuthValid()) {
				// 已授权时只清除授权，不继续登录
				Log.i("fulu", "isValid");
				plat.removeAccount();
			} else {
				plat.SSOSetting(false);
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
							Log.i("fulu", "userId:"+userId);
							final String username = plat.getDb().getUserName();
							Log.i("fulu", "username:"+username);
							String type = null;
							if(name.equals(Wechat.NAME)){
								type = "weixin";
							}else if(name.equals(QQ.NAME)){
								type = "qq";
							}else if(name.equals(SinaWeibo.NAME)){
								type = "weibo";
							}
							// The id, the mapped type and the platform user name go to
							// bindThirdParty, and the name later returns as "qq_nickname".
							bindThirdParty(userId, type, username);
						}
					}
					
					@Override
					public void onCancel(Platform plat, int action) {
					}
				});
				plat.showUser(null);
			}
		}
	}
	
	private void bindThirdParty(final String userId,final String type,final String username){
			FuluLoginManager.bindThirdParty(userId ,type,username,new AsyncTaskCommManager.CallBack() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("fulu", "bindThirdParty onSuccess :"+result);
					if(Boolean.parseBoolean(result)){
						FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack(){
							@Override
							public void onSuccess(String result) {
								// Result code 1001 carries the bound user name so the caller can
								// show it without another lookup.
								setResult(1001,new Intent().putExtra("qq_nickname",username));
								finish();
							}
							public void onFailure() {
							}
						});
					}else{
						// Any reply other than "true" opens a failure dialog with no action on
						// confirm; a failed request shows nothing.
						CommDialogManager.showCommDialog(QQBindOrUnbindActivity.this, "绑定失败","确定","", "该QQ号已绑定其他示例账号", null,
								new View.OnClickListener() {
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
	
	private void checkBindOrUnbind(){
		
		// A null relation means no link exists, so the orange bind button is shown; otherwise the
		// linked nickname and the unbind button are shown.
		relation = FuluSdk.getThirdPartyRelation(loginTypeName);
		if(relation==null){
			line_bind.setVisibility(View.VISIBLE);
			btn_thridlogin.setText("绑定QQ号");
			btn_thridlogin.setTextColor(Color.parseColor("#ffffff"));
			btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_round_orange);
			bind = false;
		}else{
			line_unbind.setVisibility(View.VISIBLE);
			tv_bindnumber.setText(relation.NickName);
			btn_thridlogin.setText("解除绑定");
			btn_thridlogin.setTextColor(Color.parseColor("#222222"));
			btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_white);
			bind =true;
		}
	}

}
