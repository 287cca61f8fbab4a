/*
 * Builds the phone-and-password login form and runs its sign-in sequence. Text watchers format the
 * phone number, toggle the clear icons and enable the submit button. Submit, or Enter on the
 * password field, runs checkPhone, which calls FuluLoginAPI.verification, then checkPhoneNo, then
 * login, and, when a redeem code was typed, CDKEYManager.checkRedeemDayCode. Each step starts only
 * from the previous step's success callback, and the progress bar replaces the submit button while
 * they run. A successful sign-in reaches FuluSdk.mListener and posts Event_LoginSuccess, and
 * cancel and forgot-password clicks are posted on the EventBus too.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.event.Event_LoginFogetPwd;
import com.android.fulusdk.event.Event_LoginSuccess;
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

public class LoginView extends RelativeLayout implements View.OnClickListener,View.OnKeyListener {
	EditText et_phone,et_pwd,et_duihuanma;
	ImageView iv_phone_delete,iv_pwd_delete, iv_dhm_delete;
	RelativeLayout rl_phone, rl_duihuanma, rl_pwd;
	TextView tv_tips, tv_youhuijuan_error, tv_youhuijuantips;
	ProgressBar progressbar;
	TextView btn_submit;
	TextView btn_cancel;
	TextView btn_forgetpwd;
	
	/**
	 * Time in milliseconds of the last Enter press that was acted on. Starting at 0 means the
	 * first press always passes the one-second check in onKey.
	 */
	private long clickInterval = 0;
	
	public LoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LoginView(Context context) {
		super(context);
		init();
	}
	/**
	 * All three constructors end here. The layout is inflated into this view itself, so the
	 * returned root is this layout and the lookups below find its children.
	 */
	private void init(){
		View view = inflate(getContext(), R.layout.view_login, this);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		iv_phone_delete = (ImageView) view.findViewById(R.id.iv_phone_delete);
		iv_pwd_delete = (ImageView) view.findViewById(R.id.iv_pwd_delete);
		btn_submit = (TextView) view.findViewById(R.id.btn_submit);
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		rl_pwd = (RelativeLayout) view.findViewById(R.id.rl_pwd);
		btn_forgetpwd = (TextView) view.findViewById(R.id.btn_forgetpwd); 
		et_duihuanma = (EditText) view.findViewById(R.id.et_duihuanma);
		tv_youhuijuantips = (TextView) view.findViewById(R.id.tv_youhuijuantips);
		tv_youhuijuan_error = (TextView) view.findViewById(R.id.tv_youhuijuan_error);
		rl_duihuanma = (RelativeLayout) view.findViewById(R.id.rl_duihuanma);
		iv_dhm_delete = (ImageView) view.findViewById(R.id.iv_dhm_delete);
		
		iv_phone_delete.setOnClickListener(LoginView.this);
		iv_pwd_delete.setOnClickListener(LoginView.this);
		iv_dhm_delete.setOnClickListener(LoginView.this);
		btn_submit.setOnClickListener(LoginView.this);
		btn_cancel.setOnClickListener(LoginView.this);
		rl_phone.setOnClickListener(LoginView.this);
		rl_pwd.setOnClickListener(LoginView.this);
		btn_forgetpwd.setOnClickListener(LoginView.this);
		
		// A stored phone number is prefilled and focus moves straight to the password field.
		String phone = FuluSdk.getPhone();
		if(!TextUtils.isEmpty(phone)){
			// Splits the stored 11-digit number into 3-4-4 groups, for example 12345678901 becomes
			// "123 4567 8901", the same shape the phone text watcher produces while typing.
			et_phone.setText(phone.substring(0, 3)+" "+phone.substring(3,7)+" "+phone.substring(7,11));
			et_pwd.requestFocus();
		}
		// The clear icon shows only while the field has focus and holds text, and it hides
		// whenever focus leaves. The other two focus listeners follow the same rule.
		et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_phone.getText().length()>0)
						iv_phone_delete.setVisibility(View.VISIBLE);
				}else{
					iv_phone_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_pwd.getText().length()>0)
						iv_pwd_delete.setVisibility(View.VISIBLE);
				}else{
					iv_pwd_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		et_duihuanma.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_duihuanma.getText().length()>0)
						iv_dhm_delete.setVisibility(View.VISIBLE);
				}else{
					iv_dhm_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		
		// Inserts the grouping spaces while typing, clears error styling and re-evaluates whether
		// submit is allowed after every phone edit.
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.toString().length();
				// Typing "123" gives length 3 with count 1, so the text becomes "123 " and the
				// cursor moves to the end. The setText call re-enters this watcher with count 4,
				// not 1, so it does not add a second space. Deletions have count 0, so backspacing
				// to "123" leaves it unchanged.
				if(count == 1 && (length == 3 || length == 8)){
					et_phone.setText(s+" ");
					et_phone.setSelection(et_phone.getText().toString().length());
				}
				hideTips();
				if(length==0){
					iv_phone_delete.setVisibility(View.INVISIBLE);
				}else if(length==13){
					et_pwd.requestFocus();
				}else{
					iv_phone_delete.setVisibility(View.VISIBLE);
				}
				// Submit is enabled and shown in orange only when checkInput passes, otherwise it
				// is disabled and grey. The password watcher repeats this logic.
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
		// Reacts in afterTextChanged, so the length it reads is the final password text.
		et_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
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
		// The redeem code does not affect whether submit is enabled. Editing it only toggles its
		// clear icon and removes any code error styling.
		et_duihuanma.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int length = s.toString().length();
				if(length==0){
					iv_dhm_delete.setVisibility(View.INVISIBLE);
				}else{
					iv_dhm_delete.setVisibility(View.VISIBLE);
				}
				hideYouhuijuanTips();
			}
		});
		
		// Only the password field is wired to onKey, so Enter submits from there alone.
		et_pwd.setOnKeyListener(this);
		Util.showKeyBoard(true, getContext(), et_phone);
		Log.i("test", "CDKEYManager.mid:"+SPUtil.getUid());
	} 

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_phone_delete){
			et_phone.setText("");
		}else if(v.getId()==R.id.iv_pwd_delete){
			et_pwd.setText("");
		}else if(v.getId()==R.id.iv_dhm_delete){
			et_duihuanma.setText("");
		}else if(v.getId()==R.id.btn_submit){
			// Checked again because the layout, not just the watchers, decides whether the click
			// can reach here.
			if(checkInput()){
				checkPhone();
			}
		}else if(v.getId()==R.id.btn_cancel){
			EventBus.getDefault().post(new Event_ViewCancelClick());
		}else if(v.getId()==R.id.rl_phone){
			et_phone.requestFocus();
			et_phone.setSelection(et_phone.getText().length());
		}else if(v.getId()==R.id.rl_pwd){
			et_pwd.requestFocus();
			et_pwd.setSelection(et_pwd.getText().length());
		}else if(v.getId()==R.id.btn_forgetpwd){
			Event_LoginFogetPwd event = new Event_LoginFogetPwd();
			// The phone is passed as typed, including the grouping spaces.
			event.phone = et_phone.getText().toString();
			EventBus.getDefault().post(event);	
		}
	}
	/**
	 * Spaces are stripped before counting, so "123 4567 8901" counts as 11 characters. At least 11
	 * phone characters and 6 password characters are required, and longer input also passes.
	 */
	public boolean checkInput(){//表单检查
		String account = et_phone.getText().toString().replaceAll(" ", "");
		String password = et_pwd.getText().toString();
		if(account.length()<11||password.length()<6){
			return false;
		}
		return true;
	}

	/**
	 * 检测手机号码正确性及是否已注册，通过后登录
	 */
	public void checkPhone(){
		// Swapping the button for the progress bar keeps it from being pressed again while the
		// requests run.
		progressbar.setVisibility(View.VISIBLE);
		btn_submit.setVisibility(View.INVISIBLE);
		final String account = et_phone.getText().toString().replaceAll(" ", "");
		et_pwd.getText().toString();
		AsyncTaskCommManager.CallBack callBack = new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				CheckPhoneResponse asyResponce = new Gson().fromJson(result, CheckPhoneResponse.class);
				// The first request succeeds only when its msg equals the fixed success text. Any
				// other msg is shown as the phone error.
				if("成功".equals(asyResponce.msg)){
					FuluLoginAPI.checkPhoneNo(getContext(), account, new AsyncTaskCommManager.CallBack() {
						@Override
						public void onSuccess(String result) {
							// The registration check returns a bare true or false string, compared
							// case-insensitively. Only true continues to login, and any other
							// reply just restores the submit button.
							if("true".equals(result.toLowerCase())){//已经注册
								login();
							}else if("false".equals(result.toLowerCase())){//未注册
								progressbar.setVisibility(View.INVISIBLE);
								btn_submit.setVisibility(View.VISIBLE);
								showTips("手机号未注册");
							}else{
								progressbar.setVisibility(View.INVISIBLE);
								btn_submit.setVisibility(View.VISIBLE);
							}
						}
						@Override
						public void onFailure() {
							progressbar.setVisibility(View.INVISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
						}
					});
				}else{
					// showTips also hides the progress bar and restores the button, so this branch
					// ends the sequence.
					showTips(asyResponce.msg);
				}
			}
			@Override
			public void onFailure() {
				CommToast.showToast(getContext(), "网络异常，请检查网络连接");
				progressbar.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
		};
		// Only the first request is started here, and every later step is chained from inside the
		// callbacks above.
		FuluLoginAPI.verification(account,callBack );
	}
	private void login(){
		final String account = et_phone.getText().toString().replaceAll(" ", "");
		final String password = et_pwd.getText().toString();
		// The redeem code is read at login time, so an empty field skips the redeem check
		// entirely.
		final String CDKEY = et_duihuanma.getText().toString();
		FuluLoginAPI.login(getContext(), account, password, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
				// A non-null error parsed to 0 or more is treated as a failed login and its
				// description is shown. A missing or negative error counts as success.
				if(response.error!=null&&Integer.parseInt(response.error)>=0){
					showTips(response.error_description);
				}else{
					// With a code, success is held back until the code is verified, and the same
					// response object is handed on.
					if(!TextUtils.isEmpty(CDKEY)){
						redeemDayCode(CDKEY, response);
					}else{
						FuluSdk.mListener.success(response);
						EventBus.getDefault().post(new Event_LoginSuccess());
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
	 * 兑换码的合法性验证，只是查验而不是去使用
	 */
	private void redeemDayCode(final String CDKEY,final BaseResponse response){
		CDKEYManager.checkRedeemDayCode(CDKEY, new AsyncTaskCommManager.CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// This reply is Base64 text, decoded into the JSON that Gson then parses.
				String decodedResult = new String(Base64.decode(result, Base64.DEFAULT));
				Log.i("test", "result:"+decodedResult);
				com.android.fulusdk.response.RedeemDayCodeResponce responce = new Gson().fromJson(decodedResult, RedeemDayCodeResponce.class);
				// Both the outer code and data.code must match before login succeeds. Any other
				// reply restores the button, and a data.msg, if present, is shown as the code
				// error.
				if("10000".equals(responce.code)){//正常
					if("11000".equals(responce.data.code)){//兑换码验证成功
						// The verified code is attached to the login response, so the listener
						// receives both together.
						response.CDKEY = CDKEY;
						FuluSdk.mListener.success(response);
						EventBus.getDefault().post(new Event_LoginSuccess());
					}else{//兑换码验证失败
						if(!TextUtils.isEmpty(responce.data.msg)){
							showYouhuijianTips(responce.data.msg);
						}else{
							progressbar.setVisibility(View.INVISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
						}
					}
				}else{
					progressbar.setVisibility(View.INVISIBLE);
					btn_submit.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure() {
				// On a network failure the code error styling is cleared rather than shown, and
				// the button is restored.
				hideYouhuijuanTips();
				progressbar.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 展示兑换码错误信息
	 */
	private void showYouhuijianTips(String msg){
		progressbar.setVisibility(View.INVISIBLE);
		btn_submit.setVisibility(View.VISIBLE);
		
		// Turns the code row red with a white icon and text, the same styling showTips applies to
		// the phone row. hideYouhuijuanTips reverses it.
		rl_duihuanma.setBackgroundColor(Color.parseColor("#FF4B4B"));
		iv_dhm_delete.setImageResource(R.drawable.ico_delete_white);
		et_duihuanma.setTextColor(Color.parseColor("#ffffff"));
		et_duihuanma.requestFocus();
		
		tv_youhuijuan_error.setText(msg);
		tv_youhuijuan_error.setVisibility(View.VISIBLE);
		tv_youhuijuantips.setVisibility(View.GONE);
		// The message drops in vertically from 80% of its own height above its place over 200 ms,
		// overshooting slightly, and its horizontal position stays fixed.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, -0.8f, Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(200);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		tv_youhuijuan_error.startAnimation(ta);
	}
	/**
	 * Undoes every style change made by showYouhuijianTips and brings the normal hint text back.
	 */
	private void hideYouhuijuanTips(){
		tv_youhuijuan_error.setVisibility(View.GONE);
		tv_youhuijuantips.setVisibility(View.VISIBLE);
		
		rl_duihuanma.setBackgroundColor(Color.parseColor("#ffffff"));
		iv_dhm_delete.setImageResource(R.drawable.ico_delete_grey);
		et_duihuanma.setTextColor(Color.parseColor("#222222"));
	}
	/**
	 * 展示提示信息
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
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, -0.8f, Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(200);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		tv_tips.startAnimation(ta);
	}
	
	/**
	 * Runs on every phone or password edit. Because it also restores the submit button, typing
	 * while a request is in flight shows the button again.
	 */
	private void hideTips(){
		progressbar.setVisibility(View.INVISIBLE);
		btn_submit.setVisibility(View.VISIBLE);
		
		tv_tips.setVisibility(View.GONE);
		rl_phone.setBackgroundColor(Color.parseColor("#ffffff"));
		iv_phone_delete.setImageResource(R.drawable.ico_delete_grey);
		et_phone.setTextColor(Color.parseColor("#222222"));
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Only key releases are handled, so Enter submits once per press rather than on both down
		// and up.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				isConsumed = true;
				// ignore repeated enter presses within one second
				long now = System.currentTimeMillis();
				if (now - clickInterval > 1000) {
					clickInterval = now;
					if(checkInput()){
						checkPhone();
					}
				}
				break;
			default:
				// Keys other than Enter are passed to the layout's default key-up handling, and
				// its result decides whether the key is consumed.
				isConsumed = super.onKeyUp(keyCode, event);
				break;
			}
		}
		return isConsumed;
	}
}
