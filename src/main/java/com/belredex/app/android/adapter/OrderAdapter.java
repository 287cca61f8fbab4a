/*
 * Binds a list of JiFenJilu exchange records to item_order rows, showing name, order number, time,
 * account, image and a status label chosen from OrderStatus. Rows with status "2" offer a
 * re-exchange action: reExchange checks the stored uid and builds a confirmation popup. On
 * confirm, AddOrderTask sends the goods id and the entered account in the background, then routes
 * the result to a result screen, a toast or the login screen. A "93" result also clears login and
 * queues a JPush alias update through mHandler, whose callback re-posts the request after a minute
 * when JPush returns 6002.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenJilu;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.ui.FeedBackResultActivity;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.JiFenShopOrderActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.fragment.HomeFreeFragment;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView orderGoodsName;
		TextView orderId;
		TextView orderTime;
		TextView account;
		TextView orderStatus;
		ImageView orderIconImg;
		TextView re_exchange_tv;
		RelativeLayout sureCostRl;
		TextView sureCost;
	}

	/**
	 * Leaves orders as the empty list from its initializer; field initializers run before this
	 * body even though they are declared below it.
	 */
	public OrderAdapter(Context _context) {
		this.context = _context;
		inflater = LayoutInflater.from(_context);
	}

	/**
	 * Rebuilt on every re-exchange click by initSureZhiPopuWindow; the popup listeners read these
	 * fields, so they refer to the newest popup.
	 */
	private PopupWindow mSureZhiPopupWindow;
	private View sureZhiMenuView;
	private TextView textView1;
	private TextView textView2;
	private EditText accountEditText;
	private Context context;
	private ArrayList<JiFenJilu> orders = new ArrayList<JiFenJilu>();
	private LayoutInflater inflater;
	private DisplayImageOptions options = Util.getRoundOptions(R.drawable.order_list_default);
	/**
	 * Goods name and points of the last record shown in the popup, set in initSureZhiPopuWindow.
	 */
	private String TD_jifen_name = "";
	private int TD_jifen_num = 0;
	/**
	 * Stores the caller's list reference as is, so later changes to that list appear on the next
	 * redraw.
	 */
	public OrderAdapter(Context _context, ArrayList<JiFenJilu> order) {
		this.orders = order;
		this.context = _context;
		inflater = LayoutInflater.from(_context);
	}

	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setOrderList(ArrayList<JiFenJilu> order) {
		this.orders = order;
	}

	/**
	 * Returns the boxed position, not the JiFenJilu at it; read orders to get the record.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is nothing to recycle: inflate a row and attach a new
		// holder. Otherwise reuse the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order, null);
			holder.orderGoodsName = (TextView) convertView.findViewById(R.id.order_goods_name);
			holder.orderId = (TextView) convertView.findViewById(R.id.jifen_order_id);
			holder.orderTime = (TextView) convertView.findViewById(R.id.jifen_order_time);
			holder.account = (TextView) convertView.findViewById(R.id.jifen_order_account);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.jifen_order_status);
			holder.orderIconImg = (ImageView) convertView.findViewById(R.id.jifen_order_zhi_img);
			holder.re_exchange_tv = (TextView) convertView.findViewById(R.id.re_exchange_tv);
			holder.sureCostRl = (RelativeLayout) convertView.findViewById(R.id.sure_cost_rl);
			holder.sureCost = (TextView) convertView.findViewById(R.id.sure_cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null record skips all text binding, so a recycled row keeps its previous values; the
		// sureCost listener below is still reset.
		JiFenJilu order = orders.get(position);
		if (order != null) {
			holder.orderGoodsName.setText(order.GoodsName);
			holder.orderId.setText("订单编号：" + order.OrderID);
			holder.orderTime.setText("兑换时间：" + order.OrderTime);
			holder.account.setText("账号信息：" + order.ChargeAccount);
			final String url = order.ImgAddr;
			ImageLoader.getInstance().displayImage(url, holder.orderIconImg,options);
			// Status "2" is the only case that shows the re-exchange text and hides the
			// customer-service row; every other value does the reverse.
			if ("2".equals(order.OrderStatus)) {
				holder.sureCostRl.setVisibility(View.GONE);
				holder.re_exchange_tv.setVisibility(View.VISIBLE);
			} else {
				holder.sureCostRl.setVisibility(View.VISIBLE);
				holder.re_exchange_tv.setVisibility(View.GONE);
			}
			if ("0".equals(order.OrderStatus)) {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				holder.orderStatus.setText("未处理");
			} else if ("1".equals(order.OrderStatus)) {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				holder.orderStatus.setText("交易中");
			} else if ("2".equals(order.OrderStatus)) {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_red_color));
				holder.orderStatus.setText("交易成功");
				// The record goes in the view's tag so the click handler reads whichever record
				// the recycled row currently shows.
				holder.re_exchange_tv.setTag(order);
				holder.re_exchange_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JiFenJilu bean = (JiFenJilu) v.getTag();
						reExchange(v,bean);
					}
				});
			} else if ("3".equals(order.OrderStatus)) {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				holder.orderStatus.setText("兑换失败");
			}else if ("4".equals(order.OrderStatus)) {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				holder.orderStatus.setText("可疑");
			}else {
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				holder.orderStatus.setText("处理中");
			}
			// Text is written only for SugType "0", "1" or "2"; the click handler below branches
			// on this visible text, not on SugType.
			if (order.SugType != null) {
				if ("0".equals(order.SugType)) {
					holder.sureCost.setText("客服");
				} else if ("1".equals(order.SugType)) {
					holder.sureCost.setText("客服处理中");
				} else if ("2".equals(order.SugType)) {
					holder.sureCost.setText("查看客服结果");
				}
			}

		}
		// The position is stored rather than the record, and the handler looks it up in orders at
		// click time, so the list must still hold that index.
		holder.sureCost.setTag(position);
		holder.sureCost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int i = (Integer) v.getTag();
					JiFenJilu trade = orders.get(i);
					if (v instanceof TextView) {
						String item = "" + ((TextView) v).getText();
						// The first label opens customer service with an empty parameter map. The
						// result label opens FeedBackResultActivity with the order id decoded
						// through DES3 and the goods name.
						if ("客服".equalsIgnoreCase(item)) {
							// 进入客服页面
							HashMap<String, String> map = new HashMap<String, String>();
							Util.startKefu(map);
						} else if ("查看客服结果".equalsIgnoreCase(item)) {
							Intent intent = new Intent(context, FeedBackResultActivity.class);
							intent.putExtra("order_id", DES3.decode(trade.OrderID));
							intent.putExtra("game_name", trade.GoodsName);
							context.startActivity(intent);
						}else if("投诉客服中".equalsIgnoreCase(item)){
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),"客服处理中");
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Re-ordering needs a non-empty uid from the shared preferences; without one the user is sent
	 * to LoginActivity and no popup is built.
	 */
	private void reExchange(View v, JiFenJilu jifenBean) {
		String tbUid = FuluSharePreference.getTBUid();
		if (!TextUtils.isEmpty(tbUid)) {
			initSureZhiPopuWindow(jifenBean);
			// Gravity.BOTTOM with zero offsets pins the popup to the bottom of the window that
			// holds v.
			mSureZhiPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
		}

	}

	/**
	 * Creates a fresh popup on each call and assigns the shared fields, then wires three click
	 * targets: the outer layout and the cancel button just dismiss, and the confirm button starts
	 * the order.
	 */
	private void initSureZhiPopuWindow(final JiFenJilu jiFenJilu) {
		//填充popupWindow的布局
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sureZhiMenuView = inflater.inflate(R.layout.popup_zhi_sure_menu,null);
		mSureZhiPopupWindow = new PopupWindow(sureZhiMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets outside touches and Back dismiss the popup on platform
		// versions that need one; focusable lets the EditText take input.
		mSureZhiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSureZhiPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mSureZhiPopupWindow.setOutsideTouchable(true);
		mSureZhiPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mSureZhiPopupWindow.setTouchable(true);
		mSureZhiPopupWindow.setFocusable(true);
		mSureZhiPopupWindow.update();
		textView1 = (TextView) sureZhiMenuView.findViewById(R.id.text1);//商品名称
		textView2 = (TextView) sureZhiMenuView.findViewById(R.id.text2);//积分
		textView1.setText(jiFenJilu.GoodsName);
		// Points is shown with a leading minus in coloured HTML to mark it as a deduction.
		textView2.setText(Html.fromHtml("<font color='#cd271d'>-" + jiFenJilu.Points + "</font>积分"));
		// If Points does not parse as an int, the exception is dropped: TD_jifen_name is already
		// set and TD_jifen_num keeps its previous value. For Points "500", the number becomes 500.
		try {
			TD_jifen_name = jiFenJilu.GoodsName;
			TD_jifen_num = Integer.parseInt(jiFenJilu.Points) ;
		}catch (Exception e){}
		accountEditText = (EditText) sureZhiMenuView.findViewById(R.id.account_edittext);
		RelativeLayout menuLayout = (RelativeLayout) sureZhiMenuView.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView) sureZhiMenuView.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView) sureZhiMenuView.findViewById(R.id.menu_cancel);
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
					mSureZhiPopupWindow.dismiss();
				}
			}
		});
		menuSureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the check, so an empty account shows a tip and the user
				// must tap re-exchange again to retry.
				if (mSureZhiPopupWindow != null) {
					mSureZhiPopupWindow.dismiss();
					String account = accountEditText.getText().toString();
					if (TextUtils.isEmpty(account)) {
						Util.ShowTips("请输入充值号码");
					}else{
						AddOrderTask addOrderTask = new AddOrderTask();
						// Arguments reach doInBackground in this order: goods id first, account
						// second.
						addOrderTask.execute(jiFenJilu.GoodsID, account);
					}
				}
			}
		});
		menuCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
					mSureZhiPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Submits one exchange order off the main thread; an AsyncTask instance can execute only once,
	 * so each confirm creates a new one.
	 */
	public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {
		/**
		 * Wall-clock milliseconds taken when the task object is created, before execute is called.
		 */
		private long mAddOrderStartTime;
		public AddOrderTask() {
			mAddOrderStartTime = System.currentTimeMillis();
		}
		protected void onPreExecute() {
			super.onPreExecute();
			// Casts context to JiFenShopOrderActivity, so the adapter must be built with that
			// activity or the cast throws ClassCastException before the request starts.
			if (this != null && (JiFenShopOrderActivity) context != null) {
				((JiFenShopOrderActivity) context).showProgress();
			}
		}

		@Override
		protected void onPostExecute(AddOrderResponse response) {
			super.onPostExecute(response);
			if (this != null && (JiFenShopOrderActivity) context != null) {
				((JiFenShopOrderActivity) context).hideProgress();
			}
			// Status "0" opens the success screen, and "93" logs out and goes to login. Otherwise
			// a non-empty msg is toasted, and a null response or empty msg opens the fail screen.
			if (response != null) {
				if ("0".equals(response.status)) {
					Intent intent = new Intent(context, JiFenResultActivity.class);
					intent.putExtra("result", "success");
					context.startActivity(intent);
				} else if ("93".equals(response.status)) {
					LoginUtil.resetLogin();
					// An empty alias passes isValidTagAndAlias because its pattern allows zero
					// characters, so this call posts MSG_SET_ALIAS.
					setAlias("");
					HomeFreeFragment.newInstance().isShowJifenView();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"账号在其他设备登录，请重新登录！");
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else if (!TextUtils.isEmpty(response.msg)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),response.msg);
				} else {
					Intent intent = new Intent(context, JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, JiFenResultActivity.class);
				intent.putExtra("result", "fail");
				context.startActivity(intent);
			}
		}

		@Override
		protected AddOrderResponse doInBackground(String... params) {
			// String.valueOf turns a null argument into the text "null" instead of throwing.
			String gooId = String.valueOf(params[0]);
			String account = String.valueOf(params[1]);
			return FuluApi.addOder(context, gooId, account);
		}
	}
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that builds the
	 * adapter, normally the main thread. Messages carry the alias string in obj.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.i("JPush", "25：" + (String) msg.obj);
					JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
					break;
			}
		}
	};

	/**
	 * Result code 6002 schedules the same alias again after 60,000 ms, repeating for as long as
	 * JPush keeps returning that code; other codes are ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 6002:
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;
			}
		}
	};

	/**
	 * Invalid aliases are dropped without notice; valid ones go to mHandler so the JPush call runs
	 * on its thread.
	 */
	private void setAlias(String alias) {
		//调用JPush API设置Alias
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	/**
	 * 校验Tag Alias 只能是数字,英文字母,中文,下划线和连字符
	 */
	private static boolean isValidTagAndAlias(String s) {
		// {0,} accepts the empty string; the ranges cover CJK characters U+4E00 to U+9FA5, digits,
		// ASCII letters, underscore and hyphen. For "ab_1" it returns true; for "a b" it returns
		// false, because space is not in the set.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
}
