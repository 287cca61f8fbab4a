/*
 * Lets the user enter an invitation code and submits it through GameInfo1Manager.submitCode. A
 * blank entry shows a toast. Success shows a toast and closes the screen, and failure shows the
 * server's message.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.tools.CommToast;

public class Zixun_YaoQingMaActivity extends BaseActivity {
	EditText et_yaoqingma;
	TextView tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_yaoqingma);
		initView();
	}

	private void initView() {
		setMidTitle("邀请码");
		setLeftListener();
		et_yaoqingma = (EditText) findViewById(R.id.et_yaoqingma);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
		View mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			submitYoaqingma();
			break;

		default:
			break;
		}
	}

	private void submitYoaqingma() {
		String yaoqingma = et_yaoqingma.getText().toString().trim();
		// The input is trimmed first, so an entry of only spaces counts as empty and is never
		// sent.
		if (TextUtils.isEmpty(yaoqingma)) {
			CommToast.showToast(mContext, "请输入邀请码");
		} else {
			// Shown before the request and hidden in both callbacks.
			showHuluwaProgress("");

			GameInfo1Manager.submitCode(mContext, yaoqingma, new AsyncTaskCommManager.OKHttpCallBack() {

				@Override
				public void onSuccess(OKHttpBaseRespnse baseRespnse) {
					hideHuluwaProgress();
					CommToast.showToast(mContext, "成功兑换邀请码");
					// Closing only on success leaves the typed code in place so the user can retry
					// after a failure.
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
}
