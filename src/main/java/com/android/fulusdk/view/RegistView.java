/*
 * Collects a phone number, a password and an optional redemption code for registration, and hands
 * the outcome to the rest of the SDK through EventBus events instead of return values. Text
 * watchers format the phone as 3-4-4 groups, clear error styling and enable the submit button only
 * while checkInput passes. Submitting chains three asynchronous calls: verification of the phone,
 * a check of whether it is already registered, then, only if a code was typed, redemption of that
 * code. The progress bar and submit button swap visibility while a request runs, and every
 * callback branch that ends the wait has to swap them back.
 */
package com.android.fulusdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.android.fulusdk.event.Event_ChangeViewType;
import com.android.fulusdk.event.Event_PhoneCheckSuccess;
import com.android.fulusdk.event.Event_ViewCancelClick;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.CDKEYManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.CheckPhoneResponse;
import com.android.fulusdk.response.RedeemDayCodeResponce;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class RegistView extends RelativeLayout implements View.OnClickListener {
	/**
	 * View references bound once in init from R.layout.view_regist; every listener and helper
	 * below assumes they are non-null.
	 */
	EditText et_phone;
	EditText et_pwd;
	ImageView iv_phone_delete;
	ImageView iv_pwd_delete;
	TextView btn_submit;
	TextView btn_cancel;
	ProgressBar progressbar;
	RelativeLayout rl_phone;
	TextView tv_tips;
	RelativeLayout rl_pwd;
	EditText et_duihuanma;
	TextView tv_youhuijuantips;
	TextView tv_youhuijuan_error;
	RelativeLayout rl_duihuanma;
	ImageView iv_dhm_delete;

	/**
	 * All three constructors call init, so the layout is inflated and listeners are wired however
	 * the view is created.
	 */
	public RegistView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public RegistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RegistView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View v = View.inflate(getContext(), R.layout.view_regist, this);
		this.et_phone = (EditText) v.findViewById(R.id.et_phone);
		this.et_pwd = (EditText) v.findViewById(R.id.et_pwd);
		this.iv_phone_delete = (ImageView) v.findViewById(R.id.iv_phone_delete);
		this.iv_pwd_delete = (ImageView) v.findViewById(R.id.iv_pwd_delete);

		this.btn_submit = (TextView) v.findViewById(R.id.btn_submit);
		this.btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
		this.progressbar = (ProgressBar) v.findViewById(R.id.progressbar);

		this.rl_phone = (RelativeLayout) v.findViewById(R.id.rl_phone);
		this.tv_tips = (TextView) v.findViewById(R.id.tv_tips);

		this.rl_pwd = (RelativeLayout) v.findViewById(R.id.rl_pwd);

		this.et_duihuanma = (EditText) v.findViewById(R.id.et_duihuanma);
		this.tv_youhuijuantips = (TextView) v.findViewById(R.id.tv_youhuijuantips);
		this.tv_youhuijuan_error = (TextView) v.findViewById(R.id.tv_youhuijuan_error);
		this.rl_duihuanma = (RelativeLayout) v.findViewById(R.id.rl_duihuanma);
		this.iv_dhm_delete = (ImageView) v.findViewById(R.id.iv_dhm_delete);

		this.iv_phone_delete.setOnClickListener(this);
		this.iv_pwd_delete.setOnClickListener(this);
		this.iv_dhm_delete.setOnClickListener(this);
		this.btn_submit.setOnClickListener(this);
		this.btn_cancel.setOnClickListener(this);

		this.rl_phone.setOnClickListener(this);
		this.rl_pwd.setOnClickListener(this);

		// The delete icon shows only while its field has focus and is non-empty; losing focus
		// always hides it, even if text remains.
		this.et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (RegistView.this.et_phone.getText().length() > 0) {
						RegistView.this.iv_phone_delete.setVisibility(View.VISIBLE);
					}
				} else {
					RegistView.this.iv_phone_delete.setVisibility(View.INVISIBLE);
				}
			}
		});

		this.et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (RegistView.this.et_pwd.getText().length() > 0) {
						RegistView.this.iv_pwd_delete.setVisibility(View.VISIBLE);
					}
				} else {
					RegistView.this.iv_pwd_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		this.et_duihuanma.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (RegistView.this.et_duihuanma.getText().length() > 0) {
						RegistView.this.iv_dhm_delete.setVisibility(View.VISIBLE);
					}
				} else {
					RegistView.this.iv_dhm_delete.setVisibility(View.INVISIBLE);
				}
			}
		});

		this.et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideTips();
				// Length counts the inserted spaces too, so a full number such as "138 1234 5678"
				// is 13 characters.
				int length = s.toString().length();
				// 输入时按 3-4-4 格式自动插入空格
				if (count == 1 && (length == 3 || length == 8)) {
					RegistView.this.et_phone.setText(s + " ");
					RegistView.this.et_phone.setSelection(RegistView.this.et_phone.getText().toString().length());
				}
				hideTips();
				if (length == 0) {
					RegistView.this.iv_phone_delete.setVisibility(View.INVISIBLE);
				} else if (length == 13) {
					RegistView.this.iv_phone_delete.setVisibility(View.INVISIBLE);
					RegistView.this.et_pwd.requestFocus();
				} else {
					RegistView.this.iv_phone_delete.setVisibility(View.VISIBLE);
				}

				// The button is enabled and recolored on every edit, so its state always matches
				// the current phone and password contents.
				if (checkInput()) {
					RegistView.this.btn_submit.setEnabled(true);
					RegistView.this.btn_submit.setTextColor(Color.parseColor("#ff7902"));
				} else {
					RegistView.this.btn_submit.setEnabled(false);
					RegistView.this.btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Unlike the phone watcher, this one works in afterTextChanged and changes no text, so
			// it cannot re-enter itself.
			@Override
			public void afterTextChanged(Editable s) {
				int length = s.toString().length();
				if (length == 0) {
					RegistView.this.iv_pwd_delete.setVisibility(View.INVISIBLE);
				} else {
					RegistView.this.iv_pwd_delete.setVisibility(View.VISIBLE);
				}
				hideTips();
				if (checkInput()) {
					RegistView.this.btn_submit.setEnabled(true);
					RegistView.this.btn_submit.setTextColor(Color.parseColor("#ff7902"));
				} else {
					RegistView.this.btn_submit.setEnabled(false);
					RegistView.this.btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}
			}
		});

		this.et_duihuanma.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.toString().length();
				if (length == 0) {
					RegistView.this.iv_dhm_delete.setVisibility(View.INVISIBLE);
				} else {
					RegistView.this.iv_dhm_delete.setVisibility(View.VISIBLE);
				}
				// Any edit of the code clears a previous redemption error and shows the normal
				// hint again.
				hideYouhuijuanTips();
			}
		});
		// The phone field starts focused with the soft keyboard open.
		this.et_phone.requestFocus();
		Util.showKeyBoard(true, getContext(), this.et_phone);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_phone_delete) {
			this.et_phone.setText("");
		} else if (v.getId() == R.id.iv_pwd_delete) {
			this.et_pwd.setText("");
		} else if (v.getId() == R.id.iv_dhm_delete) {
			this.et_duihuanma.setText("");
		} else if (v.getId() == R.id.btn_submit) {
			// checkInput is run again here as well as on each edit, so a click that arrives while
			// the inputs are short sends no request.
			if (checkInput()) {
				checkPhone();
			}
		} else if (v.getId() == R.id.btn_cancel) {
			EventBus.getDefault().post(new Event_ViewCancelClick());
		} else if (v.getId() == R.id.rl_phone) {
			this.et_phone.setFocusable(true);
			this.et_phone.requestFocus();
			this.et_phone.setSelection(et_phone.getText().length());
		} else if (v.getId() == R.id.rl_pwd) {
			this.et_pwd.requestFocus();
			this.et_pwd.performClick();
			this.et_pwd.setSelection(et_pwd.getText().length());
		}
	}

	/**
	 * Spaces are stripped before counting, so the phone needs at least 11 digits and the password
	 * at least 6 characters; longer input passes too.
	 */
	public boolean checkInput() {
		String phone = this.et_phone.getText().toString().replaceAll(" ", "");
		String pwd = this.et_pwd.getText().toString();
		if (phone.length() < 11 || pwd.length() < 6) {
			return false;
		}
		return true;
	}

	/**
	 * Starts the submit chain; the fields are read into final locals first, so later edits do not
	 * change what the callbacks send.
	 */
	public void checkPhone() {
		this.progressbar.setVisibility(View.VISIBLE);
		this.btn_submit.setVisibility(View.INVISIBLE);
		final String phone = this.et_phone.getText().toString().replaceAll(" ", "");
		final String pwd = this.et_pwd.getText().toString();
		final String CDKEY = this.et_duihuanma.getText().toString();
		FuluLoginAPI.verification(phone, new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i("test", "verification.result:" + result);
				CheckPhoneResponse asyResponce = new Gson().fromJson(result, CheckPhoneResponse.class);
				// Only this exact msg value continues to the registration check; any other msg is
				// shown as the phone error through showTips.
				if ("成功".equals(asyResponce.msg)) {
					// 校验手机号是否注册过
					FuluLoginAPI.checkPhoneNo(RegistView.this.getContext(), phone, new AsyncTaskCommManager.CallBack() {

						@Override
						public void onSuccess(String result) {
							// Busy state ends before the result is read, so it is already restored
							// when the optional redemption request starts.
							RegistView.this.progressbar.setVisibility(View.INVISIBLE);
							RegistView.this.btn_submit.setVisibility(View.VISIBLE);
							// The answer is compared case-insensitively; a response that is
							// neither "true" nor "false" ends the wait without posting any event.
							if ("true".equals(result.toLowerCase())) {
								// 已注册，通知切换视图
								Event_ChangeViewType event = new Event_ChangeViewType();
								event.fromType = "2";
								event.phone = phone;
								EventBus.getDefault().post(event);
							} else if ("false".equals(result.toLowerCase())) {
								// 校验优惠券
								if (!TextUtils.isEmpty(CDKEY)) {
									// With a code present, the success event is posted only from
									// the callback, which redeemDayCode calls only when redemption
									// passes; the event then carries the code as well.
									redeemDayCode(CDKEY, new Handler.Callback() {
										@Override
										public boolean handleMessage(Message msg) {
											Event_PhoneCheckSuccess event = new Event_PhoneCheckSuccess();
											event.phone = phone;
											event.password = pwd;
											event.type = "2";
											event.CDKEY = CDKEY;
											EventBus.getDefault().post(event);
											return false;
										}
									});

								} else {
									Event_PhoneCheckSuccess event = new Event_PhoneCheckSuccess();
									event.phone = phone;
									event.password = pwd;
									event.type = "2";
									EventBus.getDefault().post(event);
								}
							}
						}

						@Override
						public void onFailure() {
							RegistView.this.progressbar.setVisibility(View.INVISIBLE);
							RegistView.this.btn_submit.setVisibility(View.VISIBLE);
						}
					});
				} else {
					showTips(asyResponce.msg);
				}
			}

			@Override
			public void onFailure() {
				// A network failure only restores the button; no tip is shown.
				RegistView.this.progressbar.setVisibility(View.INVISIBLE);
				RegistView.this.btn_submit.setVisibility(View.VISIBLE);
			}
		}, "1");
	}

	/**
	 * Asks for the code to be checked and calls callback.handleMessage(null) only when it passes;
	 * the Message argument is never used by the caller's callback.
	 */
	private void redeemDayCode(String CDKEY, final Handler.Callback callback) {
		CDKEYManager.checkRedeemDayCode(CDKEY, new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				// The response body is Base64 text; it is decoded and turned into a String with
				// the platform default charset before JSON parsing.
				String result1 = new String(Base64.decode(result, Base64.DEFAULT));
				Log.i("test", "result:" + result1);
				RedeemDayCodeResponce responce = new Gson().fromJson(result1, RedeemDayCodeResponce.class);
				// 兑换码校验通过则继续注册，否则显示错误信息
				if ("10000".equals(responce.code)) {
					if ("11000".equals(responce.data.code)) {
						callback.handleMessage(null);
					} else if (!TextUtils.isEmpty(responce.data.msg)) {
						showYouhuijianTips(responce.data.msg);
					}
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Ends the busy state and switches the phone row to error styling before showing msg, and
	 * refocuses the phone field so the next edit triggers hideTips.
	 */
	private void showTips(String msg) {
		this.progressbar.setVisibility(View.INVISIBLE);
		this.btn_submit.setVisibility(View.VISIBLE);
		this.tv_tips.setText(msg);
		this.rl_phone.setBackgroundColor(Color.parseColor("#FF4B4B"));
		this.iv_phone_delete.setImageResource(R.drawable.ico_delete_white);
		this.et_phone.setTextColor(Color.parseColor("#ffffff"));
		this.et_phone.requestFocus();
		this.tv_tips.setVisibility(View.VISIBLE);
		// Horizontal offset stays 0; the tip starts 80% of its own height above its place and
		// slides down over 200 ms, overshooting slightly before settling.
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.8f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		ta.setDuration(200);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		this.tv_tips.startAnimation(ta);
	}

	/**
	 * Undoes every style change from showTips; it runs on each phone or password edit, so it must
	 * stay cheap and safe to call when no tip is showing.
	 */
	private void hideTips() {
		this.tv_tips.setVisibility(View.GONE);
		this.rl_phone.setBackgroundColor(Color.parseColor("#ffffff"));
		this.iv_phone_delete.setImageResource(R.drawable.ico_delete_grey);
		this.et_phone.setTextColor(Color.parseColor("#222222"));
	}

	/**
	 * Same pattern as showTips, but on the code row; the normal hint is hidden so only the error
	 * text occupies that space.
	 */
	private void showYouhuijianTips(String msg) {
		this.progressbar.setVisibility(View.INVISIBLE);
		this.btn_submit.setVisibility(View.VISIBLE);
		this.rl_duihuanma.setBackgroundColor(Color.parseColor("#FF4B4B"));
		this.iv_dhm_delete.setImageResource(R.drawable.ico_delete_white);
		this.et_duihuanma.setTextColor(Color.parseColor("#ffffff"));
		this.et_duihuanma.requestFocus();
		this.tv_youhuijuan_error.setText(msg);
		this.tv_youhuijuan_error.setVisibility(View.VISIBLE);
		this.tv_youhuijuantips.setVisibility(View.GONE);
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.8f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		ta.setDuration(200);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		this.tv_youhuijuan_error.startAnimation(ta);
	}

	/**
	 * Reverses showYouhuijianTips, restoring the hint and the default row, icon and text colors.
	 */
	private void hideYouhuijuanTips() {
		this.tv_youhuijuan_error.setVisibility(View.GONE);
		this.tv_youhuijuantips.setVisibility(View.VISIBLE);
		this.rl_duihuanma.setBackgroundColor(Color.parseColor("#ffffff"));
		this.iv_dhm_delete.setImageResource(R.drawable.ico_delete_grey);
		this.et_duihuanma.setTextColor(Color.parseColor("#222222"));
	}
}
