/*
 * Collects a phone number, a code typed into the PhoneView and a password, and registers them
 * through UserManager.register. Before the code step, the send button asks
 * UserManager.validatePhone about the number and calls PhoneView.send() only when the result is
 * false; a true result is reported to the register listener as a failure. One TextWatcher re-runs
 * check() on every edit of either field, so the register button is clickable only while all three
 * inputs pass. After a successful register the "from" extra decides the outcome: hand the
 * credentials back to the caller, notify FuluSdk's register listener, or just close.
 */
package com.sdk.fululogin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.fululogin.Config;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.CheckResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;
import com.sdk.fululogin.views.ButtonView;
import com.sdk.fululogin.views.PassWordView;
import com.sdk.fululogin.views.PhoneView;

public class RegisterActivity extends BaseActivity {

    /**
     * Read from the "from" extra in onCreate and compared against Config constants in dealSuccess;
     * it stays 0 when the extra is absent.
     */
    private int from = 0;//页面来源 请从config文件中参考某个activity1

    private RelativeLayout mPhoneLayout;
    private RelativeLayout mPWLayout;
    private RelativeLayout mRegisterLayout;

    private PhoneView mPhoneView;
    private PassWordView mPassWordView;
    private ButtonView mButtonView;

    /**
     * Overwritten in onCreate by the "nickName" extra, so it becomes null when that extra is
     * missing, and it is passed unchanged to UserManager.register.
     */
    private String nickName = "";
    private String phoneNum;
    /**
     * Static, so the last number outlives this instance: it is set when the send button is tapped
     * and again when registration fails.
     */
    public static String phoneStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        from = getIntent().getIntExtra("from",0);
        phoneNum = getIntent().getStringExtra("phone");
        nickName = getIntent().getStringExtra("nickName");
        initView();
    }

    private void initView() {
        initTitle(R.id.title_parent_layout, getString(R.string.register_title_str));
        initLoading(R.id.loading_layout);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.phone_container);
        mPWLayout = (RelativeLayout) findViewById(R.id.pw_container);
        mRegisterLayout = (RelativeLayout) findViewById(R.id.register_container);
        mPhoneView = new PhoneView(this);
        mPassWordView = new PassWordView(this);
        mButtonView = new ButtonView(this);

        mPWLayout.addView(mPassWordView.getView());
        mRegisterLayout.addView(mButtonView.getView());
        mPhoneLayout.addView(mPhoneView.getView());

        mPassWordView.setHint(getString(R.string.register_pw_hint_str));
        mButtonView.setText(getString(R.string.register_str));

        mPhoneView.addTextChangedListener(mTextWatcher);
        mPassWordView.addTextChangedListener(mTextWatcher);

        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput(mButtonView.getView());
                register();
            }
        });
        mButtonView.setClickable(false);

        // Prefills the number passed in the "phone" extra, skipping a null or empty value.
        if(phoneNum != null && phoneNum.length() > 0){
            mPhoneView.setText(phoneNum);
        }

        mPhoneView.setOnSendListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneStr = mPhoneView.getPhoneString();
                UserManager.validatePhone(RegisterActivity.this, mPhoneView.getPhoneString(), new BaseHttpManager.BaseCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        CheckResponse response = (CheckResponse) pResponse;
                        // A true result ends the send step here: error is set to "1", the response
                        // goes to the register listener as a failure, and send() is not called.
                        if (response.result) {
                            response.error = "1";
                            dealFail(pResponse);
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

    private void check() {
        String phoneString = mPhoneView.getPhoneString();
        String codeString = mPhoneView.getCodeString();
        String pwString = mPassWordView.getText();
        boolean value = true;
        // The button is enabled only when the phone has exactly 11 characters, the code is
        // non-empty and the password has at least 6 characters; for example, a 10-character phone
        // keeps it disabled whatever the other fields hold.
        if (phoneString.length() != 11) {
            value = false;
        }
        if (codeString.length() == 0) {
            value = false;
        }
        if (pwString.length() < 6) {
            value = false;
        }
        mButtonView.setClickable(value);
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

    /**
     * Toggles the activity loading layer set up by initLoading and the button's own loading state
     * in one call.
     */
    private void showLoading(boolean value){
        if(value){
            showLoading();
            mButtonView.showLoading();
        }else{
            hideLoading();
            mButtonView.hideLoading();
        }
    }

    private void register() {
        // Final so the failure callback can copy the submitted number into phoneStr after the
        // request returns.
        final String phoneString = mPhoneView.getPhoneString();
        String codeString = mPhoneView.getCodeString();
        String pwString = mPassWordView.getText();
        showLoading(true);
        UserManager.register(this, phoneString, codeString, pwString, nickName,new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                dealSuccess(pResponse);
                showLoading(false);
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                phoneStr = phoneString;
                dealFail(pResponse);
                showLoading(false);
            }
        });
    }

    private void dealSuccess(BaseResponse pResponse){
        if(from == Config.RegisterFormLoginActivity){//如果是从登录界面注册，填充登录界面
            Intent intent = new Intent();
            String phoneString = mPhoneView.getPhoneString();
            String pwString = mPassWordView.getText();
            // The caller must read the "account" and "password" keys; renaming them breaks the
            // login screen's prefill.
            intent.putExtra("account", phoneString);
            intent.putExtra("password", pwString);
            setResult(RESULT_OK, intent);
            finish();
        }else if(from == Config.RegisterFormNull) {
            if (FuluSdk.mRegisterBaseCallListener != null) {
                FuluSdk.mRegisterBaseCallListener.onSuccess(pResponse);
            }
            finish();
        }else {
            finish();
        }
    }

    /**
     * Unlike dealSuccess this never calls finish(), so the user stays on the form to retry; only
     * the register listener, if set, learns of the failure.
     */
    private void dealFail(BaseResponse pResponse){
        Log.i("test","FuluSdk.mRegisterBaseCallListener " + FuluSdk.mRegisterBaseCallListener);
        if(FuluSdk.mRegisterBaseCallListener != null) {
            FuluSdk.mRegisterBaseCallListener.onFail(pResponse);
        }
    }
}
