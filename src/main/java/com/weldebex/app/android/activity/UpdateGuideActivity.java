/*
 * Shows an account-upgrade prompt with an upgrade button and a register button, and highlights
 * part of the title and subtitle in yellow. Upgrade opens UpdateTaobaoLoginActivity and closes
 * this screen. Register opens the FuluSdk register flow, which moves on to LoginActivity on
 * success and shows a failure dialog for error "1". The title bar is restyled with a white
 * background and orange title, and a close text replaces the back image.
 */
package com.weldebex.app.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.FuluSdkRegisterFailDialog;
import com.belredex.app.android.utils.Util;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;

/**
 *
 * Description:账号升级引导界面
 */
public class UpdateGuideActivity extends BaseActivity {

	private Button mUpdateButton;
	private Button mRigisterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateguide_layout);
		initView();
		initTitle();
	}

	private void initView() {

		mUpdateButton = (Button) findViewById(R.id.update_button);
		mRigisterButton = (Button) findViewById(R.id.register_button);

		mUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpdate();
			}
		});
		mRigisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});

		TextView title = (TextView) findViewById(com.baidu.wallet.R.id.title);
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		String titleStr = "星辰账号升级啦!";
		String subTitleStr = "为了给您更好的服务,星辰账号全新升级啦!\n请原先使用淘宝登录的老用户进行账号升级";
		// With an empty head the span starts at 0 and covers the two characters of colorStr, the
		// start of the title.
		SpannableString ts = setPosTextYellow(titleStr, "", "星辰");
		title.setText(ts);
		// The head is 22 characters long, counting the line break, and the coloured part is 8, so
		// the span covers characters 22 to 30 of the subtitle.
		SpannableString ss = setPosTextYellow(subTitleStr, "为了给您更好的服务,星辰账号全新升级啦!\n请",
				"原先使用淘宝登录");
		subTitle.setText(ss);

	}

	// Colours the part of textStr that follows headStr and is as long as colorStr
	private SpannableString setPosTextYellow(String textStr, String headStr, String colorStr) {
		SpannableString ss = new SpannableString(textStr);
		ForegroundColorSpan span;
		span = new ForegroundColorSpan(getResources().getColor(R.color.yellow_color));
		// The span covers the range from the end of headStr to that point plus the length of
		// colorStr; if this runs past the end of textStr, setSpan throws.
		ss.setSpan(span, headStr.length(), headStr.length() + colorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	private void doUpdate() {
		// Closing here means Back from the upgrade screen does not return to this guide.
		startActivity(new Intent(this, UpdateTaobaoLoginActivity.class));
		finish();
	}

	private void doRegister() {
		FuluSdk.showRegister(this, new BaseHttpManager.BaseCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				startActivity(new Intent(UpdateGuideActivity.this,
						LoginActivity.class));
				finish();
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				// Only error "1" shows the dialog; any other failure, or a null response, does
				// nothing.
				if(pResponse != null && pResponse.error != null && pResponse.error.equals("1")){
					showDialog();
				}
			}
		});
		// This finish runs as soon as the register flow starts, without waiting for either
		// callback.
		finish();
	}

	private void showDialog() {
		// The dialog is shown on FuluSdk.mCurrentActivity, not on this activity; both buttons
		// close that activity, and the second calls Util.startKefu first.
		FuluSdkRegisterFailDialog.show(FuluSdk.mCurrentActivity,
		        new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            FuluSdk.mCurrentActivity.finish();
		          }
		        }, new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            Util.startKefu();
		            FuluSdk.mCurrentActivity.finish();
		          }
		        });
	}

	private void initTitle() {
		setLeftListener();
		setMidTitle("账号升级");
		setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
		// Sets the title text to orange, RGB 255, 137, 3, the same colour used for the close text
		// below.
		setMidTitleColor(Color.rgb(0xff, 0x89, 0x03));

		View titleView = findViewById(com.baidu.wallet.R.id.title_bar);
		titleView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		// This handler is set and the image is then hidden, so the closeText view below is the visible
		// way to close the screen.
		leftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateGuideActivity.this.finish();
			}

		});

		leftImg.setVisibility(View.GONE);
		TextView closeText = (TextView) findViewById(R.id.sdasd);
		closeText.setTextColor(Color.rgb(0xff, 0x89, 0x03));
		closeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateGuideActivity.this.finish();
			}

		});

		closeText.setVisibility(View.VISIBLE);
	}

}
