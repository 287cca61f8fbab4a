/*
 * Backs a list of recharge orders: getView inflates or reuses a row, caches its child views in a
 * ViewHolder, and maps each order's string status code to a status label, a colour and the text of
 * one action button. Each row's action button and customer-service area carry the order as their
 * view tag, so one pair of shared click listeners serves every row by reading the order back from
 * the clicked view. GetGoodsTask fetches goods detail in the background, shows and hides the
 * hosting activity's progress indicator around the call, and on success copies the trade field
 * into an order payload for the payment-choice screen. Several paths cast context to
 * OrderTaoBaoActivity, so the adapter must be built with that activity.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.belredex.app.android.domain.TaobaoOrderSimple;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.OrderTaoBaoActivity;
import com.belredex.app.android.ui.OrderTaobaoDetailActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderTaobaoAdapter extends BaseAdapter
{
	/**
	 * Starts empty so getCount is 0 before any data arrives; the second constructor and
	 * setOrderList replace it with the caller's list reference, which may be null.
	 */
	private ArrayList<TaobaoOrderSimple> orders = new ArrayList<TaobaoOrderSimple>();

	private LayoutInflater inflater;
	private Context context;
	DisplayImageOptions options;
	String userType;

	public OrderTaobaoAdapter(Context activity)
	{
		context = activity;
		inflater = LayoutInflater.from(context);
		userType = FuluAccountPreference.getUserType();
		// Display options handed to ImageLoader for every row's order icon.
		options = Util.getRoundOptions(R.drawable.order_list_default);
	}

	public OrderTaobaoAdapter(Context activity, ArrayList<TaobaoOrderSimple> orders)
	{
		this.orders = orders;
		context = activity;
		inflater = LayoutInflater.from(context);
		userType = FuluAccountPreference.getUserType();
		options = Util.getRoundOptions(R.drawable.order_list_default);
	}

	public int getCount()
	{
		// Null-tolerant, so a null list from setOrderList shows zero rows instead of failing.
		return orders == null ? 0 : orders.size();
	}

	/**
	 * Call this function to load order data.
	 * 
	 * @param list
	 */
	public void setOrderList(ArrayList<TaobaoOrderSimple> list)
	{
		// The log call dereferences list, so this method needs a non-null argument even though
		// getCount tolerates null; it also does not refresh the view, so the caller must notify
		// the adapter afterwards.
		Log.i("dan", "orders= " + list.toString());
		this.orders = list;
		userType = FuluAccountPreference.getUserType();
	}

	public Object getItem(int position)
	{
		// Returns the boxed position, not the order; code needing the order must index the list
		// itself.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_taobao_order, null);
			viewHolder = new ViewHolder();
			viewHolder.order_icon_img = (ImageView) convertView.findViewById(R.id.order_icon_img);
			viewHolder.goodsName_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
			viewHolder.orderNum_tv = (TextView) convertView.findViewById(R.id.order_number_tv);
			viewHolder.exchangeTime_tv = (TextView) convertView.findViewById(R.id.exchange_time_tv);
			viewHolder.accountInfo_tv = (TextView) convertView.findViewById(R.id.account_info_tv);
			viewHolder.payState_tv = (TextView) convertView.findViewById(R.id.pay_state_tv);
			viewHolder.repay_bottom_tv = (TextView) convertView.findViewById(R.id.repay_bottom_tv);
			viewHolder.repay_bottom_parent_rl = (RelativeLayout) convertView.findViewById(R.id.repay_bottom_parent_rl);
			viewHolder.repay_bottom_kefu_rl = (RelativeLayout) convertView.findViewById(R.id.repay_bottom_kefu_parent_rl);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// position must lie within orders; for a null entry the whole block is skipped, leaving a
		// recycled row with its previous texts and tags.
		final TaobaoOrderSimple order = orders.get(position);
		if (order != null)
		{
			ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.order_icon_img, options);
			viewHolder.goodsName_tv.setText(order.GoodsName);
			viewHolder.orderNum_tv.setText("订单编号：" + order.OrderID);
			viewHolder.exchangeTime_tv.setText("下单时间：" + order.OrderTime);
			// Both branches set visibility so a recycled row never keeps another order's account
			// line.
			if (!TextUtils.isEmpty(order.ChargeAccount))
			{
				viewHolder.accountInfo_tv.setVisibility(View.VISIBLE);
				viewHolder.accountInfo_tv.setText("充值账号：" + order.ChargeAccount);
			} else
			{
				viewHolder.accountInfo_tv.setVisibility(View.GONE);
			}

			// Failure text is built for every row but shown only for statuses "-1", "-2" and
			// unknown codes; an empty OtherMsg falls back to the fixed "order closed" wording.
			String freason = "失败原因：";
			if (TextUtils.isEmpty(order.OtherMsg))
			{
				freason += "订单关闭";
			} else
			{
				freason += order.OtherMsg;
			}

			Log.i("test", "order.OrderStatus" + order.OrderStatus);
			// 判断分支：如果是等待付款
			if ("0".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("立即付款");
				viewHolder.payState_tv.setText("等待付款");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_title_text_color));
				// 如果是充值处理中
			} else if ("1".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("订单详情");
				// rechargeType "1" switches the in-progress label from recharging to shipping
				// wording.
				if ("1".equals(order.rechargeType))
				{
					viewHolder.payState_tv.setText("正在发货");
				} else
				{
					viewHolder.payState_tv.setText("正在充值");
				}
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				// 如果是交易成功
			} else if ("2".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("再充一次");
				if ("1".equals(order.rechargeType))
				{
					viewHolder.payState_tv.setText("交易成功");
				} else
				{
					viewHolder.payState_tv.setText("充值成功");
				}
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_title_text_color));
				// 如果是交易关闭
			} else if ("3".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("再充一次");
				viewHolder.payState_tv.setText("交易关闭");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				// 如果是订单关闭
			} else if ("13".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("再充一次");
				viewHolder.payState_tv.setText("订单关闭");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				// 如果是退款中
			} else if ("4".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("订单详情");
				viewHolder.payState_tv.setText("退款中");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				// 如果是退款成功
			} else if ("5".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("订单详情");
				viewHolder.payState_tv.setText("退款成功");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
				// 如果是退款失败
			} else if ("6".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("订单详情");
				viewHolder.payState_tv.setText("退款失败");
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
			}
			else if ("-1".equals(order.OrderStatus))
			{ // 验证码为空
				viewHolder.repay_bottom_tv.setText("提交验证码");
				viewHolder.payState_tv.setText(freason);
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
			} else if ("-2".equals(order.OrderStatus))
			{
				viewHolder.repay_bottom_tv.setText("充值验证中");
				viewHolder.payState_tv.setText(freason);
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
			} else
			{
				viewHolder.repay_bottom_tv.setText("交易状态未知");
				// Only this branch sets the button's text colour and its parent's background; the
				// other branches leave both as they are.
				viewHolder.repay_bottom_tv.setTextColor(context.getResources().getColor(R.color.repay_zise_color));
				viewHolder.repay_bottom_parent_rl.setBackgroundResource(R.drawable.bg_phonegame_selector);
				viewHolder.payState_tv.setText(freason);
				viewHolder.payState_tv.setTextColor(context.getResources().getColor(R.color.new_gray_text_color));
			}

			// The order travels on the view tags so the shared listeners below can tell which row
			// was tapped.
			viewHolder.repay_bottom_tv.setTag(order);
			viewHolder.repay_bottom_tv.setOnClickListener(rePayListener);
			viewHolder.repay_bottom_kefu_rl.setTag(order);
			viewHolder.repay_bottom_kefu_rl.setOnClickListener(kefuListener);
		}
		return convertView;
	}

	/**
	 * Ignores the row's tag and opens customer service with an empty parameter map.
	 */
	private View.OnClickListener kefuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Util.startKefu(new HashMap<String, String>());
		}
	};

	private View.OnClickListener rePayListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reads the order stored on the button by getView.
			TaobaoOrderSimple order = (TaobaoOrderSimple) v.getTag();

			Log.i("test", "order.OrderStatus" + order.OrderStatus);

			// Statuses "2", "3" and "13" (the buttons that read "recharge again") do nothing here;
			// every other status, e.g. "0", opens a detail screen. CategoryCode is parsed with
			// Integer.parseInt, which throws NumberFormatException if it is null or not numeric.
			if (!"2".equals(order.OrderStatus) && !"3".equals(order.OrderStatus)
					&& !"13".equals(order.OrderStatus))
			{
				// 冰点渠道类型为10
			    if(Integer.parseInt(order.CategoryCode) ==10)
				{
					// Category 10 opens the ice-price detail through the host activity for a
					// result with request code 3030, so the context must be OrderTaoBaoActivity.
					Intent intent = new Intent(context, IcePriceOrderDetailActivity.class);
					intent.putExtra("id", order.OrderID);
					((OrderTaoBaoActivity)context).startActivityForResult(intent, 3030);
				} else if (Config.showP27)
				{
					// When Config.showP27 is set, the same detail screen opens with a plain
					// startActivity and no result.
					Intent intent = new Intent(context, IcePriceOrderDetailActivity.class);
					intent.putExtra("id", order.OrderID);
					context.startActivity(intent);
				} else
				{
					// Otherwise the order detail screen receives the order ID plus catalog name
					// and ID under the "serverArea" and "serverCode" keys.
					Intent intent = new Intent(context, OrderTaobaoDetailActivity.class);
					intent.putExtra("orderId", order.OrderID);
					intent.putExtra("serverArea", order.CatalogName);
					intent.putExtra("serverCode", order.CatalogID);
					context.startActivity(intent);
				}
			}
		}
	};

	/**
	 * Holds one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder
	{
		ImageView order_icon_img;
		// 商品名称
		TextView goodsName_tv;
		// 订单号
		TextView orderNum_tv;
		// 下单时间
		TextView exchangeTime_tv;
		// 充值账号信息
		TextView accountInfo_tv;
		// 支付状态
		TextView payState_tv;
		// 按钮
		TextView repay_bottom_tv;
		/**
		 * repay_bottom_parent_rl is styled only for unknown statuses; repay_bottom_kefu_rl is the
		 * tap target for customer service.
		 */
		RelativeLayout repay_bottom_parent_rl, repay_bottom_kefu_rl;
	}

	private PopupWindow popupWindow;
	private RelativeLayout layout;

	/**
	 * Builds and configures a full-screen popup but does not show it; the caller must show it
	 * after this runs.
	 */
	public void initPopupWindow(final int posY)
	{
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_close, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background lets PopupWindow treat outside touches and back presses as
		// dismissal.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping anywhere on the popup's own layout closes it, guarded so a dismissal
				// before it shows does nothing.
				if ((popupWindow != null) && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * The order GetGoodsTask copies into the payment payload; it must be set before the task
	 * finishes or onPostExecute throws on a null trade.
	 */
	protected TaobaoOrderSimple trade;

	public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse>
	{

		private long mGetGoodsStartTime;

		public GetGoodsTask()
		{
			mGetGoodsStartTime = System.currentTimeMillis();
		}

		@Override
		protected void onPostExecute(GoodsDetailResponse result)
		{
			super.onPostExecute(result);
			((OrderTaoBaoActivity) context).hideProgress();

			// Status "0" is success, "93" resets the login and reports a login from another
			// device, and any other status or a null result shows a generic retry toast.
			if (result != null && "0".equals(result.status))
			{// 成功
				// A missing data object, a missing or empty price table, or a null first entry all
				// count as sold out.
				if (result.data == null || result.data.priceTable == null || result.data.priceTable.isEmpty()
						|| result.data.priceTable.get(0) == null)
				{
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
				} else
				{
					// Only the first price table's price list is sent on to the payment screen.
					ArrayList<GoodsPrice> remarkList = result.data.priceTable.get(0).priceList;
					B2COrderSerializable orderSerializable = new B2COrderSerializable();
					orderSerializable.ChargeAccount = trade.ChargeAccount;
					orderSerializable.goodsName = trade.GoodsName;
					orderSerializable.OtherMsg = trade.OtherMsg;
					orderSerializable.goodsId = trade.GoodsID;
					orderSerializable.Memo = trade.Memo;
					orderSerializable.OrderID = trade.OrderID;
					// OrderShow takes OrderNumber, a separate field from OrderID.
					orderSerializable.OrderShow = trade.OrderNumber;
					orderSerializable.orderTime = trade.OrderTime;

					Intent intent = new Intent(context, ChoosePayTypeNewActivity.class);
					intent.putExtra("order", orderSerializable);
					intent.putParcelableArrayListExtra("price", remarkList);
					context.startActivity(intent);
				}

			} else if (result != null && "93".equals(result.status))
			{
				LoginUtil.resetLogin();
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
			} else
			{
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			((OrderTaoBaoActivity) context).showProgress();

		}

		@Override
		protected GoodsDetailResponse doInBackground(String... params)
		{
			// Skips the network call if cancelled first; AsyncTask then routes the result to
			// onCancelled instead of onPostExecute.
			if (isCancelled())
			{
				return null;
			}

			// params[0] is the goods ID passed to execute; calling execute with no argument throws
			// ArrayIndexOutOfBoundsException.
			return FuluApi.getGoods(context, params[0], true);
		}

	}
}
