/*
 * Final step of password recovery: takes the phone number and code from the intent extras, lets
 * the user type a new password, and submits all three through UserManager.resetPassWord. The
 * confirm button stays disabled until check() sees at least 6 characters. Either outcome is
 * forwarded to FuluSdk's reset-password listener and closes this screen, but only success sets
 * RESULT_OK, which the launching screen uses to close itself as well.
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
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PassWordView;

public class ResetPassWordActivity extends BaseActivity {

    private RelativeLayout mPWLayout;
    private RelativeLayout mBtLayout;

    private PassWordView mPassWordView;
    private ButtonView mButtonView;

    /**
     * Filled in onCreate from the "phone" and "code" extras and never edited here; a missing extra
     * leaves the field null, and it is still sent to resetPassWord.
     */
    private String phoneString ;
    private String codeString ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword_layout);
        phoneString = getIntent().getStringExtra("phone");
        codeString = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        initTitle(R.id.title_parent_layout, getString(R.string.findpw_str));
        initLoading(R.id.loading_layout);
        mPWLayout = (RelativeLayout) findViewById(R.id.pw_container);
        mBtLayout = (RelativeLayout) findViewById(R.id.bt_container);

        mPassWordView = new PassWordView(this);
        mButtonView = new ButtonView(this);

        mPWLayout.addView(mPassWordView.getView());
        mBtLayout.addView(mButtonView.getView());

        mPassWordView.addTextChangedListener(mTextWatcher);
        mPassWordView.setHint(getString(R.string.findpw_reset_hint_str));
        mButtonView.setText(getString(R.string.ok_str));
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput(mButtonView.getView());
                reset();
            }
        });
        // Starts disabled because the password field is empty until the TextWatcher runs check().
        mButtonView.setClickable(false);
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

    private void check(){
        String pwString = mPassWordView.getText();
        boolean value = true;
        // Example: a 5-character password disables the button and a 6-character one enables it; no
        // upper limit or character rule is checked here.
        if(pwString.length() < 6){
            value = false;
        }
        mButtonView.setClickable(value);
    }

    private void reset(){
        String pwString = mPassWordView.getText();
        showLoading(true);
        UserManager.resetPassWord(this,phoneString, codeString, pwString, new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                // Loading is hidden before the result is handled, because both dealSuccess and
                // dealFail finish the activity.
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

    private void dealSuccess(BaseResponse pResponse){
        Toast.makeText(this,getString(R.string.findpw_resetsuccess_str),Toast.LENGTH_SHORT).show();
        if(FuluSdk.mResetPassWordBaseCallListener != null) {
            FuluSdk.mResetPassWordBaseCallListener.onSuccess(pResponse);
        }
        // RESULT_OK tells ValidatePhoneActivity, which started this screen with
        // startActivityForResult, to finish as well.
        setResult(RESULT_OK);
        finish();
    }

    private void dealFail(BaseResponse pResponse){
        if(FuluSdk.mResetPassWordBaseCallListener != null) {
            FuluSdk.mResetPassWordBaseCallListener.onFail(pResponse);
        }
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED and stays
        // open on the phone step.
        finish();
    }

    private void showLoading(boolean value){
        if(value){
            showLoading();
            mButtonView.showLoading();
        }else{
            hideLoading();
            mButtonView.hideLoading();
        }
    }
}
