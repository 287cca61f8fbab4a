/*
 * Shows the result of a complaint about one order. onCreate reads the order_id and game_name
 * extras, binds the text views, and starts FeedTask. The task fetches the complaint through
 * FuluApi.getSuggest with that order id and fills the views in onPostExecute. initPopupWindow
 * builds a list popup of feeds; picking an item writes that feed's value and id onto
 * choiceTypeTextView. For that to work, feeds and choiceTypeTextView must already be set when it
 * is called.
 */
package com.belredex.app.android.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FeedTypeChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.Feed;
import com.belredex.app.android.response.GetSuggestResponse;
import com.belredex.app.android.utils.ActivityUtility;

import java.util.ArrayList;

/**
 * 意见反馈结果页面
 * 
 * 
 */

public class FeedBackResultActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView orderIdTextView;
	private TextView orderNameTextView;
	private TextView userNameTextView;
	private PopupWindow popupWindow;
	protected Feed feed;
	/**
	 * Holds the list behind the popup's adapter; item clicks index into this same list.
	 */
	private ArrayList<Feed> feeds;
	private ListView listView;
	private RelativeLayout layout;
	// 问题反馈
	private TextView choiceTypeTextView;
	private TextView feedQuestionTextView;
	private TextView feedIntroTextView;
	private TextView feedStatusTextView;
	private TextView feedResultTextView;
	private String orderId;
	private String gameName;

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
		setContentView(R.layout.activity_feedback_result);
		// orderId is both the key sent to getSuggest and the order number displayed.
		orderId = getIntent().getStringExtra("order_id");
		gameName = getIntent().getStringExtra("game_name");
		setLeftListener();
		setMidTitle("投诉结果");
		orderIdTextView = (TextView) findViewById(R.id.order_id);
		orderNameTextView = (TextView) findViewById(R.id.order_name);
		userNameTextView = (TextView) findViewById(R.id.user_name);
		feedQuestionTextView = (TextView) findViewById(R.id.feed_question);
		feedIntroTextView = (TextView) findViewById(R.id.feed_intro);
		feedStatusTextView = (TextView) findViewById(R.id.feed_status);
		feedResultTextView = (TextView) findViewById(R.id.feed_result);

		// The task starts after every view is bound, because onPostExecute writes into them.
		FeedTask feedTask = new FeedTask();
		feedTask.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			this.finish();
			break;
		}

	}


	public class FeedTask extends AsyncTask<String, Integer, GetSuggestResponse> {

		// 用于显示处理进度
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (FeedBackResultActivity.this != null) {
				showProgress();
			}

		}

		@Override
		protected GetSuggestResponse doInBackground(String... params) {
			return FuluApi
					.getSuggest(FeedBackResultActivity.this, orderId);
		}

		// 关闭进度条
		@Override
		protected void onPostExecute(GetSuggestResponse response) {
			super.onPostExecute(response);
			if (FeedBackResultActivity.this != null) {
				hideProgress();
			}
			// If the response or its data is null, nothing is written and the views keep their
			// layout contents.
			if (response!=null&&response.data!=null) {
				orderIdTextView.setText("订单号：" + orderId);
				orderNameTextView.setText("名称：" + gameName);
				userNameTextView.setText("账号："
						+ FuluAccountPreference.getUserName());
				// SuggestTypeNo "11", "12" and "13" each map to a fixed label. Any other value,
				// including null (equalsIgnoreCase returns false), falls to "其他"; for example,
				// "12" shows "充值少到账".
				if ("11".equalsIgnoreCase(response.data.SuggestTypeNo)) {
					feedQuestionTextView.setText("问题反馈：充值未到账");
				} else if ("12".equalsIgnoreCase(response.data.SuggestTypeNo)) {
					feedQuestionTextView.setText("问题反馈：充值少到账");
				} else if("13".equalsIgnoreCase(response.data.SuggestTypeNo)){
					feedQuestionTextView.setText("问题反馈： 交易关闭，未退款/退积分");
				}else {
					feedQuestionTextView.setText("问题反馈：其他");
				}
				feedIntroTextView.setText("问题描述：" + response.data.Suggestmem);
				// The status text is always "已解决", whatever the response contains.
				feedStatusTextView.setText(Html
						.fromHtml("状态：<font color='#ff4040'>已解决</font>"));
				// Result is inserted inside the font tag, so it is shown in the same red colour.
				feedResultTextView.setText(Html
						.fromHtml("处理结果：<font color='#ff4040'>"+response.data.Result+"</font>"));
			}
			
		}
	}

	public void initPopupWindow() {

		// Hides the soft keyboard attached to choiceTypeTextView before the popup is built.
		ActivityUtility.closeSoftInput(this, choiceTypeTextView);
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);

		// Both dimensions are MATCH_PARENT, so the popup's root layout fills the window. Its own
		// click handler below dismisses the popup on taps outside the list.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popWindow弹出窗体以外点击事件可取消。
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PupupAnimation);

		popupWindow.setTouchable(true);
		// Focusable lets the popup take key events, such as back, away from the activity.
		popupWindow.setFocusable(true);
		// Applies the flags set above; this method only builds the popup and never shows it.
		popupWindow.update();
		listView.setFocusableInTouchMode(true);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});

		FeedTypeChoiceAdapter feedTypeChoiceAdapter = new FeedTypeChoiceAdapter(
				this, feeds);
		listView.setAdapter(feedTypeChoiceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes feeds, the same list given to the adapter. The id stored as the
				// tag lets later code read the chosen type without parsing the text.
				feed = feeds.get(position);
				choiceTypeTextView.setText(feed.feedTypeValue);
				choiceTypeTextView.setTag(feed.feedTypeId);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
	}
}
