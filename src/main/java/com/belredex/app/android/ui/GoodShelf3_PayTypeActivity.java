/*
 * Shows payment choices and returns the chosen one to the caller as the "paytype" extra with
 * result code 0. The boolean "qqpay" extra picks which of the two option groups is visible:
 * line_qqpay when true, and otherwise line_pingxx, which is also the default when the extra is
 * absent. Each choice method fits the signature of a layout click handler and finishes the
 * activity right after setting the result.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

public class GoodShelf3_PayTypeActivity extends BaseActivity {
	LinearLayout line_pingxx, line_qqpay;
	TextView tv_alipayValue, tv_weixinValue;
	String alipayValue, weixinValue;
	boolean isqqpay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodshelf3_paytype);
		Intent intent = getIntent();
		// The values default to null and false when there is no intent.
		if (intent != null) {
			alipayValue = intent.getStringExtra("alipay");
			weixinValue = intent.getStringExtra("weixin");
			isqqpay = intent.getBooleanExtra("qqpay", false);
		}
		initView();
	}

	private void initView() {
		initHead();
		tv_alipayValue = (TextView) findViewById(R.id.tv_alipayValue);
		tv_weixinValue = (TextView) findViewById(R.id.tv_weixinValue);
		// Both value texts are hidden whatever the "alipay" and "weixin" extras contain.
		tv_alipayValue.setVisibility(View.GONE);
		tv_weixinValue.setVisibility(View.GONE);
		line_pingxx = (LinearLayout) findViewById(R.id.line_pingxx);
		line_qqpay = (LinearLayout) findViewById(R.id.line_qqpay);
		if (isqqpay) {
			line_qqpay.setVisibility(View.VISIBLE);
			line_pingxx.setVisibility(View.GONE);
		} else {
			line_qqpay.setVisibility(View.GONE);
			line_pingxx.setVisibility(View.VISIBLE);
		}
	}

	private void initHead() {
		setMidTitle("付款方式");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Public with a single View argument, so it can serve as an android:onClick handler; the
	 * sibling methods below work the same way.
	 */
	public void alipay(View view) {
		Intent intent = new Intent();
		intent.putExtra("paytype", "alipay");
		setResult(0, intent);
		finish();
	}

	public void weixin(View view) {
		Intent intent = new Intent();
		intent.putExtra("paytype", "weixin");
		setResult(0, intent);
		finish();
	}

	/**
	 * The QQ-pay group returns its own "qqpay_"-prefixed codes, so the caller can tell them apart
	 * from the plain "weixin" choice.
	 */
	public void qqpay_weixin(View view) {
		Intent intent = new Intent();
		intent.putExtra("paytype", "qqpay_weixin");
		setResult(0, intent);
		finish();
	}

	public void qqpay_qb(View view) {
		Intent intent = new Intent();
		intent.putExtra("paytype", "qqpay_qb");
		setResult(0, intent);
		finish();
	}
}
