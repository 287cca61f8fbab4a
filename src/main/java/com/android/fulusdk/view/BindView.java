/*
 * A RelativeLayout form that takes a phone number, a password and an optional redeem code, then
 * either binds a third-party account to an existing account (bind mode) or passes the phone and
 * password on for registration (register mode). setTitle picks the mode through isBind, and
 * setData stores the third-party identity fields that later calls read. Pressing submit starts a
 * chain of async calls: checkPhone verifies the number and then asks whether it is registered. In
 * bind mode, login follows, then redeemDayCode if a code was typed, then bindThirdParty. Results
 * leave the view as EventBus events and as a call on FuluSdk.mListener, and failure branches
 * restore the submit button that checkPhone hid.
 */
package com.android.fulusdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.event.Event_LoginFogetPwd;
import com.android.fulusdk.event.Event_LoginSuccess;
import com.android.fulusdk.event.Event_PhoneCheckSuccess;
import com.android.fulusdk.event.Event_ViewCancelClick;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.CDKEYManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.response.CheckPhoneResponse;
import com.android.fulusdk.response.RedeemDayCodeResponce;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * The view is its own click listener; onClick picks the action by the clicked view's id.
 */
public class BindView extends  RelativeLayout implements View.OnClickListener {

	TextView tv_title;
	EditText et_phone;
	EditText et_pwd;
	ImageView iv_phone_delete;
	ImageView iv_pwd_delete;
	TextView btn_submit;
	TextView btn_cancel,btn_forgetpwd;
	ProgressBar progressbar;
	RelativeLayout rl_phone,rl_pwd;
	TextView tv_tips,tv_youhuijuan_error,tv_youhuijuantips;
	//优惠券或码
	RelativeLayout rl_duihuanma;
	ImageView iv_dhm_delete;
	EditText et_duihuanma;

	/**
	 * Defaults to bind mode, and setTitle changes it only for its two known values, so a view
	 * whose title is never set behaves as a bind form.
	 */
	private boolean isBind = true;
	
	/**
	 * Filled by setData and null until it is called; read by bindThirdParty and copied into the
	 * registration event.
	 */
	public String thirdparty_type;
	public String thirdparty_uid;
	public String nickname;
	
	public BindView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public BindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BindView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Shared by all three constructors: it inflates the layout into this view, looks up the
	 * children and attaches listeners before any data is set.
	 */
	private void init() {
		View v = View.inflate(getContext(), R.layout.view_bind, this);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		et_pwd = (EditText) v.findViewById(R.id.et_pwd);
		iv_phone_delete = (ImageView) v.findViewById(R.id.iv_phone_delete);
		iv_pwd_delete = (ImageView) v.findViewById(R.id.iv_pwd_delete);
		btn_submit = (TextView) v.findViewById(R.id.btn_submit);
		btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
		progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
		rl_phone = (RelativeLayout) v.findViewById(R.id.rl_phone);
		tv_tips = (TextView) v.findViewById(R.id.tv_tips);
		rl_pwd = (RelativeLayout) v.findViewById(R.id.rl_pwd);
		btn_forgetpwd = (TextView) v.findViewById(R.id.btn_forgetpwd);
		//优惠券
		et_duihuanma = (EditText) v.findViewById(R.id.et_duihuanma);
		tv_youhuijuantips = (TextView) v.findViewById(R.id.tv_youhuijuantips);
		tv_youhuijuan_error = (TextView) v.findViewById(R.id.tv_youhuijuan_error);
		rl_duihuanma = (RelativeLayout) v.findViewById(R.id.rl_duihuanma);
		iv_dhm_delete = (ImageView) v.findViewById(R.id.iv_dhm_delete);

		iv_phone_delete.setOnClickListener(this);
		iv_pwd_delete.setOnClickListener(this);
		iv_dhm_delete.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_pwd.setOnClickListener(this);

		btn_forgetpwd.setOnClickListener(this);
		
		// On focus, the clear icon appears only if the field already has text; on losing focus it
		// is hidden whatever the content.
		et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_phone.getText().length()>0){
						iv_phone_delete.setVisibility(View.VISIBLE);
					}
					
				}else{
					iv_phone_delete.setVisibility(View.INVISIBLE);
				}
				
			}
			
		});
		et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_pwd.getText().length()>0){
						iv_pwd_delete.setVisibility(View.VISIBLE);
					}
					
				}else{
					iv_pwd_delete.setVisibility(View.INVISIBLE);
				}
				
			}
			
		});
		//优惠券或码
		et_duihuanma.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_duihuanma.getText().length()>0){
						iv_dhm_delete.setVisibility(View.VISIBLE);
					}
					
				}else{
					iv_dhm_delete.setVisibility(View.INVISIBLE);
				}
				
			}
			
		});
		// Groups the phone digits as you type: when one character is added and the length reaches
		// 3 or 8, a space is appended, so "13812345678" shows as "138 1234 5678". The nested
		// setText call fires this watcher again with count equal to the whole new length, 4 or 9,
		// so no second space is added. Deleting has count 0, so no space is added.
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideTips();
				int length = s.toString().length();
				
				if (count == 1) {
					if (length == 3 || length == 8) {
						et_phone.setText(s + " ");
						// setText puts the cursor at the start, so it is moved back to the end of
						// the text.
						et_phone.setSelection(et_phone.getText().toString().length());
					}
				}
				
				
				hideTips();
				if(length==0){
					iv_phone_delete.setVisibility(View.INVISIBLE);
				}else if(length==13) {
					iv_phone_delete.setVisibility(View.INVISIBLE);
					et_pwd.requestFocus();
				}else{
					iv_phone_delete.setVisibility(View.VISIBLE);
				}
				// The button is enabled and orange only while checkInput passes; otherwise it is
				// disabled and grey.
				if(checkInput()){
					btn_submit.setEnabled(true);
					btn_submit.setTextColor(Color.parseColor("#ff7902"));
				}else{
					btn_submit.setEnabled(false);
					btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		
		et_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Keeps the password clear icon in step with the text, clears any phone error styling,
			// and re-evaluates the submit button in the same way as the phone watcher.
			@Override
			public void afterTextChanged(Editable s) {
				int length = s.toString().length();
				if(length==0){
					iv_pwd_delete.setVisibility(View.INVISIBLE);
				}else{
					iv_pwd_delete.setVisibility(View.VISIBLE);
				}
				hideTips();
				if(checkInput()){
					btn_submit.setEnabled(true);
					btn_submit.setTextColor(Color.parseColor("#ff7902"));
				}else{
					btn_submit.setEnabled(false);
					btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}
			}
		});

		//优惠券或码
		et_duihuanma.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing the code only toggles its clear icon and resets the code error; it has
				// no effect on whether submit is enabled.
				int length = s.toString().length();
				if(length==0){
					iv_dhm_delete.setVisibility(View.INVISIBLE);
				}else{
					iv_dhm_delete.setVisibility(View.VISIBLE);
				}
				hideYouhuijuanTips();
			}
		});


		//打开键盘
		Util.showKeyBoard(true,getContext(),et_phone);
	}
	
		//第三方数据
	public void setData(String thirdparty_type,String thirdparty_uid,String nickname){
		// Only stores the values; nothing is sent until a later bind or registration step reads
		// them.
		this.thirdparty_type = thirdparty_type;
		this.thirdparty_uid = thirdparty_uid;
		this.nickname = nickname;
		Log.i("test","thirdparty_type:"+thirdparty_type+" thirdparty_uid:"+thirdparty_uid);
	}
	public void setTitle(String from){
		// "bangding" selects bind mode and shows forgot-password; "regist" selects register mode
		// and hides it. Any other value leaves the title, mode and button unchanged.
		if("bangding".equals(from)){
			isBind = true;
			tv_title.setText("绑定福禄账号");
			btn_forgetpwd.setVisibility(View.VISIBLE);
		}else if("regist".equals(from)){
			isBind = false;
			tv_title.setText("注册福禄账号");
			btn_forgetpwd.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		// Clearing a field with setText fires its text watcher, which hides the icon again and
		// re-evaluates the submit button.
		if (v.getId() == R.id.iv_phone_delete) {//清除电话号码
			et_phone.setText("");
		} else if (v.getId() == R.id.iv_pwd_delete) {//清除密码
			et_pwd.setText("");
		}else if (v.getId() == R.id.iv_dhm_delete) {//優惠券清除
			et_duihuanma.setText("");
		}  else if (v.getId() == R.id.btn_submit) {//提交
			// Input is checked again here before the network chain starts.
			if(checkInput()){
				checkPhone();
			}
		} else if (v.getId() == R.id.btn_cancel) {//返回
			EventBus.getDefault().post(new Event_ViewCancelClick());
		} else if (v.getId() == R.id.rl_phone) {//电话号码输入框获取焦点
			et_phone.requestFocus();
			et_phone.setSelection(et_phone.getText().length());
		}  else if (v.getId() == R.id.rl_pwd) {//密码输入框获取焦点
			et_pwd.requestFocus();
			et_pwd.setSelection(et_pwd.getText().length());
		} else if(v.getId() == R.id.btn_forgetpwd){//忘记密码
			// The phone is passed exactly as shown, including the grouping spaces.
			Event_LoginFogetPwd event = new Event_LoginFogetPwd();
			String phone = et_phone.getText().toString();
			event.phone = phone;
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * Spaces are removed before the length test, so "138 1234 5678" counts as 11 characters. It
	 * passes with at least 11 phone characters and at least 6 password characters; there is no
	 * upper limit and no digit check.
	 */
	public boolean checkInput() {
		String account = et_phone.getText().toString().replaceAll(" ", "");
		String password = et_pwd.getText().toString();
		if(account.length() >=11 && password.length() >=6){
			return true;
		}
		return false;
	}

	public void checkPhone(){
		// The progress bar replaces the submit button until a callback branch swaps them back,
		// which prevents a second submission during the request.
		progressbar.setVisibility(View.VISIBLE);
		btn_submit.setVisibility(View.INVISIBLE);
		final String account = et_phone.getText().toString().replaceAll(" ", "");
		final String password = et_pwd.getText().toString();
		FuluLoginAPI.verification(account,new AsyncTaskCommManager.CallBack(){

			@Override
			public void onSuccess(String result) {
				CheckPhoneResponse asyResponce = new Gson().fromJson(result, CheckPhoneResponse.class);

				// The verification reply counts as success only when msg is exactly "成功"; any
				// other msg is shown as the phone error, and showTips also restores the button.
				if ("成功".equals(asyResponce.msg)) {
					//验证手机号码是否存在
					FuluLoginAPI.checkPhoneNo(getContext(),account, new AsyncTaskCommManager.CallBack() {
						@Override
						public void onSuccess(String result) {
							/** true-手机号码存在
							 *  false-手机号码不存在
							 */
							if ("true".equals(result.toLowerCase())) {
								// A registered number leads to login in bind mode, or to an
								// "already registered" tip in register mode.
								if(isBind){//绑定福禄账号
									//登陆
									login(account,password);
								}else{
									showTips("手机号已注册");
								}

							} else if ("false".equals(result.toLowerCase())) {
								progressbar.setVisibility(View.INVISIBLE);
								btn_submit.setVisibility(View.VISIBLE);
								if(isBind){//绑定福禄账号
									showTips("手机号未注册");
								}else{ //注册福禄账号
									// In register mode an unregistered number ends this view's
									// work: the phone, password, type "5" and third-party fields
									// go out in the event for the receiver to continue.
									Event_PhoneCheckSuccess event = new Event_PhoneCheckSuccess();
									event.phone = account;
									event.password = password;
									event.type = "5";
									event.thirdparty_type = thirdparty_type;
									event.thirdparty_uid = thirdparty_uid;
									event.nickname = nickname;
									EventBus.getDefault().post(event);
								}
							}
						}
						@Override
						public void onFailure() {
							progressbar.setVisibility(View.INVISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
						}
					});

				} else {//有异常
					showTips(asyResponce.msg);
				}
			}

			@Override
			public void onFailure() {
				// A network failure in the first step shows a toast instead of the phone error
				// styling.
				CommToast.showToast(getContext(), "网络异常，请检查网络连接");
				progressbar.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
		});
	}

	private void login(String phone, String pwd) {
		// The code is read when login starts, so edits made while the request is running are
		// ignored.
		final String CDKEY = et_duihuanma.getText().toString();
		FuluLoginAPI.login(getContext(), phone, pwd, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				BaseResponse asyResponce = new Gson().fromJson(result, BaseResponse.class);
				
				// The error string is parsed as an integer. A value of zero or more is a failure
				// shown with error_description, while a null or negative error counts as a
				// successful login. A non-numeric error makes parseInt throw.
				if (asyResponce.error != null && Integer.parseInt(asyResponce.error) >= 0) {
					showTips(asyResponce.error_description);
				} else {//登陆成功
					//如果优惠券/码不为空  执行兑换操作
					if(!TextUtils.isEmpty(CDKEY)){
						redeemDayCode(CDKEY);
					}else {//为空的话直接绑定福禄账号
						bindThirdParty();
					}
				}
			}

			@Override
			public void onFailure() {
				progressbar.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
		});
	}
	
	

	/**
	 * The field is read again here, independent of the value login captured, and is passed to the
	 * listener on success.
	 */
	private void bindThirdParty() {
		final String CDKEY = et_duihuanma.getText().toString();
		// Runs only when FuluSdk holds a non-empty token; otherwise no request is made.
		if(!TextUtils.isEmpty(FuluSdk.getToken())){
			Log.i("test","nickname:"+nickname);
			FuluLoginAPI.bindThirdParty(thirdparty_uid,thirdparty_type,nickname,new AsyncTaskCommManager.CallBack() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("test","onSuccess(String result):"+result);
					progressbar.setVisibility(android.view.View.INVISIBLE);
					btn_submit.setVisibility(android.view.View.VISIBLE);
					// Only the exact reply "true" counts as bound. The listener receives a
					// BaseResponse carrying just the code, and Event_LoginSuccess tells
					// subscribers that the flow is finished.
					if("true".equals(result)){
						CommToast.showToast(getContext(), "绑定成功");
						BaseResponse baseResp = new BaseResponse();
						baseResp.CDKEY = CDKEY;
						FuluSdk.mListener.success(baseResp);
						//登陆成功
						EventBus.getDefault().post(new Event_LoginSuccess());
					}else{
						// Any other reply is tried as a BaseResponse error. A parse or
						// number-format exception is swallowed, leaving only the restored button.
						try{  
							BaseResponse asyResponce = new Gson().fromJson(result, BaseResponse.class);
							if (asyResponce.error != null && Integer.parseInt(asyResponce.error) >= 0) {
								showTips(asyResponce.error_description);
							} 
			            }catch(Exception ex){ 
			            }
					}
				}
				
				@Override
				public void onFailure() {
					progressbar.setVisibility(android.view.View.INVISIBLE);
					btn_submit.setVisibility(android.view.View.VISIBLE);
				}
			});
		}
	}
	
	private void redeemDayCode(String CDKEY) {
		CDKEYManager.checkRedeemDayCode(CDKEY, new AsyncTaskCommManager.CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The reply body is Base64 text, and it is decoded before JSON parsing.
				String decoded = new String(Base64.decode(result, Base64.DEFAULT));
				Log.i("test","result:"+decoded);
				
				RedeemDayCodeResponce asyResponce = new Gson().fromJson(decoded, RedeemDayCodeResponce.class);
				// The inner data code is examined only when the outer code is "10000"; any other
				// outer code restores the submit button.
				if ("10000".equals(asyResponce.code)) {
					//11000-兑换成功
					if("11000".equals(asyResponce.data.code)){
						bindThirdParty();
					} else if (!TextUtils.isEmpty(asyResponce.data.msg)){
						showYouhuijianTips(asyResponce.data.msg);
					}

				}  else {
					progressbar.setVisibility(View.INVISIBLE);
					btn_submit.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure() {
				// A network failure removes any code error and shows the normal code hint again.
				hideYouhuijuanTips();
				progressbar.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Turns the phone row red with white text and a white clear icon, focuses the phone field and
	 * slides the message in. The styling lasts until hideTips runs on the next phone or password
	 * edit.
	 */
	private void showTips(String msg){
		progressbar.setVisibility(View.INVISIBLE);
		btn_submit.setVisibility(View.VISIBLE);
		tv_tips.setText(msg);
		rl_phone.setBackgroundColor(Color.parseColor("#FF4B4B"));
		iv_phone_delete.setImageResource(R.drawable.ico_delete_white);
		et_phone.setTextColor(Color.parseColor("#ffffff"));
		et_phone.requestFocus();

		tv_tips.setVisibility(View.VISIBLE);
    	// The tip starts 80% of its own height above its final place and drops into place over 200
    	// ms. For example, a 50 px tip starts at -40 px and overshoots a little before settling.
    	TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, 
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF, -0.8f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200); 
        translateAnimation.setInterpolator(new AnticipateOvershootInterpolator()); 

        tv_tips.startAnimation(translateAnimation); 
	}
	/**
	 * Undoes the error styling from showTips; it runs on each phone or password change, so any
	 * edit clears the error.
	 */
	private void hideTips(){
		tv_tips.setVisibility(View.GONE);
		rl_phone.setBackgroundColor(Color.parseColor("#ffffff"));
		iv_phone_delete.setImageResource(R.drawable.ico_delete_grey);
		et_phone.setTextColor(Color.parseColor("#222222"));
	}

	//优惠券或码
	private void showYouhuijianTips(String msg){
		// Works like showTips but for the code row, and it also hides the normal code hint while
		// the error is shown.
		progressbar.setVisibility(View.INVISIBLE);
		btn_submit.setVisibility(View.VISIBLE);
		rl_duihuanma.setBackgroundColor(Color.parseColor("#FF4B4B"));
		iv_dhm_delete.setImageResource(R.drawable.ico_delete_white);
		et_duihuanma.setTextColor(Color.parseColor("#ffffff"));
		et_duihuanma.requestFocus();
		tv_youhuijuan_error.setText(msg);

		tv_youhuijuan_error.setVisibility(View.VISIBLE);
		tv_youhuijuantips.setVisibility(View.GONE);
		// This animation matches the phone tip: it starts 80% of its own height above its place
		// and slides in over 200 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF, -0.8f,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setInterpolator(new AnticipateOvershootInterpolator());

		tv_youhuijuan_error.startAnimation(translateAnimation);
	}

	private void hideYouhuijuanTips(){
		// Brings the normal code hint back in place of the error and restores the code row's white
		// background and dark text.
		tv_youhuijuan_error.setVisibility(View.GONE);
		tv_youhuijuantips.setVisibility(View.VISIBLE);

		rl_duihuanma.setBackgroundColor(Color.parseColor("#ffffff"));
		iv_dhm_delete.setImageResource(R.drawable.ico_delete_grey);
		et_duihuanma.setTextColor(Color.parseColor("#222222"));
	}

}
