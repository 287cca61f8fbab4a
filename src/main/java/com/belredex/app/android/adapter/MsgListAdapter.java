/*
 * Shows point-exchange orders as list rows: goods name, account, time, an order ID decoded through
 * DES3, a status label whose text and colour follow the status code, and a customer-service button
 * whose label follows SugType. The order list comes from the constructor or setOrderList, and rows
 * read it by position both when binding and when clicked. Tapping the button reads the row
 * position stored in its tag and dispatches on its current label to the feedback form, the
 * feedback result screen or a toast.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.JiFenOrder;
import com.belredex.app.android.ui.FeedBackActivity;
import com.belredex.app.android.ui.FeedBackResultActivity;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 until a list is supplied; a null list also counts as 0.
	 */
	private ArrayList<JiFenOrder> orders = new ArrayList<JiFenOrder>();
	private Context context;
	
	public MsgListAdapter(Context c, ArrayList<JiFenOrder> list) {
		orders = list;
		context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Leaves the initial empty list in place until setOrderList is called.
	 */
	public MsgListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setOrderList(ArrayList<JiFenOrder> orderList) {
		this.orders = orderList;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_msg_list, null);
			viewHolder = new ViewHolder();
			viewHolder.orderGoodsName = (TextView) convertView.findViewById(R.id.order_goods_name);
			viewHolder.account = (TextView) convertView.findViewById(R.id.account_value);
			viewHolder.orderTime = (TextView) convertView.findViewById(R.id.order_time_value);
			viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_id_value);
			viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);

			// 投诉客服
			viewHolder.sureCostRl = (RelativeLayout) convertView.findViewById(R.id.sure_cost_rl);
			viewHolder.sureCost = (TextView) convertView.findViewById(R.id.sure_cost);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so the row keeps whatever a recycled view last showed.
		JiFenOrder order = orders.get(position);
		if (order != null) {
			viewHolder.orderGoodsName.setText(order.GoodsName);
			viewHolder.account.setText(order.ChargeAccount);
			viewHolder.orderTime.setText(order.OrderTime);
			viewHolder.orderId.setText(DES3.decode(order.OrderID));
			// Codes are compared as strings; "2" gets its own colour, the others share one, and
			// any unmatched value, including null, falls to the last label.
			if ("0".equals(order.OrderStatus)) {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#ee8a13"));
				viewHolder.orderStatus.setText("未处理");
			} else if ("1".equals(order.OrderStatus)) {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#ee8a13"));
				viewHolder.orderStatus.setText("兑换中");
			} else if ("2".equals(order.OrderStatus)) {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#f25232"));
				viewHolder.orderStatus.setText("兑换成功");
			} else if ("3".equals(order.OrderStatus)) {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#ee8a13"));
				viewHolder.orderStatus.setText("兑换失败");
			} else if ("4".equals(order.OrderStatus)) {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#ee8a13"));
				viewHolder.orderStatus.setText("可疑");
			} else {
				viewHolder.orderStatus.setTextColor(Color.parseColor("#ee8a13"));
				viewHolder.orderStatus.setText("处理中");
			}
			// A null SugType or a value other than "0", "1" or "2" leaves the button text and
			// background from the recycled row.
			if (order.SugType != null) {
				if ("0".equals(order.SugType)) {
					viewHolder.sureCost.setText("客服");
					viewHolder.sureCostRl.setBackgroundResource(R.drawable.order_list_pay_selector);
				} else if ("1".equals(order.SugType)) {
					viewHolder.sureCost.setText("客服处理中");
					viewHolder.sureCostRl.setBackgroundResource(R.drawable.order_list_pay_selector);
				} else if ("2".equals(order.SugType)) {
					viewHolder.sureCost.setText("查看客服结果");
					viewHolder.sureCostRl.setBackgroundResource(R.drawable.order_list_pay_selector);
				}
			}
		}

		// The tag carries the row position to the listener, which is recreated on every bind so it
		// always reads the current tag.
		viewHolder.sureCost.setTag(position);
		viewHolder.sureCost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatch depends on the button's visible text, so these strings must match the
				// labels set above exactly.
				if (v.getTag() != null) {
					int p = (Integer) v.getTag();
					// The order is fetched at click time, so it comes from whatever list is
					// current, not the one bound.
					JiFenOrder trade = orders.get(p);
					if (v instanceof TextView) {
						String text = "" + ((TextView) v).getText();
						if ("客服".equalsIgnoreCase(text)) {
							Intent intent = new Intent(context, FeedBackActivity.class);
							// The feedback form gets the decoded ID, goods name and a source
							// marker; the result screen below gets only the first two.
							intent.putExtra("order_id", DES3.decode(trade.OrderID));
							intent.putExtra("game_name", trade.GoodsName);
							intent.putExtra("from", "jifen");
							context.startActivity(intent);
						} else if ("查看客服结果".equalsIgnoreCase(text)) {
							Intent resultIntent = new Intent(context, FeedBackResultActivity.class);
							resultIntent.putExtra("order_id", DES3.decode(trade.OrderID));
							resultIntent.putExtra("game_name", trade.GoodsName);
							context.startActivity(resultIntent);
						} else if ("投诉客服中".equalsIgnoreCase(text)) {
							// The toast is shown with the application context rather than the
							// adapter's context.
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "客服处理中");
						}

					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated view.
	 */
	class ViewHolder {
		TextView orderGoodsName;
		TextView account;
		TextView orderTime;
		TextView orderId;
		TextView orderStatus;

		RelativeLayout sureCostRl;
		TextView sureCost;
	}
}
