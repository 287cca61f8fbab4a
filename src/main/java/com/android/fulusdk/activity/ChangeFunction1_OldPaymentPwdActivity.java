/*
 * First step of changing the payment password: the current password is verified by the server
 * before the new one is collected. Six entered characters trigger checkPayPwd, which shows a
 * progress indicator, calls the check, and decodes a Base64 JSON reply. resultStatus "0" opens the
 * new-password screen with the verified password as "oldpwd". resultStatus "1" clears the field
 * and shows the server's remarks in a dialog. Cancel leads to the reset-options screen.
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
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.ChangeFunction1_SetPwdManager;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.android.fulusdk.view.PasswordInputView;
import com.google.gson.Gson;

/**
 * 更改支付密码
 */

public class ChangeFunction1_OldPaymentPwdActivity extends FuluSDKBaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tv_cancel;
    private PasswordInputView et_pwd;
    private TextView tv_title,tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaymentpwd);

        initView();
        initData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        et_pwd = (PasswordInputView) findViewById(R.id.et_pwd);
        et_pwd.requestFocus();
        Util.showKeyBoard(true, this, et_pwd);
        et_pwd.addTextChangedListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        // The remark line is hidden on this screen.
        tv_remark.setVisibility(View.GONE);
    }

    private void initData() {
        tv_title.setText("输入原密码");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // Cancel goes back to the screen that chooses between remembering and forgetting the
            // password, rather than just closing.
            Intent intent = new Intent(this, ChangeFunction1_ResetPwdActivity.class);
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
        // Verification starts only when exactly six characters have been entered.
        if (et_pwd.getText().toString().length() == 6) {
            checkPayPwd(et_pwd.getText().toString());
        }
    }

    /**
     * 先校验密码是否正确
     */
    private void checkPayPwd(final String pwd) {
        // Both callbacks hide this indicator first, so it is cleared on every outcome.
        showHuluwaProgress("正在验证...");
        ChangeFunction1_SetPwdManager.checkPayPwd(pwd, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                hideHuluwaProgress();

                // An empty reply shows a generic failure toast.
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(ChangeFunction1_OldPaymentPwdActivity.this, "请求失败");
                } else {
                    // Same decoding as the confirmation screen: Base64.DEFAULT, then the platform
                    // default charset.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("acme", "responseJson :" + responseJson);

                    ChangeFunction1_SetPwdResponse response = new Gson().fromJson(responseJson, ChangeFunction1_SetPwdResponse.class);

                    if (response != null) {
                        // Code "10000" with resultStatus "0" means the password is correct.
                        if (response.code.equals("10000") && "0".equals(response.data.resultStatus)) {
                            //跳转下一页
                            goToNext(pwd);
                        } else if (response.code.equals("10000") && "1".equals(response.data.resultStatus)) {
                            // A wrong password clears the field. Replies other than status "0" or
                            // "1" do nothing and leave the six characters in place, so no new
                            // check starts until the user edits the field.
                            et_pwd.setText("");
                            // Shows the server's remarks text, and confirming reopens the keyboard
                            // on the cleared field.
                            CommDialogManager.showCommDialog(ChangeFunction1_OldPaymentPwdActivity.this, null, "确定", null, response.data.remarks, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //弹框选择确定  继续输入
                                    Util.showKeyBoard(true, ChangeFunction1_OldPaymentPwdActivity.this, et_pwd);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure the progress indicator is only hidden, and the entry stays in the
                // field.
                hideHuluwaProgress();
            }
        });
    }

    private void goToNext(String pwd) {
        Intent intent = new Intent(this, ChangeFunction1_NewPaymentPwdActivity.class);
        // The verified password goes on as "oldpwd", and the next screens forward it to the reset
        // request.
        intent.putExtra("oldpwd",pwd);
        startActivity(intent);
        finish();
    }
}
