/*
 * Confirms a points redemption. It reads the goods name, id and value from the launching Intent
 * and asks for a QQ number when the name contains "Q", otherwise for a phone number. On confirm it
 * checks the input format and compares the cost against the locally stored point balance, then
 * starts AddOrderTask to place the order. The task's status decides whether JiFenResultActivity
 * opens with "success" or "fail", or whether a toast and an optional sound are shown and the
 * screen stays open. addOrderTask links the click handler to onDestroy, which cancels it.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.ui.fragment.ChongZhiQQFragment2;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueRenDuiHuanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so that playSound can stop and release the previous player before it creates the next
	 * one.
	 */
	private MediaPlayer mCurrentMediaPlayer;
	private String goodsName;
	private String account;
	private String goodsId;
	private String goodsValue;
	/**
	 * One input serves for both QQ and phone numbers; only its hint and its validation differ.
	 */
	private EditText num;

	private RelativeLayout menuLayout;
	private TextView menuSureButton, menuCancelButton;

	private AddOrderTask addOrderTask;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_querenduihuan);
		goodsName = getIntent().getStringExtra("goods_name");
		goodsId = getIntent().getStringExtra("goods_id");
		goodsValue = getIntent().getStringExtra("goods_value");
		num = (EditText) findViewById(R.id.sure_text);

		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		menuSureButton = (TextView) findViewById(R.id.menu_sure);
		menuCancelButton = (TextView) findViewById(R.id.menu_cancel);

		menuLayout.setOnClickListener(this);
		menuSureButton.setOnClickListener(this);
		menuCancelButton.setOnClickListener(this);

		// Same test as in onClick. A null or empty name gets the phone hint, but confirming then
		// does nothing.
		if (!TextUtils.isEmpty(goodsName) && goodsName.contains("Q")) {
			num.setHint("请输入QQ号码");
		} else {
			num.setHint("请输入手机号码");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With cancel(true) the background thread is interrupted, and by the AsyncTask contract
		// onPostExecute is not delivered after cancellation.
		if (null != addOrderTask && !addOrderTask.isCancelled()) {
			addOrderTask.cancel(true);
		}
	}

	private void playSound(int resId) {
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		// MediaPlayer.create returns null when the resource cannot be prepared, so the player is
		// started only when one exists.
		mCurrentMediaPlayer = MediaPlayer.create(QueRenDuiHuanActivity.this, resId);
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.start();
		}
	}

	/**
	 * 手机号码校验
	 * 
	 * @param mobiles
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts 11 digits starting with 1 and then 3, 5, 7 or 8 plus any digit, or 45 or 47. For
		// example "13812345678" matches and "14612345678" does not.
		Pattern p = Pattern.compile("^(1(([35][0-9])|[4][57]|[7][0-9]|[8][0123456789]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_layout:
			finish();
			break;
		case R.id.menu_sure:

			// Stored in the field and later handed to the task as params[1].
			account = num.getText().toString();

			if (!TextUtils.isEmpty(goodsName) && goodsName.contains("Q")) {
				// QQ

				if (TextUtils.isEmpty(account)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请输入QQ号码！");
					return;
				} else {
					if (!ChongZhiQQFragment2.isQQNO(account)) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "请输入正确的QQ号码！");
						return;
					}
					String pointStr = "0";

					try {
						// The balance is kept encoded in preferences. If decoding throws, pointStr
						// stays "0" and the balance counts as zero.
						pointStr = DES3.decode(FuluSharePreference.getTBPoint());
					} catch (Exception e) {
					}

					long point = 0;
					// An empty value or a non-digit value such as "-5" or "12.5" leaves point at
					// 0.
					if (!TextUtils.isEmpty(pointStr) && TextUtils.isDigitsOnly(pointStr)) {
						point = Long.parseLong(pointStr);
					}
					// 需要花费的积分
					long costPoint = 0;
					if (!TextUtils.isEmpty(goodsValue) && TextUtils.isDigitsOnly(goodsValue)) {
						// The cost is goodsValue times 100. For example, "5" gives 500, so a
						// balance of 300 is rejected with the toast. A non-numeric value leaves
						// the cost at 0 and passes the check.
						costPoint = Long.parseLong(goodsValue) * 100;
					}
					if (costPoint > point) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "积分余额不足,无法兑换！");
						return;
					}
				}
			} else if (!TextUtils.isEmpty(goodsName)) {
				// 话费
				if (TextUtils.isEmpty(account)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请输入手机号码！");
					return;
				} else {
					if (!isMobileNO(account)) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "请输入正确的手机号码！");
						return;
					}
					// Same balance check as the QQ branch; only the account validation differs.
					String pointStr = "0";

					try {
						pointStr = DES3.decode(FuluSharePreference.getTBPoint());
					} catch (Exception e) {
					}

					long point = 0;
					if (!TextUtils.isEmpty(pointStr) && TextUtils.isDigitsOnly(pointStr)) {
						point = Long.parseLong(pointStr);
					}
					// 需要花费的积分
					long costPoint = 0;
					if (!TextUtils.isEmpty(goodsValue) && TextUtils.isDigitsOnly(goodsValue)) {
						costPoint = Long.parseLong(goodsValue) * 100;
					}
					if (costPoint > point) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "积分余额不足,无法兑换！");
						return;
					}
				}
			} else {
				// With no goods name no order is placed.
				return;
			}

			// A new task starts on each confirm and overwrites the field, so onDestroy cancels
			// only the latest one.
			addOrderTask = new AddOrderTask();
			addOrderTask.execute(new String[] { goodsId, account });

			break;
		case R.id.menu_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {
		@Override
		protected AddOrderResponse doInBackground(String... params) {
			// Parameter order follows onClick: goods id, then account.
			String goodsId = String.valueOf(params[0]);
			String account = String.valueOf(params[1]);
			return FuluApi.addOder(QueRenDuiHuanActivity.this, goodsId, account);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress view is shown only while the screen is not finishing; hideProgress in
			// onPostExecute is guarded the same way.
			if (null != QueRenDuiHuanActivity.this && !QueRenDuiHuanActivity.this.isFinishing()) {
				showProgress();
			}
		}

		@Override
		protected void onPostExecute(AddOrderResponse response) {
			super.onPostExecute(response);
			if (null != QueRenDuiHuanActivity.this && !QueRenDuiHuanActivity.this.isFinishing()) {
				hideProgress();
			}

			// Status "0" opens the success result with OrderID and finishes this screen. "93"
			// resets the login, shows a toast and opens the fail result without finishing. "1"
			// stays here and shows the server msg or a fallback. Any other status opens the fail
			// result and finishes. A null response opens the fail result but keeps this screen.
			if (null != response) {
				if (null != response && "0".equals(response.status)) {
					// success
					if (null != QueRenDuiHuanActivity.this && !QueRenDuiHuanActivity.this.isFinishing()) {
						Intent intent = new Intent(QueRenDuiHuanActivity.this, JiFenResultActivity.class);
						intent.putExtra("result", "success");
						intent.putExtra("orderId", response.OrderID);
						startActivity(intent);
						finish();
					}

				} else if ("93".equals(response.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录!");

					Intent intent = new Intent(QueRenDuiHuanActivity.this, JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					startActivity(intent);
				} else if ("1".equals(response.status)) {
					// The failure sound plays only when the voice switch is on.
					boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
					if (voiceFlag == true) {
						playSound(R.raw.flduihuanshibai);
					}
					if (!TextUtils.isEmpty(response.msg)) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), response.msg);
					} else {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "兑换失败！");
					}
				} else {
					if (null != QueRenDuiHuanActivity.this && !QueRenDuiHuanActivity.this.isFinishing()) {
						Intent intent = new Intent(QueRenDuiHuanActivity.this, JiFenResultActivity.class);
						intent.putExtra("result", "fail");
						startActivity(intent);
						finish();
					}
				}
			} else {
				Intent intent = new Intent(QueRenDuiHuanActivity.this, JiFenResultActivity.class);
				intent.putExtra("result", "fail");
				startActivity(intent);
			}
		}

	}

}
