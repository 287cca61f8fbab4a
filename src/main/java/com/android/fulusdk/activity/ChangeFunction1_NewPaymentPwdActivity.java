/*
 * Second step of changing the payment password: keeps the old password passed in from the
 * verification screen and collects a six-character new one. When six characters are entered, it
 * sends the old and new passwords to the confirmation screen and closes itself. Back leads to the
 * old-password screen instead of simply closing.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.util.Util;
import com.android.fulusdk.view.PasswordInputView;

public class ChangeFunction1_NewPaymentPwdActivity extends FuluSDKBaseActivity implements View.OnClickListener, TextWatcher {

    ImageView public_title_left_img;

    private PasswordInputView et_pwd;
    private TextView tv_title;

    /**
     * Received as the "oldpwd" extra and forwarded unchanged to the confirmation screen.
     */
    String oldpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaymentpwd_again);

        initView();
        initData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initView() {
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);

        et_pwd = (PasswordInputView) findViewById(R.id.et_pwd);
        et_pwd.requestFocus();
        Util.showKeyBoard(true, this, et_pwd);
        et_pwd.addTextChangedListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        tv_title.setText("输入新密码");
        oldpwd = getIntent().getStringExtra("oldpwd");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_title_left_img) {
            // Back starts the old-password screen without passing oldpwd, so the user has to
            // verify the old password again.
            Intent intent = new Intent(this, ChangeFunction1_OldPaymentPwdActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit but acts only when the length is exactly six. goToNext finishes
        // this screen, so the step fires once.
        if (et_pwd.getText().toString().length() == 6) {
            goToNext(et_pwd.getText().toString());
        }
    }

    private void goToNext(String pwd) {
        Intent intent = new Intent(this, ChangeFunction1_NewPaymentPwdAgainActivity.class);
        intent.putExtra("oldpwd",oldpwd);
        intent.putExtra("pwd",pwd);
        startActivity(intent);
        finish();
    }
}
