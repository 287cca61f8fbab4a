/*
 * First step of password recovery: the user enters a phone number and a code, and the number must
 * already be known to the server. Both the send button and the next button call
 * UserManager.validatePhone. A false result opens a dialog offering to register instead. A true
 * result calls PhoneView.send() from the send button, or from the next button checks the code with
 * UserManager.validateCode. A valid code opens ResetPassWordActivity for a result, and
 * onActivityResult closes this screen once the reset returns RESULT_OK.
 */
package com.sdk.fululogin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.fululogin.Config;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PhoneView;

/**
 * 找回密码验证手机号界面
 */
public class ValidatePhoneActivity extends BaseActivity {

    private RelativeLayout mPhonerLayout;
    private RelativeLayout mBtLayout;

    private PhoneView mPhoneView;
    private ButtonView mButtonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_validate_layout);
        initView();
    }

    private void initView() {
        initTitle(R.id.title_parent_layout, getString(R.string.findpw_str));
        initLoading(R.id.loading_layout);
        mPhonerLayout = (RelativeLayout) findViewById(R.id.phone_container);
        mBtLayout = (RelativeLayout) findViewById(R.id.bt_container);

        // Built with the same "findpwd" value that dealTrue later passes to validateCode.
        mPhoneView = new PhoneView(this, "findpwd");
        mButtonView = new ButtonView(this);

        mPhonerLayout.addView(mPhoneView.getView());
        mBtLayout.addView(mButtonView.getView());

        mButtonView.setText(getString(R.string.findpw_next_str));
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput(mButtonView.getView());
                next();
            }
        });

        mPhoneView.addTextChangedListener(mTextWatcher);

        // Stays disabled until check() sees a long enough number and a non-empty code.
        mButtonView.setClickable(false);

        mPhoneView.setOnSendListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserManager.validatePhone(ValidatePhoneActivity.this, mPhoneView.getPhoneString(), new BaseHttpManager.BaseCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        CheckResponse response = (CheckResponse) pResponse;
                        // The test is the reverse of RegisterActivity's: here a false result is
                        // the problem case, so send() runs only for a number validatePhone reports
                        // true.
                        if (!response.result) {
                            dealFalse(pResponse);
                        } else {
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

    private void check() {
        String phoneString = mPhoneView.getPhoneString();
        String codeString = mPhoneView.getCodeString();
        boolean value = true;
        // Unlike RegisterActivity this only sets a minimum, so a 12-character entry still enables
        // the button; the code must also be non-empty.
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

    private void next() {
        String phoneString = mPhoneView.getPhoneString();
        mPhoneView.getCodeString();
        showLoading(true);
        // Checks the current field value again, so an edit made after the code was sent is caught
        // before the code is verified.
        UserManager.validatePhone(ValidatePhoneActivity.this, phoneString, new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                // Loading is hidden before dealTrue starts the validateCode request, so that
                // second request runs with no loading indicator.
                showLoading(false);
                CheckResponse response = (CheckResponse) pResponse;
                if (response.result) {
                    dealTrue(pResponse);
                } else {
                    dealFalse(pResponse);
                }
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                showLoading(false);
            }
        });
    }

    private void dealTrue(BaseResponse pResponse) {//验证成功下一步
        final String phoneString = mPhoneView.getPhoneString();
        final String codeString = mPhoneView.getCodeString();
        // Verifies the code for the "findpwd" purpose; only success moves on, and a failure leaves
        // the user on this screen with no message.
        UserManager.validateCode(ValidatePhoneActivity.this, phoneString, codeString, "findpwd", new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                Intent intent = new Intent(ValidatePhoneActivity.this, ResetPassWordActivity.class);
                intent.putExtra("phone", phoneString);
                intent.putExtra("code", codeString);
                // Uses Config.ResetPassWordRequestCode so onActivityResult can recognise the reset
                // screen's answer.
                startActivityForResult(intent,Config.ResetPassWordRequestCode);
            }

            @Override
            public void onFail(BaseResponse pResponse) {

            }
        });
    }

    private void dealFalse(final BaseResponse pResponse) {//验证失败弹出提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_phonenotexist_str));
        builder.setTitle(getString(R.string.dialog_title_str));
        builder.setPositiveButton(getString(R.string.dialog_register_str), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish() only schedules this screen to close, so starting RegisterActivity right
                // after it still works, and the user will not come back to this screen afterwards.
                finish();
                Intent intent = new Intent(ValidatePhoneActivity.this, RegisterActivity.class);
                // RegisterActivity's dealSuccess compares this value with its own Config constants
                // to choose what happens after a successful register.
                intent.putExtra("from", Config.RegisterFormResetPassWord);
                ValidatePhoneActivity.this.startActivity(intent);
                // The reset listener receives the validatePhone response as a failure only when
                // the user chooses to register; cancelling just dismisses the dialog and reports
                // nothing.
                if (FuluSdk.mResetPassWordBaseCallListener != null) {
                    FuluSdk.mResetPassWordBaseCallListener.onFail(pResponse);
                }
            }

        });

        builder.setNegativeButton(getString(R.string.dialog_cancel_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset closes this screen; ResetPassWordActivity's failure path
        // finishes without a result, so resultCode is RESULT_CANCELED and the user returns here.
        if (requestCode == Config.ResetPassWordRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
