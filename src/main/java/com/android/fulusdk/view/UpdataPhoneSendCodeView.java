package com.android.fulusdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

/**
 * Code step of changing the phone number: sends an SMS (or voice) code to the new number, the
 * host activity's "phone" extra, and changes the number once the code is entered. The host gets
 * RESULT_OK with the "phone" extra.
 */
public class UpdataPhoneSendCodeView extends RelativeLayout implements View.OnClickListener {
    Activity mActivity;
    String phone;
    String messageCode;
    EditText et_yzm;
    TextView brn_pre, btn_submit, new_phone, tv_tips, tv_sendvoice;
    ImageView btn_delete;
    ProgressBar progressbar;
    Handler handler = new Handler();
    int count = SPUtil.COUNT;
    boolean useVoice = false;

    public UpdataPhoneSendCodeView(Context context) {
        super(context);
        mActivity = (Activity) context;
        phone = mActivity.getIntent().getStringExtra("phone");
        View mView = View.inflate(context, R.layout.view_sendcode, this);
        et_yzm = (EditText) mView.findViewById(R.id.et_yzm);
        brn_pre = (TextView) findViewById(R.id.brn_pre);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        new_phone = (TextView) findViewById(R.id.new_phone);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_sendvoice = (TextView) findViewById(R.id.tv_sendvoice);
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        progressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
        brn_pre.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        tv_sendvoice.setOnClickListener(this);
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                messageCode = s.toString();
                tv_tips.setVisibility(GONE);
                btn_delete.setVisibility(TextUtils.isEmpty(messageCode) ? GONE : VISIBLE);
                if (messageCode.length() == 4) {
                    btn_submit.setEnabled(true);
                    btn_submit.setText("验证");
                } else if (count == SPUtil.COUNT) {
                    btn_submit.setEnabled(true);
                    btn_submit.setText("重发");
                }
            }
        });
        new_phone.setText(phone);
        et_yzm.requestFocus();
        Util.showKeyBoard(true, context, et_yzm);
        sendCode();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.brn_pre) {
            mActivity.finish();
        } else if (v.getId() == R.id.btn_delete) {
            et_yzm.setText("");
        } else if (v.getId() == R.id.btn_submit) {
            if ("重发".equals(btn_submit.getText().toString())) {
                useVoice = false;
                sendCode();
            } else if ("验证".equals(btn_submit.getText().toString())) {
                if (useVoice) {
                    validateVoiceCode();
                } else {
                    changePhone();
                }
            }
        } else if (v.getId() == R.id.tv_sendvoice) {
            useVoice = true;
            CommDialogManager.showCommDialog(getContext(), "", "确定", "", "系统正在拨打该电话，请注意接听", null, null);
            FuluLoginAPI.sendVoice(phone, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    if (result.contains("成功")) {
                        startCountDown();
                    }
                }

                @Override
                public void onFailure() {
                    CommToast.showToast(getContext(), "发送失败，请重试");
                }
            });
        }
    }

    private void sendCode() {
        FuluLoginAPI.sendMessageCode(getContext(), phone, SendCodeView.Type_CHANGE_PHONE, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response == null) {
                    CommToast.showToast(getContext(), "发送失败，请重试");
                } else if (!TextUtils.isEmpty(response.error_description)) {
                    CommToast.showToast(getContext(), response.error_description);
                } else {
                    startCountDown();
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(getContext(), "发送失败，请重试");
            }
        });
    }

    /**
     * Counts down once a second on the button until the code may be sent again; a complete code
     * keeps its "验证" label.
     */
    private void startCountDown() {
        handler.removeCallbacksAndMessages(null);
        count = SPUtil.COUNT - 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (count == 0) {
                    count = SPUtil.COUNT;
                    if (!"验证".equals(btn_submit.getText().toString())) {
                        btn_submit.setEnabled(true);
                        btn_submit.setText("重发");
                    }
                    return;
                }
                if (TextUtils.isEmpty(messageCode) || messageCode.length() < 4) {
                    btn_submit.setEnabled(false);
                    btn_submit.setText(count + "秒后重发");
                }
                count--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void validateVoiceCode() {
        FuluLoginAPI.checkVerifyCode(phone, messageCode, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("成功")) {
                    changePhone();
                } else {
                    showTips("验证码错误");
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void changePhone() {
        progressbar.setVisibility(VISIBLE);
        btn_submit.setVisibility(INVISIBLE);
        // "2" tells the server the code came by voice, "1" by SMS.
        FuluLoginManager.changePhoneNo(getContext(), messageCode, phone, useVoice ? "2" : "1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response != null && "-1".equals(response.error)) {
                    handler.removeCallbacksAndMessages(null);
                    SPUtil.putValue(SPUtil.SP_CELLPHONE, phone);
                    mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
                    mActivity.finish();
                } else {
                    showTips(response == null || TextUtils.isEmpty(response.error_description) ? "验证码错误" : response.error_description);
                }
            }

            @Override
            public void onFailure() {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
            }
        });
    }

    private void showTips(String msg) {
        tv_tips.setText(msg);
        tv_tips.setVisibility(VISIBLE);
    }
}
