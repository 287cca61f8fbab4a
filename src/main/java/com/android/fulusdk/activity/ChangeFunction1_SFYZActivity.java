/*
 * Resets the payment password after the user proves control of the account's phone. The screen
 * requests an SMS code when it opens. It enables the next button only when exactly four characters
 * are typed, then submits that code with the new password from the intent. Both requests decode a
 * Base64 reply into JSON and parse it into the same response type. On the accepted reply, the
 * reset posts an event on the default EventBus and closes the screen. A Timer ticking each second
 * drives the resend countdown, and the main-thread handler applies each tick to the resend button.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.ChangeFunction1_SetPwdManager;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据手机验证码重置支付密码
 */
public class ChangeFunction1_SFYZActivity extends FuluSDKBaseActivity implements View.OnClickListener,
		TextWatcher {
	private TextView tv_cancel;
	private TextView tv_next;
	private TextView tv_phone;
	private TextView tv_cf;
	private EditText et_yzm;
	/**
	 * Set from the "newPayPwd" intent extra; the confirmation screen supplies this password, and
	 * it is sent together with the SMS code.
	 */
	String newPayPwd;
	/**
	 * Seconds left in the resend countdown. It is decremented on the timer thread and restored to
	 * SPUtil.COUNT whenever the timer is cancelled.
	 */
	private int count = SPUtil.COUNT;
	/**
	 * Non-null only while a countdown runs, so startTimer does not start a second timer for a
	 * repeated send.
	 */
	private Timer timer;

	/**
	 * Updated only when the input reaches four characters, so it keeps the last full code even
	 * after the input is edited shorter.
	 */
	String valiCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sfyz);
		initView();
		initData();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_cf = (TextView) findViewById(R.id.tv_cf);
		tv_cf.setOnClickListener(this);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_yzm.requestFocus();
		Util.showKeyBoard(true, this, et_yzm);
		et_yzm.addTextChangedListener(this);
	}

	private void initData() {
		newPayPwd = getIntent().getStringExtra("newPayPwd");
		tv_phone.setText(FuluSdk.getPhone());
		// The first code is requested as soon as the screen opens.
		sendYZM();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_cancel) {
			// Cancel goes back to the reset-password screen instead of only closing this one.
			Intent intent = new Intent(this,
					ChangeFunction1_ResetPwdActivity.class);
			startActivity(intent);
			finish();
		} else if (view.getId() == R.id.tv_next) {
			goToNext();
		} else if (view.getId() == R.id.tv_cf) {
			sendYZM();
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
		// Any length other than four, including empty, disables next and greys it out.
		if (et_yzm.getText().toString().length() == 4 ) {
			tv_next.setEnabled(true);
			tv_next.setTextColor(Color.parseColor("#ff7902"));
			valiCode = et_yzm.getText().toString();
		} else {
			tv_next.setEnabled(false);
			tv_next.setTextColor(Color.parseColor("#939393"));
		}
	}

	private void goToNext() {

		ChangeFunction1_SetPwdManager.resetPayPwdByValiCode(valiCode,
				newPayPwd, new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String result) {
						if (TextUtils.isEmpty(result)) {
							CommToast.showToast(
									ChangeFunction1_SFYZActivity.this,
									"请求失败");
						} else {
							// The reply is Base64 text that holds JSON.
							String responseJson = new String(
									Base64.decode(result, Base64.DEFAULT));
							Log.i("fulu", "responseJson :" + responseJson);
							ChangeFunction1_SetPwdResponse response = new Gson()
									.fromJson(
											responseJson,
											ChangeFunction1_SetPwdResponse.class);
							if (response != null) {
								// Reply code "10000" with resultStatus "0" is the case the code
								// accepts. Any other reply shows the server's remarks if present,
								// and a null parse result shows nothing.
								if (response.code.equals("10000")
										&& "0".equals(response.data.resultStatus)) {
									Event_SetPwdSuccess event = new Event_SetPwdSuccess();
									event.msg = "已重置支付密码";
									EventBus.getDefault().post(event);
									// The message travels to listeners of Event_SetPwdSuccess;
									// this screen only closes.
									ChangeFunction1_SFYZActivity.this.finish();
								} else if (response.data != null && response.data.remarks != null) {
									CommToast.showToast(
											ChangeFunction1_SFYZActivity.this,
											response.data.remarks);
								}

							}
						}
					}

					@Override
					public void onFailure() {
					}
				});

	}

	private void sendYZM() {
		ChangeFunction1_SetPwdManager.sendSMSCode(FuluSdk.getPhone(),
				new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String result) {
						if (TextUtils.isEmpty(result)) {
							CommToast.showToast(
									ChangeFunction1_SFYZActivity.this,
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
								if (response.code.equals("10000")
										&& "0".equals(response.data.resultStatus)) {
									// The countdown starts only after a send is accepted, so a
									// rejected send leaves the resend button usable.
									startTimer();
								} else if (response.data != null && response.data.remarks != null) {
									CommToast.showToast(
											ChangeFunction1_SFYZActivity.this,
											response.data.remarks);
								}

							}
						}
					}

					@Override
					public void onFailure() {
					}
				});

	}
	private void startTimer() {
		tv_cf.setBackgroundResource(R.drawable.shape_round_b3b3b3);
		if (timer == null) {
			timer = new Timer();

			// The first tick comes after 10 ms, then one every 1000 ms. run() executes on the
			// Timer's own thread, so count() posts to mHandler instead of touching views.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					count();

				}
			}, 10, 1000);
		}
	}

	private void count() {
		count--;
		// Reaching zero sends message 0 to end the countdown; every other tick sends message 1 to
		// refresh the label.
		if (count == 0) {
			mHandler.sendEmptyMessage(0);
		} else {
			mHandler.sendEmptyMessage(1);
		}

	}

	// 更新Ui
	private Handler mHandler = new Handler() {
		// The handler is created with the activity on the main thread, so these updates to tv_cf
		// run there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// Cancelling, clearing and restoring count lets the next accepted send create a
				// fresh timer that starts from the full value.
				if (timer != null) {
					timer.cancel();
					timer = null;
					count = SPUtil.COUNT;
				}
				tv_cf.setClickable(true);
				tv_cf.setTextColor(Color.parseColor("#ffffff"));
				tv_cf.setBackgroundResource(R.drawable.shape_round_sdk_ff7902);
				tv_cf.setText("发送验证码");
				break;
			case 1:
				tv_cf.setClickable(false);
				tv_cf.setTextColor(Color.parseColor("#ffffff"));
				// The label shows one less than count. For example, if SPUtil.COUNT were 60, the
				// first tick leaves count at 59 and the label reads "58秒后重发".
				tv_cf.setText(count - 1 + "秒后重发");
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer with the screen so no further ticks reach mHandler after destruction.
		if (timer != null) {
			timer.cancel();
			timer = null;
			count = SPUtil.COUNT;
		}

	}

}
