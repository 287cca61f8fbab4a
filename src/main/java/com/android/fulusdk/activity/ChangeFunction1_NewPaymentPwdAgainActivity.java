/*
 * Final step of changing the payment password: the user retypes the new password, and it is
 * compared with the first entry passed in as an extra. On a match, the old and new passwords go to
 * resetPayPwd, whose reply is Base64-encoded JSON decoded into ChangeFunction1_SetPwdResponse.
 * Code "10000" with resultStatus "0" posts an Event_SetPwdSuccess through EventBus and closes the
 * screen. A mismatch clears the field so the user can type again.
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
 * 设置重复
 */

public class ChangeFunction1_NewPaymentPwdAgainActivity extends FuluSDKBaseActivity implements View.OnClickListener, TextWatcher {

    ImageView public_title_left_img;

    private PasswordInputView et_pwd;

    /**
     * Filled from the "oldpwd" and "pwd" extras. newPwd is the first entry that the retyped value
     * must equal.
     */
    private String oldPwd,newPwd;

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
    }

    private void initData() {
        oldPwd = getIntent().getStringExtra("oldpwd");
        newPwd = getIntent().getStringExtra("pwd");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_title_left_img) {
            // Back returns to the new-password screen and passes oldPwd along, so the old password
            // need not be verified again, but the first new entry is dropped.
            Intent intent = new Intent(this, ChangeFunction1_NewPaymentPwdActivity.class);
            intent.putExtra("oldpwd",oldPwd);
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
        // Checks as soon as exactly six characters are entered.
        if (et_pwd.getText().toString().length() == 6) {
            checkPwd(et_pwd.getText().toString());
        }
    }

    /**
     * 检查两次输入是否一致
     */
    private void checkPwd(final String pwd) {
        // A null newPwd counts as a mismatch.
        if(newPwd!=null && newPwd.equals(pwd)){
            ChangeFunction1_SetPwdManager.resetPayPwd(oldPwd,pwd, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // An empty reply is reported with a generic failure toast.
                    if(TextUtils.isEmpty(result)){
                        CommToast.showToast(ChangeFunction1_NewPaymentPwdAgainActivity.this,"请求失败");
                    }else{
                        // Decodes with Base64.DEFAULT, then builds the JSON text with the platform
                        // default charset.
                        String responseJson = new String(Base64.decode(result,Base64.DEFAULT));
                        Log.i("acme", "responseJson :" + responseJson);

                        ChangeFunction1_SetPwdResponse response = new Gson().fromJson(responseJson,ChangeFunction1_SetPwdResponse.class);

                        if(response!=null){
                            // Success needs both the "10000" code and resultStatus "0".
                            if(response.code.equals("10000") && "0".equals(response.data.resultStatus)){
                                Event_SetPwdSuccess event = new Event_SetPwdSuccess();
                                event.msg = "已重置支付密码";
                                // Subscribers to Event_SetPwdSuccess receive the message text, and
                                // this screen then closes.
                                EventBus.getDefault().post(event);
                                finish();
                            }else{
                                // Any other reply shows the server's remarks text, or a generic
                                // failure text when the reply carries no data.
                                CommToast.showToast(ChangeFunction1_NewPaymentPwdAgainActivity.this,response.data != null ? response.data.remarks : "请求失败");
                            }
                        }

                    }
                }

                // On request failure nothing happens, and the six characters stay in the field.
                @Override
                public void onFailure() {

                }
            });
        }else{
            // Clearing the field fires afterTextChanged again with length zero, which does not
            // trigger a check, so the user simply retypes.
            et_pwd.setText("");
            CommToast.showToast(this,"与上次输入不一致，请再输入");
        }
    }
}
