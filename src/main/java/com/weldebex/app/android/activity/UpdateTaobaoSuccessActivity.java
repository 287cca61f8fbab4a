package com.weldebex.app.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.BaseActivity;
import com.sdk.fululogin.FuluSdk;

public class UpdateTaobaoSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatetaobaologin_layout);
		initView();
		initTitle();
	}

	private void initView() {
		TextView text = (TextView) findViewById(R.id.text3);
		Button bt = (Button) findViewById(R.id.done_button);
		String phoneStr = FuluSdk.getPhone(this);
		// Only 11-digit values are masked, e.g. "12345678901" -> "123****8901". Other lengths show
		// unchanged.
		if (phoneStr.length() == 11) {
			phoneStr = phoneStr.substring(0, 3) + "****" + phoneStr.substring(7, 11);
		}
		text.setText("您的新账号为：\n手机号：" + phoneStr);
		// Passwords of at least 6 characters show only the first and last character, e.g.
		// "abcdef12" -> "a***2". Shorter ones are left out of the text.
		if (FuluSdk.getPassWord(this).length() >= 6) {
			String pw = FuluSdk.getPassWord(this);
			pw = pw.substring(0, 1) + "***" + pw.substring(FuluSdk.getPassWord(this).length() - 1, FuluSdk.getPassWord(this).length());
			text.setText("您的新账号为：\n手机号：" + phoneStr + "\n登录密码：" + pw);
		}
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				done();

			}
		});

	}

	private void done() {
		finish();

	}

	private void initTitle() {
		setLeftListener();
		setMidTitle("账号升级");
		setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
		setMidTitleColor(Color.rgb(255, 137, 3));
		View titleView = findViewById(com.baidu.wallet.R.id.title_bar);
		titleView.setBackgroundColor(Color.rgb(255, 255, 255));
		leftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
