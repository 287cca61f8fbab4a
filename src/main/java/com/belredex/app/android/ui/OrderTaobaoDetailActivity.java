/*
 * Shows one recharge order's details and lets the user act on it. onCreate binds the views and
 * reads the order id and user type from the launch intent. Every onResume starts OrderDetailTask,
 * which stores its result in the shared detail field and renders it through initItem; initItem
 * picks the rows, one of five header panels and a status image from the goods category, validation
 * mode and order status. Click handlers read detail and the button labels set by doKefu, so they
 * depend on a load having finished. A successful code submission reloads the order, and a goods
 * lookup forwards to the payment-choice screen.
 */
package com.belredex.app.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.TaobaoOrderDetail;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.response.TaobaoOrderDetailResponse;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;

import obnevel.android.app.XPay;

/**
 * Screen state lives in view fields bound once in onCreate and in detail, which is replaced on
 * each successful load.
 */
public class OrderTaobaoDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView orderIdTextView, orderTimeTextView, goodsNameTextView, moneyTextView, jifenTextView;
	private LinearLayout itemContent;
	private TextView kefuButton;
	private TextView goTaobaoButton;
	private TextView closeReasTextView;
	private TextView timeTextView;
	private TextView kefuCloseButton;
	/**
	 * Five mutually exclusive header panels; showHeader keeps at most one of them visible.
	 */
	private LinearLayout ll1, ll2, ll3, ll4, ll5;

	/**
	 * Null until the first OrderDetailTask returns status "0" with data, then overwritten by every
	 * later successful load.
	 */
	TaobaoOrderDetail detail;
	private EditText codeEdit;
	private TextView codeInfoTextView, shopTextView, wayTextView;
	/**
	 * Taken from the "orderId" intent extra and reused for each reload and for code submission.
	 */
	private String orderId;
	private ImageView statusImg;
	private LinearLayout mShopLayout, mWayLayout;
	/**
	 * Read once in onCreate and compared against the TYPE_* strings when the go_game_taobao button
	 * is clicked.
	 */
	private String userType;
	private TextView codeSubmitButton;
	private TextView chongzhizhongTextView;
	private PopupWindow popupWindow;
	private TextView copyButton;
	private RelativeLayout layout;
	private String mTD_ServerArea = "";
	/**
	 * Both server fields come from the "serverArea" and "serverCode" intent extras and default to
	 * an empty string until then.
	 */
	private String mTD_ServerCode = "";

	/**
	 * Copies text to the system clipboard and always shows a confirmation toast afterwards.
	 */
	public static void copy(String content, Context context) {
		// API 11 and later use the ClipData-based manager; older releases fall back to the legacy
		// text clipboard service.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", content);
			cmb.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}
		CommToast.getInstance()
				.showToast(FuluApplication.getContext(), "已经复制到剪贴板");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, not only on creation, so the order status is current again
		// after returning from any screen this one launches.
		OrderDetailTask task = new OrderDetailTask();
		task.execute(orderId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view lookup below depends on this layout having been set first.
		setContentView(R.layout.activity_order_taobao_detail_);
		setLeftListener();
		setMidTitle("订单详情");
		mShopLayout = (LinearLayout) findViewById(R.id.shop_bg_layout);
		mWayLayout = (LinearLayout) findViewById(R.id.way_bg_layout);
		shopTextView = (TextView) findViewById(R.id.shop_name);
		wayTextView = (TextView) findViewById(R.id.way_text);

		itemContent = (LinearLayout) findViewById(R.id.item_content);
		codeInfoTextView = (TextView) findViewById(R.id.code_info);
		codeInfoTextView.setOnClickListener(this);
		// Captured once here; a change of account while this screen is open is not picked up.
		userType = FuluAccountPreference.getUserType();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		mTD_ServerArea = getIntent().getStringExtra("serverArea");
		mTD_ServerCode = getIntent().getStringExtra("serverCode");

		copyButton = (TextView) findViewById(R.id.copy_button);
		copyButton.setOnClickListener(this);
		orderIdTextView = (TextView) findViewById(R.id.order_id);
		orderTimeTextView = (TextView) findViewById(R.id.order_time);
		goodsNameTextView = (TextView) findViewById(R.id.goods_name);
		chongzhizhongTextView = (TextView) findViewById(R.id.zhongzhizhong);
		closeReasTextView = (TextView) findViewById(R.id.close_reas);
		closeReasTextView.setOnClickListener(this);
		kefuButton = (TextView) findViewById(R.id.kefu_button);
		kefuButton.setOnClickListener(this);
		timeTextView = (TextView) findViewById(R.id.order_detail_time);
		kefuCloseButton = (TextView) findViewById(R.id.kefu_button_close);
		kefuCloseButton.setOnClickListener(this);
		moneyTextView = (TextView) findViewById(R.id.money);
		jifenTextView = (TextView) findViewById(R.id.jifen);
		codeEdit = (EditText) findViewById(R.id.code_edit);

		statusImg = (ImageView) findViewById(R.id.status_img);

		// Status image spans the screen width with a fixed aspect ratio
		Display display = getWindowManager().getDefaultDisplay();
		// The height is a fixed fraction of the width; for example, a 720-pixel-wide screen gives
		// (int)(720 × 0.15555556) = 112 pixels.
		int screenWidth = display.getWidth();
		float heightRatio = (float) 0.15555556;
		int imageHeight = (int) (screenWidth * heightRatio);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.statusImg.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = imageHeight;
		this.statusImg.setLayoutParams(layoutParams);

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll5 = (LinearLayout) findViewById(R.id.ll5);

		codeSubmitButton = (TextView) findViewById(R.id.code_submit);
		codeSubmitButton.setOnClickListener(this);
		goTaobaoButton = (TextView) findViewById(R.id.go_game_taobao);
		goTaobaoButton.setOnClickListener(this);
	}

	/**
	 * Shows the panel whose id matches tag (case-insensitive) and hides the other four; an
	 * unrecognised tag changes nothing.
	 */
	void showHeader(String tag) {
		if ("ll1".equalsIgnoreCase(tag)) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
		} else if ("ll2".equalsIgnoreCase(tag)) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
		} else if ("ll3".equalsIgnoreCase(tag)) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
		} else if ("ll4".equalsIgnoreCase(tag)) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.GONE);
		} else if ("ll5".equalsIgnoreCase(tag)) {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll4.setVisibility(View.GONE);
			ll5.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the customer-service labels from detail.SugType: "0", "1" and "2" each get a distinct
	 * label, any other value hides both buttons, and null or the text "null" leaves them as they
	 * were. onClick chooses its action by comparing these exact labels, so any label change must
	 * be made in both places.
	 */
	void doKefu() {
		if (detail.SugType != null && !"null".equalsIgnoreCase(detail.SugType)) {
			if ("0".equals(detail.SugType)) {
				kefuButton.setVisibility(View.VISIBLE);
				kefuButton.setText("客服");
				kefuCloseButton.setText("客服");
			} else if ("1".equals(detail.SugType)) {
				kefuButton.setVisibility(View.VISIBLE);
				kefuButton.setText("客服处理中");
				kefuCloseButton.setText("客服处理中");
			} else if ("2".equals(detail.SugType)) {
				kefuButton.setVisibility(View.VISIBLE);
				kefuButton.setText("查看客服结果");
				kefuCloseButton.setText("查看客服结果");
			} else {
				// Only this branch touches kefuCloseButton's visibility; the labelled branches
				// change its text alone.
				kefuCloseButton.setVisibility(View.GONE);
				kefuButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Renders a loaded order. Payment-mode and supplier rows are only made visible here, when
	 * their names are non-empty. Goods category "5" gets up to six key/value rows and a status
	 * header that also depends on ValidModeCode; every other category gets up to four rows and one
	 * status table.
	 */
	private void initItem(TaobaoOrderDetail detail) {
		Log.i("test", "detail.PaymentModeName" + detail.PaymentModeName);
		if (detail.PaymentModeName != null && detail.PaymentModeName.length() > 0) {
			mWayLayout.setVisibility(View.VISIBLE);
			wayTextView.setText(detail.PaymentModeName + "");
		}
		Log.i("test", "detail.SupplierName" + detail.SupplierName);
		if (detail.SupplierName != null && detail.SupplierName.length() > 0) {
			mShopLayout.setVisibility(View.VISIBLE);
			shopTextView.setText(detail.SupplierName + "");
		}
		orderIdTextView.setText(detail.TbOrder);
		orderTimeTextView.setText(detail.OrderTime);
		goodsNameTextView.setText(detail.GoodsName);
		TextView yuan = (TextView) findViewById(R.id.yuan_money);
		moneyTextView.setText(detail.OrderAmount);

		yuan.setText("元");
		// A status "3" order always shows zero reward points, whatever RewardPoints holds.
		if ("3".equalsIgnoreCase(detail.OrderStatus)) {
			jifenTextView.setText("0");
		} else {
			jifenTextView.setText(detail.RewardPoints);
		}
		// Clears rows left by earlier loads; because onResume reloads every time, rows would
		// otherwise pile up.
		itemContent.removeAllViews();
		if ("5".equalsIgnoreCase(detail.GoodsCategory)) {
			ArrayList<Domain> list = new ArrayList<Domain>();
			// Each row is added only when its source field is non-empty, so the row count varies
			// from zero to six.
			if (!TextUtils.isEmpty(detail.ChargeAccount)) {
				Domain domain = new Domain();
				domain.key = "充值账号：";
				domain.value = detail.ChargeAccount;
				list.add(domain);
			}
			if (!TextUtils.isEmpty(detail.MPPassword)) {
				Domain domain = new Domain();
				domain.key = "充值密码：";
				domain.value = "";
				// If DES3.decode throws, the row is still added with an empty value.
				try {
					domain.value = DES3.decode(detail.MPPassword);
				} catch (Exception e) {
				}
				list.add(domain);
			}

			if (!TextUtils.isEmpty(detail.ChargeType)) {
				Domain domain = new Domain();
				domain.key = "账号类型：";
				domain.value = detail.ChargeType;
				list.add(domain);
			}

			if (!TextUtils.isEmpty(detail.ChargeRegion)) {
				Domain domain = new Domain();
				domain.key = "游戏分区：";
				domain.value = detail.ChargeRegion;
				list.add(domain);
			}
			if (!TextUtils.isEmpty(detail.ChargeServer)) {
				Domain domain = new Domain();
				domain.key = "服务器：";
				domain.value = detail.ChargeServer;
				list.add(domain);
			}
			if (!TextUtils.isEmpty(detail.MPCharacter)) {
				Domain domain = new Domain();
				domain.key = "角色名称：";
				domain.value = detail.MPCharacter;
				list.add(domain);
			}
			// Row backgrounds alternate by list position: with only an account and a server row,
			// index 0 gets bg1 and index 1 gets bg2.
			for (int i = 0; i < list.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.order_taobao_detail_item, null);
				TextView keyTextView = (TextView) view.findViewById(R.id.key_textview);
				TextView valueTextView = (TextView) view.findViewById(R.id.value_textview);
				// The password row is masked as "******" when the status is "2" or "3"; in every
				// other status the decoded value is shown.
				if ("充值密码：".equalsIgnoreCase(list.get(i).key)) {
					if ("2".equalsIgnoreCase(detail.OrderStatus) || "3".equalsIgnoreCase(detail.OrderStatus)) {
						keyTextView.setText(list.get(i).key);
						valueTextView.setText("******");
					} else {
						keyTextView.setText(list.get(i).key);
						valueTextView.setText(list.get(i).value);
					}
				} else {
					keyTextView.setText(list.get(i).key);
					valueTextView.setText(list.get(i).value);
				}
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
				if (i % 2 == 0) {
					ll.setBackgroundResource(R.drawable.order_detail_line_bg1);
				} else {
					ll.setBackgroundResource(R.drawable.order_detail_line_bg2);
				}
				itemContent.addView(view);
			}
			// ValidModeCode "1" adds the "-1" and "-2" statuses. In both tables a status that
			// matches no branch leaves the header and image as they were.
			if ("1".equals(detail.ValidModeCode)) {
				// 验证码
				if ("0".equals(detail.OrderStatus)) {
					showHeader("ll5");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_1);
				} else if ("1".equals(detail.OrderStatus)) {
					showHeader("ll3");
					chongzhizhongTextView.setText("充值期间请勿登录游戏，以免造成损失!");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_2);
				} else if ("2".equals(detail.OrderStatus)) {
					// doKefu runs only for statuses "2" and "3", so the customer-service buttons
					// are set up only for those two states.
					doKefu();
					showHeader("ll1");
					timeTextView.setText("您本次充值共耗时" + detail.UsedTime);
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_4);
				} else if ("3".equals(detail.OrderStatus)) {
					doKefu();
					showHeader("ll2");
					if (!TextUtils.isEmpty(detail.Remarks)) {
						closeReasTextView.setText(detail.Remarks);
					} else {
						closeReasTextView.setText("订单关闭");
					}
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_5);
				} else if ("-1".equals(detail.OrderStatus)) {
					showHeader("ll4");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_3);
				} else if ("-2".equals(detail.OrderStatus)) {
					showHeader("ll3");
					chongzhizhongTextView.setText("验证码验证中!");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou1_3_1);
				}
			} else {
				// 无验证码
				if ("0".equals(detail.OrderStatus)) {
					showHeader("ll5");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou2_1);
				} else if ("1".equals(detail.OrderStatus)) {
					showHeader("ll3");
					chongzhizhongTextView.setText("充值期间请勿登录游戏，以免造成损失!");
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou2_2);
				} else if ("2".equals(detail.OrderStatus)) {
					doKefu();
					showHeader("ll1");
					timeTextView.setText("您本次充值共耗时" + detail.UsedTime);
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou2_3);
				} else if ("3".equals(detail.OrderStatus)) {
					doKefu();
					showHeader("ll2");
					if (!TextUtils.isEmpty(detail.Remarks)) {
						closeReasTextView.setText(detail.Remarks);
					} else {
						closeReasTextView.setText("订单关闭");
					}
					statusImg.setBackgroundResource(R.drawable.order_guide_shouyou2_4);
				}
			}
		} else {
			// This category has no password or character-name rows, and its type row uses a
			// different label.
			ArrayList<Domain> list = new ArrayList<OrderTaobaoDetailActivity.Domain>();
			if (!TextUtils.isEmpty(detail.ChargeAccount)) {
				Domain domain = new Domain();
				domain.key = "充值账号：";
				domain.value = detail.ChargeAccount;
				list.add(domain);
			}
			if (!TextUtils.isEmpty(detail.ChargeType)) {
				Domain domain = new Domain();
				domain.key = "充值类型：";
				domain.value = detail.ChargeType;
				list.add(domain);
			}

			if (!TextUtils.isEmpty(detail.ChargeRegion)) {
				Domain domain = new Domain();
				domain.key = "游戏分区：";
				domain.value = detail.ChargeRegion;
				list.add(domain);
			}
			if (!TextUtils.isEmpty(detail.ChargeServer)) {
				Domain domain = new Domain();
				domain.key = "服务器：";
				domain.value = detail.ChargeServer;
				list.add(domain);
			}
			// Same alternating background rule as the category "5" rows, without password masking.
			for (int i = 0; i < list.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.order_taobao_detail_item, null);
				TextView keyTextView = (TextView) view.findViewById(R.id.key_textview);
				TextView valueTextView = (TextView) view.findViewById(R.id.value_textview);
				keyTextView.setText(list.get(i).key);
				valueTextView.setText(list.get(i).value);
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
				if (i % 2 == 0) {
					ll.setBackgroundResource(R.drawable.order_detail_line_bg1);
				} else {
					ll.setBackgroundResource(R.drawable.order_detail_line_bg2);
				}
				itemContent.addView(view);
			}

			// Unlike category "5", there is no ValidModeCode split here and no image for negative
			// statuses.
			if ("0".equals(detail.OrderStatus)) {
				showHeader("ll5");
				statusImg.setBackgroundResource(R.drawable.order_guide_other_1);
			} else if ("1".equals(detail.OrderStatus)) {
				showHeader("ll3");
				chongzhizhongTextView.setText("马上到账，请稍等!");
				statusImg.setBackgroundResource(R.drawable.order_guide_other_2);
			} else if ("2".equals(detail.OrderStatus)) {
				showHeader("ll1");
				timeTextView.setText("您本次充值共耗时" + detail.UsedTime);
				statusImg.setBackgroundResource(R.drawable.order_guide_other_3);
				doKefu();
			} else if ("3".equals(detail.OrderStatus)) {
				showHeader("ll2");
				if (!TextUtils.isEmpty(detail.Remarks)) {
					closeReasTextView.setText(detail.Remarks);
				} else {
					closeReasTextView.setText("订单关闭");
				}
				statusImg.setBackgroundResource(R.drawable.order_guide_other_4);
				doKefu();
			}
		}
	}

	/**
	 * One label/value pair for an order row, built in initItem and consumed right away when its
	 * view is inflated.
	 */
	class Domain {
		String key;
		String value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.public_title_left_img:
				finish();
				break;
			case R.id.copy_button:
				if (detail != null) {
					copy(detail.TbOrder, this);
				}
				break;
			case R.id.kefu_button: {
				// The action follows the label doKefu last set; text matching none of the three
				// labels does nothing.
				String text = kefuButton.getText().toString();
				if ("客服".equalsIgnoreCase(text)) {
					Util.startKefu(new HashMap<String, String>());
				} else if ("查看客服结果".equalsIgnoreCase(text)) {
					Intent intent = new Intent(OrderTaobaoDetailActivity.this, FeedBackResultActivity.class);
					intent.putExtra("order_id", detail.TbOrder);
					intent.putExtra("game_name", detail.GoodsName);
					startActivity(intent);
				} else if ("客服处理中".equalsIgnoreCase(text)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "客服处理中");
				}
			}
				break;
			case R.id.kefu_button_close: {
				String text = kefuCloseButton.getText().toString();
				if ("客服".equalsIgnoreCase(text)) {
					Util.startKefu(new HashMap<String, String>());
				} else if ("查看客服结果".equalsIgnoreCase(text)) {
					Intent intent = new Intent(OrderTaobaoDetailActivity.this, FeedBackResultActivity.class);
					intent.putExtra("order_id", detail.TbOrder);
					intent.putExtra("game_name", detail.GoodsName);
					startActivity(intent);
				} else if ("客服处理中".equalsIgnoreCase(text)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "客服处理中");
				}
			}
				break;
			case R.id.code_submit:
				String code = codeEdit.getText().toString();
				// An empty code shows a prompt and returns before any request is made.
				if (TextUtils.isEmpty(code)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入验证码");
					return;
				}
				CodeSubmitTask codeTask = new CodeSubmitTask();
				codeTask.execute(code);
				break;
			case R.id.code_info:
				startActivity(new Intent(OrderTaobaoDetailActivity.this, MobWebActivity.class));
				break;
			case R.id.go_game_taobao:
				// "TYPE_TAOBAO" users pay directly through XPay and need both AlipayNo and TbOrder
				// to be non-empty. "TYPE_SINA" and "TYPE_QQ" users refetch the goods so they can
				// reorder. Any other user type gets no action.
				if ("TYPE_TAOBAO".equalsIgnoreCase(userType)) {
					if (!TextUtils.isEmpty(detail.AlipayNo) && !TextUtils.isEmpty(detail.TbOrder)) {
						XPay pay = new XPay();
						pay.pay(OrderTaobaoDetailActivity.this, detail.AlipayNo, FuluAccountPreference.getSid(),
								detail.TbOrder, "", null);
					} else {
						CommToast.getInstance().showToast(FuluApplication.getContext(), "订单异常，请重新下单");
					}
				} else if (("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ"
						.equalsIgnoreCase(userType))) {
					ConnectivityManager connectivityManager = (ConnectivityManager) OrderTaobaoDetailActivity.this
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					// Skips the request and shows a network toast when there is no active,
					// available network.
					if (activeNetInfo != null && activeNetInfo.isAvailable()) {
						GetGoodsTask getGoodsTask = new GetGoodsTask();
						getGoodsTask.execute(detail.GoodsID);
					} else {
						CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a full-screen focusable popup from popup_close; tapping anywhere on its root layout
	 * dismisses it if it is showing.
	 */
	public void initPopupWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		layout = (RelativeLayout) layoutInflater.inflate(R.layout.popup_close, null);
		popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Loads the order detail for the id passed as params[0], showing progress around the request.
	 */
	public class OrderDetailTask extends AsyncTask<String, Integer, TaobaoOrderDetailResponse> {

		@Override
		protected TaobaoOrderDetailResponse doInBackground(String... params) {
			// Config.showP22 selects which of the two detail endpoints is called; both take the
			// same arguments.
			if (Config.showP22) {
				return FuluApi.GetTBOrderDetail2(OrderTaobaoDetailActivity.this, params[0], false);
			} else {
				return FuluApi.GetTBOrderDetail(OrderTaobaoDetailActivity.this, params[0], false);
			}
		}

		@Override
		protected void onPostExecute(TaobaoOrderDetailResponse result) {
			super.onPostExecute(result);
			hideProgress();
			if (result != null) {
				Log.i("test", "response.status" + result.status + "|" + result.data);
				// Status "0" counts as success only when data is also present; otherwise the
				// generic network toast is shown.
				if ("0".equals(result.status) && result.data != null) {
					// detail is assigned before rendering, so click handlers and the other tasks
					// see the same object that is displayed.
					detail = result.data;

					initItem(result.data);
				} else if ("93".equals(result.status)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
					startActivity(new Intent(OrderTaobaoDetailActivity.this, LoginActivity.class).putExtra("from",
							"orderdetail"));
				} else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
			} else {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
	}

	/**
	 * Submits the verification code for this order and reloads the order when the server accepts
	 * it.
	 */
	public class CodeSubmitTask extends AsyncTask<String, Integer, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(String... params) {
			// Runs off the UI thread and reads detail.TbOrder, so it relies on an order having
			// been loaded first.
			return FuluApi.submitCode(OrderTaobaoDetailActivity.this, orderId, detail.TbOrder, params[0]);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			hideProgress();
			if (result != null) {
				if ("0".equals(result.status)) {
					// A new task is needed for each reload, because a single AsyncTask instance
					// can be executed only once.
					OrderDetailTask task = new OrderDetailTask();
					task.execute(orderId);
				} else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
			} else {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

	}

	/**
	 * Fetches the goods for the order's GoodsID so the user can place a new order through
	 * ChoosePayTypeNewActivity.
	 */
	public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
		private long mGetGoodsStartTime = System.currentTimeMillis();

		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
			// When the task has already been cancelled, the API call is skipped and null is
			// returned.
			return !isCancelled() ? FuluApi.getGoods(OrderTaobaoDetailActivity.this, params[0], true) : null;
		}

		@Override
		protected void onPostExecute(GoodsDetailResponse result) {
			super.onPostExecute(result);
			hideProgress();
			if (result != null && "0".equals(result.status)) {
				// Needs a non-empty price table whose first entry is non-null; otherwise it
				// reports the goods as sold out.
				if (result.data != null && result.data.priceTable != null && !result.data.priceTable.isEmpty()
						&& result.data.priceTable.get(0) != null) {
					// Only the first price table's list is forwarded; any further tables are
					// ignored.
					ArrayList<GoodsPrice> priceList = result.data.priceTable.get(0).priceList;
					// Copies the order's fields into the serializable order passed to the next
					// screen; note that OrderNumber becomes OrderShow.
					B2COrderSerializable data = new B2COrderSerializable();
					data.ChargeAccount = detail.ChargeAccount;
					data.goodsName = detail.GoodsName;
					data.OtherMsg = detail.OtherMsg;
					data.goodsId = detail.GoodsID;
					data.ChargeRegion = detail.ChargeRegion;
					data.ChargeServer = detail.ChargeServer;
					data.Memo = detail.Memo;
					data.ChargeType = detail.ChargeType;
					data.OrderID = detail.OrderID;
					data.OrderShow = detail.OrderNumber;
					data.orderTime = detail.OrderTime;
					data.jifen = detail.RewardPoints;

					Intent intent = new Intent(OrderTaobaoDetailActivity.this, ChoosePayTypeNewActivity.class);
					intent.putExtra("order", data);
					// Requires GoodsPrice to be Parcelable, since the list travels as a parcelable
					// extra.
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
				} else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
				}
			} else if (result != null && "93".equals(result.status)) {
				LoginUtil.resetLogin();
				CommToast.getInstance().showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
			} else {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "亲，再来一次吧");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
	}
}
