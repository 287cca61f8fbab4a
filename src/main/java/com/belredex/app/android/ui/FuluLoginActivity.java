/*
 * Sets up the login screen by finding the phone and password fields and attaching click listeners
 * to four views, each of which calls its own private handler; the sign-up handler opens
 * FuluSighInActivity.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * 登录界面
 */
public class FuluLoginActivity extends BaseActivity {

    /**
     * Looked up once in initView and held for the activity's lifetime.
     */
    private EditText mPhoneEdit, mPWEdit;
    private TextView mLoginText, mSingInText, mFPWText;
    private RelativeLayout mTaobaoLoginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fululogin_layout);
        initView();
        initData();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the layout set in
     * onCreate.
     */
    private void initView() {
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mPWEdit = (EditText) findViewById(R.id.pw_edit);
        mLoginText = (TextView) findViewById(R.id.login_button);
        mLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        mSingInText = (TextView) findViewById(R.id.signin_text);
        mSingInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singIn();
            }
        });
        mFPWText = (TextView) findViewById(R.id.forgetpw_text);
        mFPWText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPassword();
            }
        });
        mTaobaoLoginLayout = (RelativeLayout) findViewById(R.id.taobao_login_layout);
        mTaobaoLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taobaoLogin();
            }
        });
    }

    private void initData() {

    }

    private void login() {
    }

    /**
     * Opens the registration screen on top of this one, so going back returns here.
     */
    private void singIn() {
        startActivity(new Intent(FuluLoginActivity.this, FuluSighInActivity.class));
    }

    private void forgetPassword() {
    }

    private void taobaoLogin() {
    }
}
