/*
 * Collects free-text feedback and sends it to the server. onCreate shows the stored user name, or
 * "游客" when none is stored, and registers the submit view. A click checks that the text is present
 * and at most 400 characters, then starts a new FeedTask. The task shows progress, calls
 * FuluApi.feedBack off the UI thread, and turns the response status into a toast; only a
 * successful status closes the screen.
 */
package com.belredex.app.android.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.Feed;
import com.belredex.app.android.domain.FeedTypeContact;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

/**
 * 意见反馈
 * 
 */

public class FeedBackActivity2 extends BaseActivity implements View.OnClickListener {

	/**
	 * Clicking this view submits the feedback; it is the only view this class registers as a click
	 * listener.
	 */
	private TextView goTaobao;
	private TextView userNameTextView;
	private EditText feedBack;
	protected Feed feed;
	protected FeedTypeContact feedContact;
	ArrayList<FeedTypeContact> feedTypeContacts;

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
		setContentView(R.layout.activity_feedback2);
		setLeftListener();
		setMidTitle("意见反馈");

		userNameTextView = (TextView) findViewById(R.id.user_name);
		goTaobao = (TextView) findViewById(R.id.go_taobao);
		feedBack = (EditText) findViewById(R.id.feed_back);

		goTaobao.setOnClickListener(this);
		if (TextUtils.isEmpty(FuluAccountPreference.getUserName())) {
			userNameTextView.setText("游客");
		} else {
			userNameTextView.setText(FuluAccountPreference.getUserName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			this.finish();
			break;
		case R.id.go_taobao:
			String feedBackString = feedBack.getText().toString();
			// Empty input shows a toast and returns before any task starts.
			if (TextUtils.isEmpty(feedBackString)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲，您还没说话了哦！");
				return;
			}
			// The limit counts Java chars: 400 characters pass, while 401 show the over-limit
			// toast and stop.
			if (feedBackString != null && feedBackString.length() > 400) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲，字数超过限制了哦！");
				return;
			}
			// A new task is created for each submit, because an AsyncTask instance can be executed
			// only once.
			FeedTask feedTask = new FeedTask();
			feedTask.execute();
			break;
		}

	}

	public class FeedTask extends AsyncTask<String, Integer, BaseResponse> {

		// 用于显示处理进度
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (FeedBackActivity2.this != null) {
				showProgress();
			}

		}

		@Override
		protected BaseResponse doInBackground(String... params) {
		    // The text is read again from the EditText here, because execute is called with no
		    // params.
		    String orderType = "1";
			return FuluApi.feedBack(FeedBackActivity2.this, "0", "0", "23",
					feedBack.getText().toString(), "0", "0",orderType);
		}

		// 关闭进度条
		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			if (FeedBackActivity2.this != null) {
				hideProgress();
			}
			// Status "0" thanks the user and finishes the activity, and "22" reports that too much
			// feedback was sent today. "93" resets the login and the push alias. A null response
			// or any other status shows the generic failure toast.
			if (response != null && "0".equals(response.status)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"感谢你的反馈，我们会越来越好哦！");
				FeedBackActivity2.this.finish();
			} else if (response != null && "22".equals(response.status)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"亲，您今天反馈的信息已经够多了！");
			} else if (response != null && "93".equals(response.status)) {
				LoginUtil.resetLogin();// 需要重新登录
				// 需要清空推送的Alias
				setAlias("");
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲，反馈失败了哦！");
			}

		}
	}

}
