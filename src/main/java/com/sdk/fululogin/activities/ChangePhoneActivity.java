/*
 * First step of changing the bound phone number: the user re-enters the password for the stored
 * phone. Only when the server confirms it does the screen open NewPhoneActivity and close itself.
 * Each edit of the password runs check, which enables the next button at 6 or more characters.
 * Pressing the button hides the keyboard, shows both loading indicators and calls
 * UserManager.validatePassWord. Its callback hides the indicators again before branching on
 * CheckResponse.result.
 */
package com.sdk.fululogin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PassWordView;

public class ChangePhoneActivity extends BaseActivity {

	private TextView mPhoneTextView;

	private RelativeLayout mPWLayout;

	private PassWordView mPassWordView;

	private RelativeLayout mBTLayout;

	private ButtonView mButtonView;

	/**
	 * Only afterTextChanged does work, so the button state is recomputed once per edit, after the
	 * text has changed.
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

	private String mPhoneString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changephone_layout);
		// Read once at creation. The same value is shown in the text view and sent with the
		// password check.
		mPhoneString = FuluSdk.getPhone(this);
		initView();

	}

	private void initView() {
		initTitle(R.id.title_parent_layout, getString(R.string.change_phonetitle_str));

		initLoading(R.id.loading_layout);

		mPhoneTextView = (TextView) findViewById(R.id.change_pw_textview);

		mPWLayout = (RelativeLayout) findViewById(R.id.pw_container);

		mBTLayout = (RelativeLayout) findViewById(R.id.bt_container);

		mPassWordView = new PassWordView(this);
		mPWLayout.addView(mPassWordView.getView());

		mButtonView = new ButtonView(this);
		mBTLayout.addView(mButtonView.getView());

		mPassWordView.addTextChangedListener(mTextWatcher);
		mPassWordView.setHint(getString(R.string.change_pw_hinr_str));

		mButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeInput(mButtonView.getView());
				validatePassWord();
			}
		});
		// Disabled from the start, because check only runs after the first edit.
		mButtonView.setClickable(false);
		mButtonView.setText(getString(R.string.findpw_next_str));

		mPhoneTextView.setText(getString(R.string.change_phone_str) + mPhoneString);
	}

	private void check() {
		boolean canLogin = true;
		// Example: 5 characters keeps the button disabled and 6 enables it; there is no upper
		// limit.
		if (mPassWordView.getText().length() < 6) {
			canLogin = false;
		}
		mButtonView.setClickable(canLogin);
	}

	/**
	 * Switches the screen overlay and the button's own loading state together, so both show the
	 * same state.
	 */
	private void showLoading(boolean value) {
		if (value) {
			showLoading();
			mButtonView.showLoading();
		} else {
			hideLoading();
			mButtonView.hideLoading();
		}
	}

	/**
	 * 验证旧密码是否存在并正确
	 */
	private void validatePassWord() {
		String pwString = mPassWordView.getText();
		showLoading(true);
		UserManager.validatePassWord(this, mPhoneString, pwString, new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				showLoading(false);
				// The cast expects validatePassWord to hand back a CheckResponse on success.
				CheckResponse response = (CheckResponse) pResponse;
				if (response.result) {
					dealTrue(pResponse);
				}else{
					dealFalse(pResponse);
				}
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				// On failure only the loading state is cleared, and the typed password stays in
				// the field for another try.
				showLoading(false);
			}
		});

	}

	private void dealTrue(BaseResponse pResponse) {
		Intent intent =  new Intent(this,NewPhoneActivity.class);
		startActivity(intent);
		// Finishing takes this screen off the back stack, so backing out of the new-phone step
		// does not return to the password prompt.
		finish();
	}

	private void dealFalse(BaseResponse pResponse) {
		// A false result means the password did not match; the user stays here to retry.
		Toast.makeText(this, getString(R.string.change_pwerror_str), Toast.LENGTH_SHORT).show();
	}
}
