/*
 * Second step of changing the bound phone: the user enters a new phone number and a verification
 * code in a PhoneView. The confirm button is enabled once the phone has at least 11 characters and
 * the code is not empty. Both sending a code and confirming first ask UserManager.validatePhone
 * whether the new number is already registered, and a registered number only gets a toast. For an
 * unregistered number, sending calls PhoneView.send, while confirming calls
 * UserManager.changePhone with the phone and code. The result of the change goes to
 * FuluSdk.mChangePhoneListener, and a success closes the screen.
 */
package com.sdk.fululogin.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PhoneView;

public class NewPhoneActivity extends BaseActivity {

	private RelativeLayout mLayout;
	private RelativeLayout mBTLayout;

	private PhoneView mPhoneView;
	private ButtonView mButtonView;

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
		setContentView(R.layout.activity_newphone_layout);
		initView();
	}

	private void initView() {
		initTitle(R.id.title_parent_layout, getString(R.string.change_phonetitle_str));

		initLoading(R.id.loading_layout);

		mLayout = (RelativeLayout) findViewById(R.id.phone_container);

		mBTLayout = (RelativeLayout) findViewById(R.id.bt_container);

		mPhoneView = new PhoneView(this, "changephoneno");
		mLayout.addView(mPhoneView.getView());


		mButtonView = new ButtonView(this);
		mBTLayout.addView(mButtonView.getView());

		mPhoneView.addTextChangedListener(mTextWatcher);

		mButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeInput(mButtonView.getView());
				changePhone();

			}
		});
		mButtonView.setText(getString(R.string.ok_str));
		// Disabled until check sees both a phone and a code.
		mButtonView.setClickable(false);

		mPhoneView.setOnSendListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new number is checked before a code is sent, so no code is requested for a
				// phone that is already registered.
				UserManager.validatePhone(NewPhoneActivity.this, mPhoneView.getPhoneString(), new BaseHttpManager.BaseCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						CheckResponse response = (CheckResponse) pResponse;
						if (response.result == true) {
							Toast.makeText(NewPhoneActivity.this, NewPhoneActivity.this.getResources().getString(R.string.toast_existphone_str),Toast.LENGTH_SHORT).show();
						} else {
							// A false result means the number is free, so PhoneView sends the
							// verification code.
							mPhoneView.send();
						}
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						showLoading(false);
					}

				});
			}
		});

	}

	private void check() {
		String phoneString = mPhoneView.getPhoneString();
		String codeString = mPhoneView.getCodeString();
		boolean value = true;
		// Example: phone "12345678901" (11 characters) with code "0" enables the button, but an
		// empty code disables it whatever the phone length. Spaces are not removed here, and
		// longer input also passes.
		if (phoneString.length() < 11) {
			value = false;
		}
		if (codeString.length() == 0) {
			value = false;
		}
		mButtonView.setClickable(value);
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

	private void changePhone() {
		// Captured as finals before the request so change sends the values from the moment of the
		// press, even if the fields are edited while waiting.
		final String phoneString = mPhoneView.getPhoneString();
		final String codeString = mPhoneView.getCodeString();

		showLoading(true);

		UserManager.validatePhone(this, phoneString, new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				CheckResponse response = (CheckResponse) pResponse;
				if (response.result == true) {
					// A registered number ends the attempt here, so the loading state is cleared
					// before the toast.
					showLoading(false);
					Toast.makeText(NewPhoneActivity.this, NewPhoneActivity.this.getResources().getString(R.string.toast_existphone_str),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewPhoneActivity.this, NewPhoneActivity.this.getResources().getString(R.string.toast_changeingphone_str),Toast.LENGTH_SHORT).show();
					// The loading state stays on across this second request, and change clears it
					// in both outcomes.
					change(phoneString,codeString);
				}
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				showLoading(false);

			}

		});
	}

	private void change(String phoneString,String codeString) {
		UserManager.changePhone(this, phoneString,codeString,new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				showLoading(false);
				dealSuccess(pResponse);
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				showLoading(false);
				dealFail(pResponse);
			}

		});
	}

	/**
	 * 修改成功处理
	 */
	private void dealSuccess(BaseResponse pResponse){
		// The screen is closed first, and then the host is told about the success.
		finish();
		if (FuluSdk.mChangePhoneListener != null) {
			FuluSdk.mChangePhoneListener.onSuccess(pResponse);
		}
	}

	/**
	 *修改失败处理
	 */
	private void dealFail(BaseResponse pResponse){
		// On failure the screen stays open for another try, and only the host listener is told.
		if (FuluSdk.mChangePhoneListener != null) {
			FuluSdk.mChangePhoneListener.onFail(pResponse);
		}
	}
}
