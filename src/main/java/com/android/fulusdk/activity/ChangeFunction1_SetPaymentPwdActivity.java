/*
 * First step of setting a payment password: it collects six digits and, once six are present,
 * passes them to the confirmation screen and closes. It stores the "mkey" and "mid" intent extras
 * through SPUtil when they are given, and forwards the "forgetpwd" flag to the next screen.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.util.Util;
import com.android.fulusdk.view.PasswordInputView;

/**
 * 设置支付密码
 */
public class ChangeFunction1_SetPaymentPwdActivity extends FuluSDKBaseActivity
		implements View.OnClickListener, TextWatcher {
	private TextView tv_cancel;
	private PasswordInputView et_pwd;
	/**
	 * Read from the "forgetpwd" extra, defaulting to false. It decides where cancel leads and is
	 * forwarded to the confirmation screen.
	 */
	boolean forgetpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaymentpwd);
		initView();
		// 默认打开软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		forgetpwd = getIntent().getBooleanExtra("forgetpwd", false);
		String mkey = getIntent().getStringExtra("mkey");
		// Only non-null extras are written, so opening without them keeps values already saved.
		if (mkey != null) {
			SPUtil.putValue("mkey", mkey);
		}
		String	mid = getIntent().getStringExtra("mid");
		if(mid!=null){
			SPUtil.putValue("mid", mid);
		}
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		et_pwd = (PasswordInputView) findViewById(R.id.et_pwd);
		et_pwd.requestFocus();
		Util.showKeyBoard(true, this, et_pwd);
		et_pwd.addTextChangedListener(this);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_cancel) {
			// In the forgotten-password flow, cancel returns to the reset screen; otherwise it
			// just closes.
			if (forgetpwd) {
				Intent intent = new Intent(this,
						ChangeFunction1_ResetPwdActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Moving on happens inside the text listener when the sixth character arrives, with no
		// button press.
		if (et_pwd.getText().toString().length() == 6) {
			goToNext(et_pwd.getText().toString());
		}
	}

	private void goToNext(String pwd) {

		Intent intent = new Intent(this,
				ChangeFunction1_SetPaymentPwdAgainActivity.class);
		intent.putExtra("pwd", pwd);
		intent.putExtra("forgetpwd", forgetpwd);

		startActivity(intent);
		ChangeFunction1_SetPaymentPwdActivity.this.finish();
	}
}
