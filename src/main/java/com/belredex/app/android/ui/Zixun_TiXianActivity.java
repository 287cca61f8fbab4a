/*
 * Withdrawal form for the amount passed in the "money" extra, collecting an Alipay account name
 * and account number. If the server reports a saved account, getAlipayAccount prefills both
 * fields. One shared callback keeps the submit button enabled only while both trimmed fields are
 * non-empty. On submit, goNext validates again and posts the amount and account. On success it
 * opens Zixun_TiXian_SubmitActivity with those values and closes itself.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetAlipayAccountResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.CommEditTextView_WithClearBtn;
import com.belredex.app.tools.CommToast;

public class Zixun_TiXianActivity extends BaseActivity {

    TextView tv_jine;
    CommEditTextView_WithClearBtn et_name;
    CommEditTextView_WithClearBtn et_account;
    TextView tv_submit;

    /**
     * Replaced in onCreate by the "money" extra. It is shown in tv_jine and sent unchanged in
     * submitAlipayAccount.
     */
    String money = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_ttixian);
        money = getIntent().getStringExtra("money");

        initView();
        // Called once here rather than in onResume, so the prefill happens only when the activity
        // is created.
        getData();
    }

    private void initView(){
        setLeftListener();
        setMidTitle("提现");
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        et_name = (CommEditTextView_WithClearBtn) findViewById(R.id.et_name);
        et_account = (CommEditTextView_WithClearBtn) findViewById(R.id.et_account);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        et_name.setHint("请输入相应的支付宝账号的账户名称");
        et_account.setHint("请输入收款的支付宝账号");
        et_name.getView().setHintTextColor(Color.parseColor("#cccccc"));
        et_account.getView().setHintTextColor(Color.parseColor("#cccccc"));
        et_name.getView().setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        et_account.getView().setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        et_name.setCallBack(callBack);
        et_account.setCallBack(callBack);

        // Submit starts disabled, and only callBack enables it once both fields hold text.
        tv_submit.setEnabled(false);
        tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow_disabled);
        tv_submit.setTextColor(Color.parseColor("#9d9d9d"));

        tv_jine.setText("￥" + money);

        tv_submit.setOnClickListener(this);
    }

    /**
     * Both input fields share this callback. It ignores its argument and rereads both fields
     * trimmed, so a name of only spaces still counts as empty and keeps submit disabled.
     */
    CommCallBack callBack = new CommCallBack() {
        @Override
        public void onResult(String result) {
            String account = et_account.getView().getText().toString().trim();
            String name = et_name.getView().getText().toString().trim();

            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(name) ){
                tv_submit.setEnabled(false);
                tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow_disabled);
                tv_submit.setTextColor(Color.parseColor("#9d9d9d"));
            }else{
                tv_submit.setEnabled(true);
                tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow);
                tv_submit.setTextColor(Color.parseColor("#222222"));
            }

        }
    };

    private void getData(){
        GameInfo1Manager.getAlipayAccount(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                GetAlipayAccountResponse response = (GetAlipayAccountResponse) baseRespnse;
                // Fields are prefilled only when isSet is "1", with the account cursor moved to
                // its end. A failed fetch does nothing and leaves the fields as typed.
                if("1".equals(response.data.isSet)){
                    et_name.getView().setText(response.data.name);
                    et_account.getView().setText(response.data.account);
                    et_account.getView().setSelection(response.data.account.length());
                }
            }
            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }

    private void goNext(){
        String account = et_account.getView().getText().toString().trim();
        String name = et_name.getView().getText().toString().trim();
        // Checks the account first, so when both fields are empty only the account message
        // appears.
        if(TextUtils.isEmpty(account)){
            CommToast.showToast(mContext,"请输入支付宝号");
        }else if(TextUtils.isEmpty(name)){
            CommToast.showToast(mContext,"请输入支付宝账户名");
        }else{
            // The progress indicator stays up until one of the two callbacks below hides it.
            showHuluwaProgress("");
            GameInfo1Manager.submitAlipayAccount(mContext, money, account, name, new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                    hideHuluwaProgress();
                    // Forwards the amount, account and name to the result screen. finish removes
                    // this form, so back navigation does not return to it.
                    Intent intent = new Intent(mContext,Zixun_TiXian_SubmitActivity.class);
                    intent.putExtra("money",money);
                    intent.putExtra("account",account);
                    intent.putExtra("name",name);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(OKHttpBaseRespnse baseRespnse) {
                    hideHuluwaProgress();
                    // On failure the server's msg is shown and the form stays open for another
                    // attempt.
                    CommToast.showToast(mContext,baseRespnse.msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                goNext();
                break;
        }
    }
}
