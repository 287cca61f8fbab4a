/*
 * Phone-and-password login screen. Each edit to either field runs check, which enables the login
 * button only for an account of 11 characters after spaces are removed and a password of at least
 * 6 characters. Pressing login first asks the server whether the phone is registered. A registered
 * phone goes on to login, and an unknown one opens a dialog offering registration. Results go to
 * FuluSdk.mOnLoginListener. A registration started here returns its account and password through
 * onActivityResult, which fills the fields and logs in at once.
 */
package com.sdk.fululogin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sdk.fululogin.Config;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.data.response.LoginResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PassWordView;

public class LoginActivity extends BaseActivity {

	public static String linshiPhone = "";

	private RelativeLayout mPasswordContainer;
	private RelativeLayout mLoginContainer;

	private ButtonView mButtonView;
	private RelativeLayout mForgetPasswordLayout;
	private RelativeLayout mQuickRegisterLayout;

	private RelativeLayout mTaobaoLoginLayout;
	private RelativeLayout mTaobaoLoginContainerLayout;

	private EditText mAccountEditText;
	private PassWordView mPassWordView;

	/**
	 * One watcher is shared by the account field and the password field, so a change in either one
	 * re-evaluates the button.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			check();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		initView();
		addListener();
	}

	private void initView() {
		initTitle(R.id.title_parent_layout, getString(R.string.login_title_str));

		initLoading(R.id.loading_layout);

		mAccountEditText = (EditText) findViewById(R.id.account_edit);

		mPasswordContainer = (RelativeLayout) findViewById(R.id.pw_container);
		mLoginContainer = (RelativeLayout) findViewById(R.id.login_container);

		mQuickRegisterLayout = (RelativeLayout) findViewById(R.id.register_layout);
		mForgetPasswordLayout = (RelativeLayout) findViewById(R.id.forgetpw_layout);

		mTaobaoLoginLayout = (RelativeLayout) findViewById(R.id.taobao_login_layout);

		mPassWordView = new PassWordView(this);
		mPassWordView.setHint(getString(R.string.login_password_hint_str));
		mPasswordContainer.addView(mPassWordView.getView());

		mButtonView = new ButtonView(this);
		mButtonView.setText(getResources().getString(R.string.login_str));
		mLoginContainer.addView(mButtonView.getView());

		mTaobaoLoginContainerLayout = (RelativeLayout) findViewById(R.id.login_layout2);

		// Pre-fills the stored phone and places the cursor after its last character.
		if (FuluSdk.getPhone(this).length() > 0) {
			mAccountEditText.setText(FuluSdk.getPhone(this));
			mAccountEditText.setSelection(FuluSdk.getPhone(this).length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on resume so a phone stored while another screen was in front appears when this
		// one returns; this replaces whatever is in the account field.
		if (FuluSdk.getPhone(this).length() > 0) {
			mAccountEditText.setText(FuluSdk.getPhone(this));
			mAccountEditText.setSelection(FuluSdk.getPhone(this).length());
		}
	}

	private void addListener() {
		mAccountEditText.addTextChangedListener(mTextWatcher);
		mPassWordView.addTextChangedListener(mTextWatcher);
		mButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeInput(mButtonView.getView());
				validatePhone();
			}
		});
		// Disabled until check sees valid input in both fields.
		mButtonView.setClickable(false);
		mQuickRegisterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickRegister();
			}
		});
		mForgetPasswordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forgetPassword();
			}
		});

		// 判断淘宝登录处
		if (FuluSdk.mUpdateListener != null) {
			// The extra login entry is shown only when the host app has set
			// FuluSdk.mUpdateListener, and that listener handles the click itself.
			mTaobaoLoginContainerLayout.setVisibility(View.VISIBLE);
			mTaobaoLoginLayout.setOnClickListener(FuluSdk.mUpdateListener);

		} else {
			mTaobaoLoginContainerLayout.setVisibility(View.GONE);
		}
	}

	private void check() {
		boolean canLogin = true;
		// Spaces are removed before counting. For example, "123 4567 8901" leaves 11 characters
		// and passes, while "1234567890" has 10 and fails.
		if (mAccountEditText.getText().toString().replace(" ", "").length() != 11) {
			canLogin = false;
		}
		if (mPassWordView.getText().length() < 6) {
			canLogin = false;
		}
		mButtonView.setClickable(canLogin);
	}

	private void validatePhone() {
		showLoading(true);
		// Sends the same space-stripped account that check measured.
		String account = mAccountEditText.getText().toString().replace(" ", "");
		UserManager.validatePhone(this, account, new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				CheckResponse response = (CheckResponse) pResponse;
				// A true result means the phone is registered, so the password login follows. The
				// loading state stays on across both requests.
				if (response.result == true) {
					login();
				} else {
					dealFalse(pResponse);
				}
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				// Only a failed request clears the loading state here; on success it is handed on
				// to login or dealFalse.
				showLoading(false);
			}

		});
	}

	/**
	 * Runs when the phone is not registered. The register button passes the space-stripped account
	 * on to the registration screen.
	 */
	private void dealFalse(final BaseResponse pResponse) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_phonenotexist_str));
		builder.setTitle(getString(R.string.dialog_title_str));

		builder.setPositiveButton(getString(R.string.dialog_register_str), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (FuluSdk.mOnLoginListener != null) {
					// The host's login listener is told the login failed before the registration
					// screen opens.
					FuluSdk.mOnLoginListener.fail(pResponse);
				}
				FuluSdk.showRegister(LoginActivity.this, mAccountEditText.getText().toString().replace(" ", ""), "", null);
			}
		});

		builder.setNegativeButton(getString(R.string.dialog_cancel_str), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();
		// Clears the loading state that validatePhone left on for the unregistered case.
		showLoading(false);
	}

	private void login() {
		String account = mAccountEditText.getText().toString().replace(" ", "");
		String pw = mPassWordView.getText();
		showLoading(true);
		UserManager.login(this, account, pw, new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				// The cast expects UserManager.login to hand back a LoginResponse on success.
				LoginResponse response = (LoginResponse) pResponse;
				if (FuluSdk.mOnLoginListener != null) {
					FuluSdk.mOnLoginListener.success(response);
				}
				// Result code 200 goes to the activity that started this screen for a result.
				setResult(200);
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				// After a failed login the password field is cleared so the user types it again;
				// the account stays.
				mPassWordView.setEditText("");
				showLoading(false);
				if (FuluSdk.mOnLoginListener != null) {
					FuluSdk.mOnLoginListener.fail(pResponse);
				}

				// An error equal to Config.ResetPassWordCode opens a dialog that leads to the
				// password reset flow. Other errors only reach the listener.
				if (pResponse.error.equals(Config.ResetPassWordCode)) {
					resetPassword();
				}
			}

		});
	}

	private void showLoading(boolean value) {
		if (value) {
			showLoading();
			mButtonView.showLoading();
		} else {
			hideLoading();
			mButtonView.hideLoading();
		}
	}

	private void resetPassword() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_errorfive_str));
		builder.setTitle(getString(R.string.dialog_title_str));
		builder.setPositiveButton(getString(R.string.findpw_str), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				forgetPassword();
			}

		});
		builder.setNegativeButton(getString(R.string.dialog_cancel_str), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

	}

	private void quickRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// The "from" extra marks the launch as coming from this screen, and the request code lets
		// onActivityResult pick out the reply.
		intent.putExtra("from", Config.RegisterFormLoginActivity);
		startActivityForResult(intent, Config.RegisterRequestCode);
	}

	private void forgetPassword() {
		FuluSdk.showResetPassword(this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the register request is handled. Its "account" and "password"
		// extras are put into the fields before login reads them back.
		if (requestCode == Config.RegisterRequestCode && resultCode == RESULT_OK) {
			String accountString = data.getStringExtra("account");
			String password = data.getStringExtra("password");
			mAccountEditText.setText(accountString);
			mPassWordView.setEditText(password);
			login();
		}
	}

}
