/*
 * Second step of setting a payment password: the user types six digits again, and the entry is
 * compared with the "pwd" extra from the first step. A mismatch clears the field and asks again.
 * On a match, the forgotten-password flow forwards the password to the SMS verification screen.
 * The normal flow instead calls setPayPwd directly, and on the accepted reply it records
 * "payPwdExists" in SPUtil, posts Event_SetPwdSuccess and closes.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.ChangeFunction1_SetPwdManager;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.android.fulusdk.view.PasswordInputView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * 设置支付密码-再次确认
 */
public class ChangeFunction1_SetPaymentPwdAgainActivity extends FuluSDKBaseActivity
        implements View.OnClickListener, TextWatcher {
    ImageView public_title_left_img;
    private PasswordInputView et_pwd;
    /**
     * Password from the first step. If the extra is missing it is null, and every entry then
     * counts as a mismatch.
     */
    private String oldPwd;
    /**
     * Second entry, captured only when the field holds six characters.
     */
    private String newPwd;
    /**
     * Decides whether a matching password goes to SMS verification or straight to setPayPwd.
     */
    private boolean forgetpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaymentpwd_again);
        initView();
        initData();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initView() {
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);
        et_pwd = (PasswordInputView) findViewById(R.id.et_pwd);
        et_pwd.requestFocus();
        Util.showKeyBoard(true, this, et_pwd);
        et_pwd.addTextChangedListener(this);

    }

    private void initData() {
        oldPwd = getIntent().getStringExtra("pwd");
        forgetpwd = getIntent().getBooleanExtra("forgetpwd", false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_title_left_img) {
            // Back reopens the first step with the same flag but without the first entry, so both
            // entries start over.
            Intent intent = new Intent(this,
                    ChangeFunction1_SetPaymentPwdActivity.class);
            intent.putExtra("forgetpwd", forgetpwd);
            startActivity(intent);
            ChangeFunction1_SetPaymentPwdAgainActivity.this.finish();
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
        // The check fires as soon as the sixth character arrives; shorter input does nothing.
        if (et_pwd.getText().toString().length() == 6) {
            newPwd = et_pwd.getText().toString();
            checkPwd();
        }
    }

    private void checkPwd() {
        // oldPwd is tested for null first, so a missing first entry takes the mismatch branch
        // instead of throwing.
        if (oldPwd != null && oldPwd.equals(newPwd)) {
            if (forgetpwd) {

                // Nothing is sent from here in this flow; the verification screen submits
                // newPayPwd with the SMS code.
                Intent intent = new Intent(this,
                        ChangeFunction1_SFYZActivity.class);
                intent.putExtra("newPayPwd", newPwd);
                startActivity(intent);
                ChangeFunction1_SetPaymentPwdAgainActivity.this.finish();
            } else {
                ChangeFunction1_SetPwdManager.setPayPwd(newPwd, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            CommToast.showToast(
                                    ChangeFunction1_SetPaymentPwdAgainActivity.this,
                                    "请求失败");
                        } else {
                            String responseJson = new String(
                                    Base64.decode(result, Base64.DEFAULT));
                            Log.i("fulu", "responseJson :" + responseJson);
                            ChangeFunction1_SetPwdResponse response = new Gson()
                                    .fromJson(
                                            responseJson,
                                            ChangeFunction1_SetPwdResponse.class);
                            if (response != null) {
                                // Only reply code "10000" with resultStatus "0" sets payPwdExists
                                // to true and reports success.
                                if (response.code.equals("10000")
                                        && "0".equals(response.data.resultStatus)) {
                                    SPUtil.putValue("payPwdExists", true);
                                    Event_SetPwdSuccess event = new Event_SetPwdSuccess();
                                    event.msg = "已设置支付密码";
                                    EventBus.getDefault().post(event);
                                    ChangeFunction1_SetPaymentPwdAgainActivity.this.finish();
                                } else {
                                    // Other replies show the server's remarks when present and
                                    // leave this screen open.
                                    if (response.data != null && response.data.remarks != null) {
                                        CommToast.showToast(
                                                ChangeFunction1_SetPaymentPwdAgainActivity.this,
                                                response.data.remarks);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } else {
            // Clearing the field triggers afterTextChanged with empty text, which does nothing
            // because the length is not six.
            et_pwd.setText("");
            CommToast.showToast(this, "与上次输入不一致，请再输入");
        }

    }
}
