/*
 * Shows a payment success screen. The back arrow finishes it, and the home button starts
 * MainActivity.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * 支付成功页面
 */
public class NewResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView new_go_bt, new_go_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao_result3);
		setLeftListener();
		setMidTitle("支付成功");

		// leftImg comes from BaseActivity; this listener makes the title-bar back arrow close only
		// this screen.
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new_go_bt = (TextView) findViewById(R.id.new_go_bt);
		new_go_home = (TextView) findViewById(R.id.new_go_home);

		new_go_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		new_go_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity is started without finishing this screen, so this screen stays on
				// the back stack.
				startActivity(new Intent(NewResultActivity.this, MainActivity.class));
			}
		});
	}
}
