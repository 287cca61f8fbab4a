/*
 * Collects a support or feedback message and posts it through FuluApi.feedBack. onCreate reads the
 * "order_id", "game_name" and "from" extras, and "from" picks which feedback-type list is built.
 * Only "ucenter" builds the contact-type list and shows the contact fields. Two popup lists write
 * the chosen type and contact into view text and tags. The submit click checks the contact and
 * message, then starts a FeedTask, which reads those tags and texts, sends them, and acts on the
 * returned status.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FeedTypeChoiceAdapter;
import com.belredex.app.android.adapter.FeedTypeContactChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.Feed;
import com.belredex.app.android.domain.FeedTypeContact;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private TextView choiceTypeTextView, orderIdTextView, orderNameTextView,
			userNameTextView;
	/**
	 * Order id from the launching intent; it is shown in orderIdTextView and sent unchanged with
	 * the feedback.
	 */
	private String orderId;
	private TextView goTaobao;
	private RelativeLayout choiceType, choiceContactType;
	private EditText feedBack;
	private EditText contactEdit;

	private TextView choiceTypeContactTextView;

	private ArrayList<Feed> feeds;

	protected Feed feed;

	protected FeedTypeContact feedContact;

	private String gameName;

	/**
	 * Source extra from the intent: "ucenter" builds the suggestion lists, "taobao" or "jifen"
	 * build the top-up problem list, and doInBackground also uses it to pick the order type.
	 */
	private String from;

	/**
	 * Read once in onCreate; an empty value shows the visitor label instead of the user name, and
	 * doInBackground matches it against "TYPE_QQ", "TYPE_SINA" and "TYPE_WX".
	 */
	private String userType;
	private PopupWindow popupWindow;
	private RelativeLayout layout;
	private ListView listView;
	private ListView listViewContact;
	private PopupWindow popupWindowContact;
	private RelativeLayout layoutContact;
	private TextView titleContact;

	/**
	 * Filled only in the "ucenter" branch, and its first entry is the default contact;
	 * initPopupWindowContact passes this same list to its adapter and indexes into it.
	 */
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
		setContentView(R.layout.activity_feedback);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("order_id");
		gameName = intent.getStringExtra("game_name");
		from = intent.getStringExtra("from");
		setLeftListener();

		setMidTitle("客服");

		choiceTypeTextView = (TextView) findViewById(R.id.choice_type_textview);
		orderIdTextView = (TextView) findViewById(R.id.order_id);
		orderNameTextView = (TextView) findViewById(R.id.order_name);
		userNameTextView = (TextView) findViewById(R.id.user_name);
		// Default type tag set before the source branches. If "from" matches neither branch, the
		// tag stays "11" and no list is built.
		choiceTypeTextView.setTag("11");
		goTaobao = (TextView) findViewById(R.id.go_taobao);
		choiceType = (RelativeLayout) findViewById(R.id.choice_type);
		feedBack = (EditText) findViewById(R.id.feed_back);
		contactEdit = (EditText) findViewById(R.id.contact_edit);
		choiceTypeContactTextView = (TextView) findViewById(R.id.choice_contact_type_textview);
		choiceContactType = (RelativeLayout) findViewById(R.id.choice_contact_type);

		choiceType.setOnClickListener(this);
		goTaobao.setOnClickListener(this);
		choiceContactType.setOnClickListener(this);
		orderIdTextView.setText(orderId);
		orderNameTextView.setText(gameName);

		userType = FuluAccountPreference.getUserType();
		if (TextUtils.isEmpty(userType)) {
			userNameTextView.setText("游客");
		} else {
			userNameTextView.setText(FuluAccountPreference.getUserName());
		}

		// Four suggestion types are offered, and the first ("23") is preselected. The order fields
		// are hidden, and the contact edit and contact picker are shown.
		if ("ucenter".equalsIgnoreCase(from)) {
			Feed xinchunzhufu = new Feed("23", "新春祝福");
			Feed feed1 = new Feed("21", "提交BUG");
			Feed feed2 = new Feed("22", "改良建议");
			Feed feed3 = new Feed("24", "没有我的游戏/区服");

			feeds = new ArrayList<Feed>();
			feeds.add(xinchunzhufu);
			feeds.add(feed1);
			feeds.add(feed2);
			feeds.add(feed3);

			FeedTypeContact phoneCon = new FeedTypeContact("4", "手机");

			FeedTypeContact qqCon = new FeedTypeContact("2", "QQ");

			FeedTypeContact wangCon = new FeedTypeContact("1", "旺旺");

			FeedTypeContact emailCon = new FeedTypeContact("3", "邮箱");

			feedTypeContacts = new ArrayList<FeedTypeContact>();
			feedTypeContacts.add(phoneCon);
			feedTypeContacts.add(qqCon);
			feedTypeContacts.add(wangCon);
			feedTypeContacts.add(emailCon);

			setMidTitle("意见反馈");
			choiceTypeTextView.setText(xinchunzhufu.feedTypeValue);
			choiceTypeTextView.setTag(xinchunzhufu.feedTypeId);
			orderIdTextView.setVisibility(View.GONE);
			orderNameTextView.setVisibility(View.GONE);
			contactEdit.setVisibility(View.VISIBLE);
			choiceContactType.setVisibility(View.VISIBLE);
			choiceTypeContactTextView.setVisibility(View.VISIBLE);

			// The first contact (id "4", labelled 手机) becomes the default. The submit check reads
			// feedContact whenever contactEdit is visible, so it needs a value before any popup is
			// opened.
			feedContact = feedTypeContacts.get(0);

			choiceTypeContactTextView.setText(feedContact.feedTypeContactValue);
			choiceTypeContactTextView.setTag(feedContact.feedTypeContactId);

		} else if ("taobao".equalsIgnoreCase(from)
				|| "jifen".equalsIgnoreCase(from)) {

			// Top-up problem types, with "11" preselected. The contact fields are hidden here, so
			// onClick skips the contact check, feedContact stays unset and the contact tag is
			// never set.
			Feed feed1 = new Feed("11", "充值未到账");
			Feed feed2 = new Feed("12", "充值少到账");
			Feed feed3 = new Feed("13", "交易关闭，未退款/退积分");
			Feed feed4 = new Feed("14", "其他");

			feeds = new ArrayList<Feed>();
			feeds.add(feed1);
			feeds.add(feed2);
			feeds.add(feed3);
			feeds.add(feed4);

			setMidTitle("客服");
			choiceTypeTextView.setText(feed1.feedTypeValue);
			choiceTypeTextView.setTag(feed1.feedTypeId);
			orderIdTextView.setVisibility(View.VISIBLE);
			orderNameTextView.setVisibility(View.VISIBLE);
			contactEdit.setVisibility(View.GONE);
			choiceContactType.setVisibility(View.GONE);
			choiceTypeContactTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		boolean flag = false;
		// Null or empty input returns false. Otherwise the text must be exactly 11 digits: a
		// leading 1, a second digit from 3,4,5,7,8, then nine more digits with some limits on the
		// third. For example "13812345678" passes, and "12812345678" fails at the second digit.
		if (mobiles != null && !"".equals(mobiles)) {
			Pattern p = Pattern
					.compile("^(1(([35][0-9])|[4][57]|[7][0-9]|[8][0123456789]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		}
		return flag;
	}

	/**
	 * 验证QQ格式
	 */
	public static boolean isQQNO(String qq) {
		boolean flag = false;
		if (qq != null && !"".equals(qq)) {
			// The first digit is 1-9, followed by 4 to 12 more digits, so 5 to 13 digits in all.
			// "10000" passes and "01234" fails.
			Pattern p = Pattern.compile("^[1-9]{1}[0-9]{4,12}$");
			Matcher m = p.matcher(qq);
			flag = m.matches();
		}
		return flag;
	}

	/**
	 * 验证邮箱的正则表达式
	 */
	public static boolean isEmail(String mail) {
		boolean flag = false;
		if (mail != null && !"".equals(mail)) {
			// Whitespace is allowed around the address. The local part is word characters,
			// optionally split by single dots or hyphens, and it needs "@", a domain and a final
			// dot with letters. For example " a.b@x-y.com " passes.
			String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
			Pattern p = Pattern.compile(check);
			Matcher m = p.matcher(mail);
			flag = m.matches();
		}
		return flag;
	}

	/**
	 * 验证旺旺的正则表达式
	 */
	public static boolean isWang(String mail) {
		boolean flag = false;
		if (mail != null && !"".equals(mail)) {
			// The pattern has no closing anchor, but Matcher.matches still demands that the whole
			// input fit. That means 3 to 25 characters from the CJK range, ASCII letters, digits
			// or underscore.
			String check = "^[\u4e00-\u9fa5A-Za-z0-9_]{3,25}";
			Pattern p = Pattern.compile(check);
			Matcher m = p.matcher(mail);
			flag = m.matches();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img: // 左边
			finish();
			break;
		case R.id.choice_type:
			initPopupWindow();
			popupWindow.showAtLocation((View) findViewById(R.id.choice_type),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.choice_contact_type:
			initPopupWindowContact();
			popupWindowContact.showAtLocation((View) findViewById(R.id.choice_type),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.go_taobao:
			// The contact is checked only when the contact edit is shown, which is the "ucenter"
			// case. The validator is picked by the current contact label, and a label with no
			// branch skips the check.
			if (contactEdit.getVisibility() == View.VISIBLE) {
				if ("手机".equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					if (!isMobileNO(contactEdit.getText().toString())) {
						// 手机号输入有误
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"请输入正确的手机号");
						return;
					}
				} else if ("QQ".equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					if (!isQQNO(contactEdit.getText().toString())) {
						// QQ号输入有误
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"请输入正确的QQ号");
						return;
					}
				} else if ("旺旺".equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					if (!isWang(contactEdit.getText().toString())) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"请输入正确的旺旺号");
						return;
					}
				} else if ("邮箱".equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					if (!isEmail(contactEdit.getText().toString())) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"请输入正确的邮箱号");
						return;
					}
				}
			}

			// The message must be non-empty and at most 400 characters. For example, 401
			// characters shows the limit toast and returns without sending.
			String feedBackString = feedBack.getText().toString();
			if (TextUtils.isEmpty(feedBackString)) {// 判断是否为空
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"亲，您还没说话了哦！");
				return;
			}

			// 判断字数是否超过限制
			if (feedBackString != null && feedBackString.length() > 400) {
				CommToast.getInstance();
				CommToast
						.showToast(FuluApplication.getContext(), "亲，字数超过限制了哦！");

				return;
			}
			// A new task is created on each click, because an AsyncTask instance can be executed
			// only once.
			FeedTask feedTask = new FeedTask();
			feedTask.execute();
			break;
		}
	}

	/**
	 * onPreExecute shows progress on the UI thread. doInBackground makes the API call off the UI
	 * thread, and onPostExecute hides the progress and handles the returned status.
	 */
	public class FeedTask extends AsyncTask<String, Integer, BaseResponse> {
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// 关闭进度条
			if (FeedBackActivity.this != null) {
				FeedBackActivity.this.hideProgress();
			}
			// Status "0" thanks the user and closes the screen. "22" shows the daily-limit toast
			// and keeps the screen open. "93" clears the login and sends the user to
			// LoginActivity. A null result or any other status shows the failure toast.
			if (result != null && "0".equals(result.status)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"感谢你的反馈，我们会越来越好哦！");
				FeedBackActivity.this.finish();
			} else if (result != null && "22".equals(result.status)) {
				CommToast.getInstance();
				CommToast
						.showToast(FuluApplication.getContext(), "亲，您今天反馈的信息已经够多了！");
			} else if (result != null && "93".equals(result.status)) {
				// Clears the stored login and the alias before opening LoginActivity and finishing
				// this screen.
				LoginUtil.resetLogin();
				setAlias("");
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"您的账号已在其他的设备登录");
				Intent intent = new Intent(FeedBackActivity.this,
						LoginActivity.class);
				startActivity(intent);
				FeedBackActivity.this.finish();
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"亲，反馈失败了哦！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度条
			if (FeedBackActivity.this != null) {
				FeedBackActivity.this.showProgress();
			}

		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			// Order type by source: "taobao" sends "3" for QQ, Sina or WeChat user types and "2"
			// otherwise. Every other source sends "1".
			String orderType = "1";
			if ("taobao".equalsIgnoreCase(from)) {
				if ("TYPE_QQ".equalsIgnoreCase(userType)
						|| "TYPE_SINA".equalsIgnoreCase(userType)
						|| "TYPE_WX".equalsIgnoreCase(userType)) {
					orderType = "3";
				} else {
					orderType = "2";
				}
			} else if ("jifen".equalsIgnoreCase(from)) {
				orderType = "1";
			}
			// Type and contact ids travel as view tags turned into text by concatenation. A tag
			// that was never set, such as the contact tag for "taobao"/"jifen", is sent as the
			// text "null".
			return FuluApi.feedBack(FeedBackActivity.this,
					orderId, gameName,
					"" + choiceTypeTextView.getTag(), feedBack.getText()
							.toString(),
					"" + choiceTypeContactTextView.getTag(), contactEdit
							.getText().toString(), orderType);
		}

	}

	/**
	 * A fresh popup and adapter are built on every open, after closing the soft keyboard. The
	 * popup covers the screen, and tapping its backdrop layout dismisses it.
	 */
	public void initPopupWindow() {

		ActivityUtility.closeSoftInput(FeedBackActivity.this,
				choiceTypeTextView);
		// 初始化要装载着窗口内的布局文件
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);
		// 初始化popupWindow
		popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// A background drawable is set together with outside-touchable and focusable, so touches
		// outside the list and the back key can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PupupAnimation);
		// 设置触摸
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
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
				FeedBackActivity.this, feeds);

		listView.setAdapter(feedTypeChoiceAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes feeds, the same list given to the adapter. The chosen id
				// goes into the type tag that FeedTask sends.
				feed = feeds.get(position);
				choiceTypeTextView.setText(feed.feedTypeValue);
				choiceTypeTextView.setTag(feed.feedTypeId);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Built the same way as initPopupWindow but over feedTypeContacts, with the platform dialog
	 * animation. A selection also changes the input hint.
	 */
	public void initPopupWindowContact() {

		ActivityUtility.closeSoftInput(FeedBackActivity.this,
				choiceTypeTextView);
		// 初始化要装载着窗口内的布局文件
		layoutContact = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_listview, null);
		listViewContact = (ListView) layoutContact
				.findViewById(R.id.game_choice_list);
		titleContact = (TextView) layoutContact
				.findViewById(R.id.title_textview);
		// 初始化popupWindow
		popupWindowContact = new PopupWindow(layoutContact,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		popupWindowContact.setBackgroundDrawable(new BitmapDrawable());
		popupWindowContact.setOutsideTouchable(true);
		popupWindowContact.setAnimationStyle(android.R.style.Animation_Dialog);
		// 设置触摸
		popupWindowContact.setTouchable(true);
		popupWindowContact.setFocusable(true);
		popupWindowContact.update();
		listViewContact.setFocusableInTouchMode(true);

		layoutContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowContact != null
						&& popupWindowContact.isShowing()) {
					popupWindowContact.dismiss();
				}
			}
		});

		FeedTypeContactChoiceAdapter feedTypeChoiceAdapter = new FeedTypeContactChoiceAdapter(
				FeedBackActivity.this, feedTypeContacts);

		listViewContact.setAdapter(feedTypeChoiceAdapter);

		listViewContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Replacing feedContact changes which validator the next submit uses, and the tag
				// becomes the contact id that is sent.
				feedContact = feedTypeContacts.get(position);
				choiceTypeContactTextView
						.setText(feedContact.feedTypeContactValue);
				choiceTypeContactTextView.setTag(feedContact.feedTypeContactId);

				// The hint is matched on the same labels as the submit check, so the hint and the
				// validator always agree.
				if ("手机".equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					contactEdit.setHint("请输入手机号码");
				} else if ("QQ"
						.equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					contactEdit.setHint("请输入QQ号码");
				} else if ("旺旺"
						.equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					contactEdit.setHint("请输入旺旺号码");
				} else if ("邮箱"
						.equalsIgnoreCase(feedContact.feedTypeContactValue)) {
					contactEdit.setHint("请输入邮箱");
				}

				if (popupWindowContact != null
						&& popupWindowContact.isShowing()) {
					popupWindowContact.dismiss();
				}
			}
		});
	}
}
