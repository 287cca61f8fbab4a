/*
 * Shows the payment-success screen for the order whose id arrives in the "orderId" intent extra.
 * When Config.showP27 is set, the new layout is used: an AsyncTask fetches the order result, Gson
 * parses it into payDoneData, and showDetail fills the header, the QQ card, the card-key or
 * direct-charge section and the reward list. Pulling the scroll view down repeats that fetch.
 * Otherwise a static layout only toggles a mobile-game note. In both layouts the go button opens
 * the order detail screen and closes this one, and the QQ card's add button runs a separate task
 * that saves the shown QQ account.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GiftData;
import com.belredex.app.android.domain.PayDoneData;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.manager.QQManager;
import com.belredex.app.android.response.PayDoneResponse;
import com.belredex.app.android.ui.widget.ActivationKeyView;
import com.belredex.app.android.ui.widget.GetGiftView;
import com.belredex.app.android.ui.widget.OpenVipView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshScrollView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 结果页
 */
public class TBResultActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private TextView resultTextMob;
	private TextView goButton;

	/**
	 * Read only by the old layout, where "mobgame" in any case makes the mobile-game note visible.
	 */
	private String chongzhi_type;
	// scrollview
	PullToRefreshScrollView mSLayout;
	// / 实体
	private PayDoneData payDoneData;
	/**
	 * Order id from the intent; it drives every result fetch and is forwarded to the order detail
	 * screen.
	 */
	private String orderId;
	// 默认界面
	private RelativeLayout layout_default;// 空布局
	LinearLayout layout_kami; // 卡密信息布局
	private RelativeLayout layout_zhichong;// 直充信息布局

	// 开通vip布局
	RelativeLayout openViplayout;
	OpenVipView mOpenVipView;
	TextView gohome;
	private RelativeLayout layout_gift;// 赠送布局
	RelativeLayout qqBglayout; // QQ界面布局
	private RelativeLayout layout_gift_rl;// 赠送布局（竖版）
	GetGiftView mGiftView;// 赠送布局
	// 卡密类
	ActivationKeyView activationkeyView;

	/**
	 * QQ account and nickname from the latest response, read by the add button's task when it is
	 * clicked.
	 */
	private String qqNumberStr = "";

	private TextView mQQNick;

	private ImageView mQQPhoto;

	private TextView mQQNumber;

	private String qqNickNameStr;

	final ArrayList<String> dArrayList = new ArrayList<>();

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
		// Both branches use the same layout file, activity_taobao_result2; only the new setup
		// loads order data.
		if (Config.showP27) {
			initNewView();
		} else
			initOldView();
	}

	private void initOldView() {
		setContentView(R.layout.activity_taobao_result2);
		setLeftListener();

		setMidTitle("支付成功");
		chongzhi_type = getIntent().getStringExtra("chongzhi_type");
		orderId = getIntent().getStringExtra("orderId");
		resultTextMob = (TextView) findViewById(R.id.result_text_mobi);
		goButton = (TextView) findViewById(R.id.go_button);
		if ("mobgame".equalsIgnoreCase(chongzhi_type)) {
			resultTextMob.setVisibility(View.VISIBLE);
		} else {
			resultTextMob.setVisibility(View.GONE);
		}
		goButton.setOnClickListener(this);
		if (Config.useFuluSDK)
			GestrueManager.showSetGestrue(this);
	}

	private void initNewView() {
		setContentView(R.layout.activity_taobao_result2);
		setLeftListener();

		setMidTitle("支付成功");
		orderId = getIntent().getStringExtra("orderId");

		// The success sound plays only when the stored voice switch is on; the SoundPool arguments
		// are full left and right volume, priority 1, no loop and normal rate.
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		if (voiceFlag) {
			FuluApplication.soundPool.play(FuluApplication.PaySuccessSound, 1, 1, 1, 0, 1);
		}

		Log.i("test", "orderId" + orderId);

		goButton = (TextView) findViewById(R.id.new_go_bt);

		// The layout file holds both variants, so the old block is hidden and the new one shown.
		RelativeLayout oldLayout = (RelativeLayout) findViewById(R.id.old_layout);
		oldLayout.setVisibility(View.GONE);
		RelativeLayout nldLayout = (RelativeLayout) findViewById(R.id.new_layout);
		nldLayout.setVisibility(View.VISIBLE);
		mSLayout = (PullToRefreshScrollView) findViewById(R.id.s_layout);
		// 空布局
		layout_default = (RelativeLayout) findViewById(R.id.layout1);
		// 卡密布局
		layout_kami = (LinearLayout) findViewById(R.id.ll_goodshelf_content);
		// 直充布局
		layout_zhichong = (RelativeLayout) findViewById(R.id.layout2);
		// 赠送布局
		layout_gift = (RelativeLayout) findViewById(R.id.layout3);
		layout_gift_rl = (RelativeLayout) findViewById(R.id.jiangli_layout);
		// 卡密
		activationkeyView = (ActivationKeyView) findViewById(R.id.activationkeyView);

		goButton.setOnClickListener(this);

		mGiftView = new GetGiftView(this);
		mQQNumber = (TextView) findViewById(R.id.ice_detail_qqnum);

		mQQNick = (TextView) findViewById(R.id.ice_detail_qqNike);
		mQQPhoto = (ImageView) findViewById(R.id.ice_detail_qqPhoto);

		mAddButton = (TextView) findViewById(R.id.addbt_t);
		layout_gift_rl = (RelativeLayout) findViewById(R.id.jiangli_layout);

		// The scroll view stays hidden until showDetail has data, so a pending or failed fetch
		// leaves the screen empty instead of showing blank fields.
		layout_default.setVisibility(View.GONE);
		mSLayout.setVisibility(View.GONE);
		mSLayout.setOnRefreshListener(this);
		mSLayout.setFilterTouchEvents(false);
		if (Config.showShipin) {
			gohome = (TextView) findViewById(R.id.new_go_home);
			gohome.setVisibility(View.VISIBLE);
			gohome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(TBResultActivity.this, MainActivity.class));
				}
			});
		}
		if (Config.useFuluSDK)
			GestrueManager.showSetGestrue(this);
		// This is always true on this path, since onCreate calls initNewView only when
		// Config.showP27 is set.
		if (Config.showP27) {
			GetPayDoneInfo getPayDoneInfo = new GetPayDoneInfo(orderId);
			getPayDoneInfo.execute();
		}
		qqBglayout = (RelativeLayout) findViewById(R.id.qq_info_container_layout);
	}

	private void showGetDialog(int index) {

		Log.i("t", dArrayList.get(index));
	}

	private void showDetail() {
		// 设置头部信息
		if (Config.showShipin) {
			// With Config.showShipin, both header texts show the server's resMsg, falling back to
			// the fixed "charging" text when resMsg is null or empty.
			TextView textView1= (TextView) findViewById(R.id.tt_text1);
			TextView textView3= (TextView) findViewById(R.id.tt_text3);
			String text="正在为您火速充值";
			if (payDoneData.resMsg!=null&&payDoneData.resMsg.length()>0) {
				text=payDoneData.resMsg;
			}
			textView1.setText(text);
			textView3.setText(text);
			((RelativeLayout) findViewById(R.id.h_line)).setVisibility(View.VISIBLE);

		}
		RelativeLayout qqInfoLayoutNew = (RelativeLayout) findViewById(R.id.qq_info_container_layout);
		// The QQ card is hidden when the account is already in the list, shown when both nickname
		// and account are non-empty, and otherwise left as the layout defines it.
		if (payDoneData.isInList) {
			qqInfoLayoutNew.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(payDoneData.qqNickName) && !TextUtils.isEmpty(payDoneData.qqAccount)) {
				qqInfoLayoutNew.setVisibility(View.VISIBLE);
				try {
					mQQNick.setText(payDoneData.qqNickName);
					qqNickNameStr = payDoneData.qqNickName;
					qqNumberStr = payDoneData.qqAccount;
					mQQNumber.setText(qqNumberStr);
					ImageLoader.getInstance().displayImage(payDoneData.qqIcon, mQQPhoto);
					// The listener reads qqNumberStr and qqNickNameStr at click time, so a later
					// refresh that changes them also changes what gets saved.
					mAddButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AddQQTask task = new AddQQTask(qqNumberStr, qqNickNameStr);
							task.execute();
						}
					});
				} catch (Exception e) {
				}
			}
		}
		// 显示订单类型
		if ("1".equals(payDoneData.goodsChargeType)) {// 卡密
			// goodsChargeType "1" selects the card-key section; any other value, including null,
			// selects direct charge with a white background, a 10 dp bottom margin and the third
			// gift placeholder in place of the first two.
			layout_kami.setVisibility(View.VISIBLE);
			layout_zhichong.setVisibility(View.GONE);
		} else {// 其他
			layout_kami.setVisibility(View.GONE);
			layout_zhichong.setVisibility(View.VISIBLE);
			mSLayout.setBackgroundColor(Color.WHITE);
			// 添加底布局
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSLayout.getLayoutParams();
			params.setMargins(0, 0, 0, Util.dip2px(this, 10));

			findViewById(R.id.gift_view1).setVisibility(View.INVISIBLE);
			findViewById(R.id.gift_view2).setVisibility(View.INVISIBLE);
			findViewById(R.id.gift_view3).setVisibility(View.VISIBLE);
		}
		// 卡密信息赋值
		activationkeyView.bindData(payDoneData);

		// bindData runs for both charge types, so ActivationKeyView receives every successful
		// response.
		layout_default.setVisibility(View.GONE); // 隐藏
		mSLayout.setVisibility(View.VISIBLE); // 显示

		// 赠送的信息
		if (payDoneData.points == 0 && payDoneData.tbPoints == 0 && payDoneData.cashBack == 0 && payDoneData.tbExp == 0) {
			// MemberExp is not part of this test, so a nonzero MemberExp with the other four at
			// zero leaves the reward section hidden.
			layout_gift.setVisibility(View.GONE);
		} else {
			layout_gift.setVisibility(View.VISIBLE);
			// Entries are added in a fixed order with type codes 0 to 4. For example, points 5 and
			// cashBack 2 give two entries: type 0 with value "5" and type 2 with value "2".
			ArrayList<GiftData> list = new ArrayList<GiftData>();
			if (payDoneData.points != 0) {
				GiftData data = new GiftData();
				data.type = 0;
				data.value = payDoneData.points + "";
				list.add(data);
			}
			if (payDoneData.tbPoints != 0) {
				GiftData data = new GiftData();
				data.type = 1;
				data.value = payDoneData.tbPoints + "";
				list.add(data);
			}
			if (payDoneData.cashBack != 0) {
				GiftData data = new GiftData();
				data.type = 2;
				data.value = payDoneData.cashBack + "";
				list.add(data);
			}
			if (payDoneData.tbExp != 0) {
				GiftData data = new GiftData();
				data.type = 3;
				data.value = payDoneData.tbExp + "";
				list.add(data);
			}
			if (payDoneData.MemberExp != 0) {
				GiftData data = new GiftData();
				data.type = 4;
				data.value = payDoneData.MemberExp + "";
				list.add(data);
			}
			// A refresh calls showDetail again with the same mGiftView. Clearing the container
			// first detaches its view, so addView does not reject a view that already has a
			// parent.
			layout_gift_rl.removeAllViews();
			if (list.size() > 0) {
				mGiftView.setData(list, true);
				mGiftView.setTitle("本次充值您将获得");
				layout_gift_rl.addView(mGiftView.getView());
				mGiftView.play();
			} else {
				layout_gift_rl.setVisibility(View.GONE);
			}
		}
	}

	// -----------QQ号码信息返回值begin----------
	public class QQinfoRespons {
		public QQinfoBean data;
		public String code;
		public String msg;
	}

	public class QQinfoBean {
		public String qq;
		public String nickName;
		public String avatar;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-to-refresh starts a new fetch; the task's onPostExecute ends the refresh animation.
		GetPayDoneInfo getPayDoneInfo = new GetPayDoneInfo(orderId);
		getPayDoneInfo.execute();
	}

	class GetQQInfoGetQQInfo extends AsyncTask<String, Integer, String> {
		String qqNum = "";

		public GetQQInfoGetQQInfo(String qqNum) {
			this.qqNum = qqNum;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			super.onPostExecute(resultJson);
			if (resultJson != null) {
				// Double quotes become single quotes before parsing, and Gson's string fromJson
				// parses leniently, so single-quoted names and values are accepted. A null result
				// is ignored without notice.
				resultJson = resultJson.replace("\"", "'");
				Gson gson = new Gson();
				QQinfoRespons qqInfoResponse = gson.fromJson(resultJson, QQinfoRespons.class);
				if (qqInfoResponse != null && qqInfoResponse.data != null) {
					mQQNick.setText(qqInfoResponse.data.nickName);
					qqNickNameStr = qqInfoResponse.data.nickName;
					ImageLoader.getInstance().displayImage(qqInfoResponse.data.avatar, mQQPhoto);
					// The add button becomes visible only once a nickname was found.
					mAddButton.setVisibility(View.VISIBLE);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "qq昵称获取失败");
				}
			}
		}

		@Override
		protected String doInBackground(String... param) {
			return FuluApi.getQQInfo(TBResultActivity.this, qqNum);
		}

	}

	class AddQQTask extends AsyncTask<String, Integer, String> {
		String qqNum = "";
		String nick = "";

		public AddQQTask(String qqNum, String nick) {
			this.qqNum = qqNum;
			this.nick = nick;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			super.onPostExecute(resultJson);
			// The label and colour change whatever string addQQ returned, including null.
			mAddButton.setText("已加入常用QQ");
			mAddButton.setTextColor(getResources().getColor(R.color.sdasdad_text_red));
		}

		@Override
		protected String doInBackground(String... param) {
			return FuluApi.addQQ(TBResultActivity.this, qqNum, nick);
		}

	}

	// -----------QQ号码信息返回值end---------
	// 显示订单信息
	class GetPayDoneInfo extends AsyncTask<String, Integer, String> {
		String oId = "";

		/**
		 * The argument is the order id; it is stored in oId and sent through QQManager.getQQInfo
		 * in doInBackground.
		 */
		public GetPayDoneInfo(String qqNum) {
			this.oId = qqNum;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			super.onPostExecute(resultJson);
			// The pull-to-refresh animation is ended first, so it stops even when the result is
			// null or an error.
			mSLayout.onRefreshComplete();
			if (resultJson != null) {
				// Existing apostrophes are escaped before double quotes turn into single quotes,
				// so they cannot end a string early. For example, {"msg":"it's"} becomes
				// {'msg':'it\'s'}, which Gson's lenient parser reads back as it's.
				resultJson = resultJson.replace("'", "\\'").replace("\"", "'");
				Log.i("test", "response" + resultJson);
				Gson gson = new Gson();
				PayDoneResponse payDoneResponse = gson.fromJson(resultJson, PayDoneResponse.class);
				// Only code "10000" counts as success; any other non-null code goes to
				// dealNewRequestErrorCode with the server message.
				if (payDoneResponse != null && "10000".equals(payDoneResponse.code)) {
					// payDoneData must be set before showDetail, which reads it throughout.
					payDoneData = payDoneResponse.data;
					showDetail();

					// With Config.showChengZhangTixi1 and MemberFlag "1", MainActivity opens on
					// top after the details are drawn; this screen is not finished.
					if (Config.showChengZhangTixi1) {
						// 判断用户是否获得成长体系，是的话直接进入主页
						if (payDoneResponse.data.MemberFlag != null && payDoneResponse.data.MemberFlag.equals("1")) {
							startActivity(new Intent(TBResultActivity.this, MainActivity.class));
						}
					}
				} else if (payDoneResponse != null && payDoneResponse.code != null) {
					// A response that Gson parses to null, or one without a code, leaves the
					// screen unchanged.
					BaseHttpManager.dealNewRequestErrorCode(TBResultActivity.this, payDoneResponse.code, payDoneResponse.msg);
				}
			}
		}

		@Override
		protected String doInBackground(String... param) {
			return QQManager.getQQInfo(TBResultActivity.this, oId);
		}

	}

	@Override
	public void onClick(View v) {
		// The title back image only closes the screen. go_button (old layout) and new_go_bt (new
		// layout) both open the order detail for orderId and then finish, so Back from there does
		// not return here.
		switch (v.getId()) {
		case R.id.public_title_left_img: {
			finish();
			break;
		}
		case R.id.go_button:
		case R.id.new_go_bt: {
			Intent intent2 = new Intent(this, MyOrderInfoDetailAcitivity.class);
			intent2.putExtra("orderId", orderId);
			Log.i("test", "IcePriceOrderDetailActivity orderid" + orderId);
			startActivity(intent2);
			finish();
			break;
		}
		}
	}

	/**
	 * Assigned only in initNewView; showDetail and both QQ tasks rely on it.
	 */
	private TextView mAddButton;

}
