/*
 * A reset-password form view that formats the phone number as it is typed and enables submit only
 * when checkInput passes. On submit it makes two chained server calls and, if both succeed, posts
 * an Event_PhoneCheckSuccess on the EventBus. Text watchers and focus listeners keep the delete
 * icons, the submit button colour and the error tip in step with the two fields. Every edit calls
 * hideTips, so an error shown by showTips lasts only until the next keystroke. Cancel posts an
 * Event_ViewCancelClick and leaves what happens next to whichever subscriber handles it.
 */
package com.android.fulusdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.event.Event_PhoneCheckSuccess;
import com.android.fulusdk.event.Event_ViewCancelClick;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.CheckPhoneResponse;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class ResetPwdView extends RelativeLayout implements View.OnClickListener {

	EditText et_phone;
	EditText et_pwd;
	ImageView iv_phone_delete;
	ImageView iv_pwd_delete;
	TextView btn_submit;
	TextView tv_tips;
	TextView btn_cancel;
	ProgressBar progressbar;
	RelativeLayout rl_phone;
	RelativeLayout rl_pwd;

	public ResetPwdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResetPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResetPwdView(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, so the views are bound and the listeners are registered before
	 * any public method can run. It ends by focusing the phone field and showing the keyboard.
	 */
	private void init() {
		View view = View.inflate(getContext(), R.layout.view_resetpwd, this);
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

		iv_phone_delete.setOnClickListener(this);
		iv_pwd_delete.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_pwd.setOnClickListener(this);

		et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The delete icon shows only while the field has focus and holds text. Losing
				// focus hides it even when text remains.
				if (hasFocus) {
					if (et_phone.getText().length() > 0)
						iv_phone_delete.setVisibility(View.VISIBLE);
				} else {
					iv_phone_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_pwd.getText().length() > 0)
						iv_pwd_delete.setVisibility(View.VISIBLE);
				} else {
					iv_pwd_delete.setVisibility(View.INVISIBLE);
				}
			}
		});

		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				hideTips();
				int len = s.toString().length();
				// insert a space after the 3rd and 7th digit while typing
				if (count == 1 && (len == 3 || len == 8)) {
					// setText fires this watcher again with count equal to the whole new length,
					// so the check above fails and there is no recursion. For example, typing the
					// third digit of 138 gives len 3, and the text becomes "138 " with the caret
					// moved to the end.
					et_phone.setText(s + " ");
					et_phone.setSelection(et_phone.getText().toString().length());
				}
				hideTips();
				// Eleven digits plus the two inserted spaces make 13 characters, the full
				// formatted number. At that length the delete icon hides and focus jumps to the
				// password field.
				if (len == 0)
					iv_phone_delete.setVisibility(View.INVISIBLE);
				else if (len == 13) {
					iv_phone_delete.setVisibility(View.INVISIBLE);
					et_pwd.requestFocus();
				} else {
					iv_phone_delete.setVisibility(View.VISIBLE);
				}
				// The enabled state and colour are recomputed from checkInput on every edit, so
				// submit stays greyed out until both fields are long enough.
				if (checkInput()) {
					btn_submit.setEnabled(true);
					btn_submit.setTextColor(Color.parseColor("#ff7902"));
				} else {
					btn_submit.setEnabled(false);
					btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The password field mirrors the phone watcher: it sets icon visibility by length,
				// clears any tip, then recomputes the submit state.
				int len = editable.toString().length();
				if (len == 0)
					iv_pwd_delete.setVisibility(View.INVISIBLE);
				else
					iv_pwd_delete.setVisibility(View.VISIBLE);
				hideTips();
				if (checkInput()) {
					btn_submit.setEnabled(true);
					btn_submit.setTextColor(Color.parseColor("#ff7902"));
				} else {
					btn_submit.setEnabled(false);
					btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
				}

			}
		});
		et_phone.requestFocus();
		Util.showKeyBoard(true, getContext(), et_phone);
	}

	/**
	 * Expects a non-null number already formatted with spaces. A 13-character value arrives
	 * through setText as one change with count 13, so no spaces are added. Any other length leaves
	 * the field untouched and only focuses it.
	 */
	public void setPhone(String phone) {
		if (phone.length() == 13) {
			et_phone.setText(phone);
			et_pwd.requestFocus();
		} else {
			et_phone.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_phone_delete) {
			et_phone.setText("");
		} else if (v.getId() == R.id.iv_pwd_delete) {
			et_pwd.setText("");
		} else if (v.getId() == R.id.btn_submit) {
			// The watchers also disable submit, but the check is repeated here before any network
			// call is made.
			if (checkInput()) {
				checkPhone();
			}
		} else if (v.getId() == R.id.btn_cancel) {
			EventBus.getDefault().post(new Event_ViewCancelClick());
		} else if (v.getId() == R.id.rl_phone) {
			// Tapping the row around a field focuses it, moves the caret to the end and toggles
			// the soft keyboard. If the field already has focus nothing happens, so the keyboard
			// is not toggled away.
			if (!et_phone.hasFocus()) {
				et_phone.requestFocus();
				et_phone.setSelection(et_phone.getText().length());
				InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (v.getId() == R.id.rl_pwd) {
			if (!et_pwd.hasFocus()) {
				et_pwd.requestFocus();
				et_pwd.setSelection(et_pwd.getText().length());
				InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Spaces are stripped before counting, so the phone needs at least 11 digits and the password
	 * at least 6 characters. For example, "138 1234 5678" counts as 11 digits and passes if the
	 * password has 6 characters.
	 */
	public boolean checkInput() {
		String phone = et_phone.getText().toString().replaceAll(" ", "");
		String pwd = et_pwd.getText().toString();
		if (phone.length() < 11)
			return false;
		else {
			if (pwd.length() < 6) {
				return false;
			} else {
				return true;
			}
		}
	}

	public void checkPhone() {
		// The progress bar replaces the submit button for the whole request chain. Each callback
		// below restores the button, either directly or through showTips.
		progressbar.setVisibility(View.VISIBLE);
		btn_submit.setVisibility(View.INVISIBLE);
		final String phone = et_phone.getText().toString().replaceAll(" ", "");
		final String pwd = et_pwd.getText().toString();

		FuluLoginAPI.verification(phone, new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String jsonString) {
				CheckPhoneResponse response = new Gson().fromJson(jsonString, CheckPhoneResponse.class);
				// The second call is made only when the parsed msg equals this fixed string. Any
				// other msg is shown to the user as the error tip.
				if ("\u6210\u529f".equals(response.msg)) {
					FuluLoginAPI.checkPhoneNo(getContext(), phone, new AsyncTaskCommManager.CallBack() {

						@Override
						public void onSuccess(String result) {
							progressbar.setVisibility(View.INVISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
							// The second call's result is compared case-insensitively. "true"
							// posts the phone, the password and type "3" for a subscriber to
							// continue the reset, and "false" shows a fixed tip. Any other text
							// only restores the button.
							if ("true".equals(result.toLowerCase())) {
								Event_PhoneCheckSuccess event = new Event_PhoneCheckSuccess();
								event.phone = phone;
								event.password = pwd;
								event.type = "3";
								EventBus.getDefault().post(event);
							} else if ("false".equals(result.toLowerCase())) {
								showTips("\u624b\u673a\u53f7\u672a\u6ce8\u518c");
							}
						}

						@Override
						public void onFailure() {
							progressbar.setVisibility(View.INVISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
						}
					});
				} else {
					showTips(response.msg);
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
	 * Restyles the phone row as an error and slides the tip in from 0.8 of its own height above,
	 * over 200 ms with an overshoot. hideTips undoes each of these style changes.
	 */
	private void showTips(String message) {
		progressbar.setVisibility(View.INVISIBLE);
		btn_submit.setVisibility(View.VISIBLE);
		tv_tips.setText(message);
		rl_phone.setBackgroundColor(Color.parseColor("#FF4B4B"));
		iv_phone_delete.setImageResource(R.drawable.ico_delete_white);
		et_phone.setTextColor(Color.parseColor("#ffffff"));
		et_phone.requestFocus();
		tv_tips.setVisibility(View.VISIBLE);

		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, -0.8f, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(200);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		tv_tips.startAnimation(ta);
	}

	private void hideTips() {
		tv_tips.setVisibility(View.GONE);
		rl_phone.setBackgroundColor(Color.parseColor("#ffffff"));
		iv_phone_delete.setImageResource(R.drawable.ico_delete_grey);
		et_phone.setTextColor(Color.parseColor("#222222"));
	}
}
