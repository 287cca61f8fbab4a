/*
 * Shows a cash-out confirmation screen whose amount, account and name come from the launching
 * Intent and whose phone number comes from FuluSdk. The user requests a verification code, types
 * it, and submits it with the amount through GameInfo1Manager.submitCashInfo. Submit stays
 * disabled until the code field holds exactly six characters. A successful code request starts a
 * 60-second countdown on the Handler, which swaps the send button for a seconds label until it
 * reaches zero.
 */
package com.belredex.app.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.tools.CommToast;

public class Zixun_TiXian_SubmitActivity extends BaseActivity {
	TextView tv_name;
	TextView tv_phone;
	TextView tv_account;
	TextView tv_jine;
	EditText et_yzm;
	TextView tv_sendyzm;
	TextView tv_submit;
	TextView tv_daojishi;
	/**
	 * getStringExtra returns null when an extra is absent, which overwrites these defaults and
	 * makes the labels below read "null".
	 */
	String money = "";
	String account = "";
	String name = "";
	String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_ttixian_submit);
		money = getIntent().getStringExtra("money");
		account = getIntent().getStringExtra("account");
		name = getIntent().getStringExtra("name");
		phone = FuluSdk.getPhone();
		initView();
	}

	private void initView() {
		setLeftListener();
		setMidTitle("提现");
		tv_jine = (TextView) findViewById(R.id.tv_jine);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		tv_sendyzm = (TextView) findViewById(R.id.tv_sendyzm);
		tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);
		tv_jine.setText("待提金额：￥" + money);
		tv_account.setText("支付宝账号：" + account);
		tv_name.setText("支付宝账户：" + name);
		tv_phone.setText("手机号码：" + phone);

		// Submit starts disabled and grey, and only the text watcher below enables it.
		tv_submit.setEnabled(false);
		tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow_disabled);
		tv_submit.setTextColor(Color.parseColor("#9d9d9d"));
		tv_submit.setOnClickListener(this);
		tv_sendyzm.setOnClickListener(this);
		tv_daojishi.setVisibility(View.GONE);

		et_yzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length counts the untrimmed text, so six characters enable the button and
				// five or seven disable it again.
				if (s.toString().length() == 6) {
					tv_submit.setEnabled(true);
					tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow);
					tv_submit.setTextColor(Color.parseColor("#222222"));
				} else {
					tv_submit.setEnabled(false);
					tv_submit.setBackgroundResource(R.drawable.shape_btn_round_yellow_disabled);
					tv_submit.setTextColor(Color.parseColor("#9d9d9d"));
				}
			}
		});
	}

	private void goNext() {
		String code = et_yzm.getText().toString().trim();
		// A code of six spaces passes the length check but trims to empty, so it stops here
		// instead of going to the server.
		if (TextUtils.isEmpty(code)) {
			CommToast.showToast(mContext, "请输入验证码");
		} else {
			// The progress dialog is hidden in both callbacks, so it never outlives the request.
			showHuluwaProgress("");

			GameInfo1Manager.submitCashInfo(mContext, money, code,
					new AsyncTaskCommManager.OKHttpCallBack() {

						@Override
						public void onSuccess(OKHttpBaseRespnse baseRespnse) {
							hideHuluwaProgress();
							CommToast.showToast(mContext, "提交成功");
							finish();
						}

						@Override
						public void onFailure(OKHttpBaseRespnse baseRespnse) {
							hideHuluwaProgress();
							CommToast.showToast(mContext, baseRespnse.msg);
						}
					});
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so the runnable runs there and
	 * may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Each tick lowers num and reposts itself one second later. From 60 the first tick shows
	 * "59s", and after 59 ticks num reaches 0. The send button then returns and num is reset to 60
	 * for the next request.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			num--;
			if (num == 0) {
				tv_sendyzm.setVisibility(View.VISIBLE);
				tv_daojishi.setVisibility(View.GONE);
				num = 60;
			} else {
				tv_sendyzm.setVisibility(View.GONE);
				tv_daojishi.setVisibility(View.VISIBLE);
				tv_daojishi.setText(num + "s");
				handler.postDelayed(runnable, 1000);
			}
		}
	};
	int num = 60;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			goNext();
			break;
		case R.id.tv_sendyzm:
			// Disabling send blocks duplicate requests while one is pending, and both callbacks
			// re-enable it.
			tv_sendyzm.setEnabled(false);
			GameInfo1Manager.getCashCode(mContext, new AsyncTaskCommManager.OKHttpCallBack() {

				@Override
				public void onSuccess(OKHttpBaseRespnse baseRespnse) {
					tv_sendyzm.setEnabled(true);
					// post rather than postDelayed, so the first tick and the "59s" label appear
					// at once.
					handler.post(runnable);
					CommToast.showToast(mContext, "发送成功，请注意查收");
				}

				@Override
				public void onFailure(OKHttpBaseRespnse baseRespnse) {
					tv_sendyzm.setEnabled(true);
					CommToast.showToast(mContext, baseRespnse.msg);
				}
			});
			break;

		default:
			break;
		}
	}

}
