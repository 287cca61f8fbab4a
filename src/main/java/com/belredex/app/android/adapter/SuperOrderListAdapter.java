/*
 * Binds order rows from a list set with setData. Each row shows the order id, a status name from
 * GoodsManager colored by status, the goods image, name, account, price, count, payment icon and
 * amount. Orders in status 0 show a pay button, and its click is forwarded with the row position
 * to the listener registered through setOnPayClickListener. Child views are looked up once per
 * inflated row and cached in a ViewHolder tag.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.SuperDealsOrderListData;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuperOrderListAdapter extends BaseAdapter {

	private List<SuperDealsOrderListData> list;
	private Context context;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener mListener;

	public SuperOrderListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Only replaces the reference; the list redraws once the caller calls notifyDataSetChanged. A
	 * null list gives a count of zero.
	 */
	public void setData(List<SuperDealsOrderListData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position boxed as an Integer rather than the order object.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {

		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as the tag, so the findViewById lookups
		// happen only when a row is first inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.item_super_order_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mIDTextView = (TextView) view
					.findViewById(R.id.superorder_oderid_textview);
			viewHolder.mStatusTextView = (TextView) view
					.findViewById(R.id.superorder_status_textview);
			viewHolder.mIconImageView = (ImageView) view
					.findViewById(R.id.icon_image);
			viewHolder.mNameTextView = (TextView) view
					.findViewById(R.id.super_order_name_textview);
			viewHolder.mAccountTextView = (TextView) view
					.findViewById(R.id.super_order_account_textview);
			viewHolder.mPriceText = (TextView) view
					.findViewById(R.id.super_order_price_textview);
			viewHolder.mNumTextView = (TextView) view
					.findViewById(R.id.super_order_num_textview);
			viewHolder.mPayImageView = (ImageView) view
					.findViewById(R.id.super_pay_icon);
			viewHolder.mSaleTextView = (TextView) view
					.findViewById(R.id.super_order_saleprice_textview);
			viewHolder.mPayButtonTextView = (TextView) view
					.findViewById(R.id.super_order_paybutton);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Positions passed in are below getCount, so when this runs the list is non-null and the
		// index is in range.
		SuperDealsOrderListData data = list.get(position);
		viewHolder.mIDTextView.setText(data.orderID);
		viewHolder.mStatusTextView.setText(GoodsManager
				.getSuperOrderName(data.B2COrderStatus));
		// Statuses 0, 10 and 11 get the red color and all other statuses grey; the status text
		// itself comes from GoodsManager.
		if (data.B2COrderStatus == 0 || data.B2COrderStatus == 10
				|| data.B2COrderStatus == 11) {
			viewHolder.mStatusTextView.setTextColor(context.getResources()
					.getColor(R.color.color_dialog_item_text_red));
		} else {
			viewHolder.mStatusTextView.setTextColor(context.getResources()
					.getColor(R.color.color_dialog_item_text_gry));
		}
		ImageLoader.getInstance().displayImage(data.imgAddr,
				viewHolder.mIconImageView,
				Util.getOptions(R.drawable.order_list_default));
		viewHolder.mNameTextView.setText(data.goodsName);
		viewHolder.mAccountTextView.setText(data.chargeAccount);
		viewHolder.mPriceText.setText("￥" + data.orderPrice);
		viewHolder.mNumTextView.setText("x" + data.orderCount);
		// A paymentModeID of 1 selects the Alipay icon and 2 the WeChat icon; other values set no
		// image here.
		if (data.paymentModeID == 1) {
			viewHolder.mPayImageView.setImageResource(R.drawable.alipay_icon86);
		} else if (data.paymentModeID == 2) {
			viewHolder.mPayImageView
					.setImageResource(R.drawable.weixin_icon86);
		}
		viewHolder.mSaleTextView.setText("￥" + data.orderAmount);

		// Only status 0 shows the pay button, and the click listener is reattached on each bind so
		// a recycled button reports the current position.
		if (data.B2COrderStatus == 0) {
			viewHolder.mPayButtonTextView.setVisibility(View.VISIBLE);
			viewHolder.mPayButtonTextView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mListener != null) {
								// OnItemClickListener is reused as a pay callback with a null
								// parent and view and an id of 0, so the receiver can rely only on
								// position.
								mListener.onItemClick(null, null, position, 0);
							}
						}
					});
		} else {
			viewHolder.mPayButtonTextView.setVisibility(View.GONE);
		}

		return view;
	}

	class ViewHolder {
		TextView mIDTextView;
		TextView mStatusTextView;
		ImageView mIconImageView;
		TextView mNameTextView;
		TextView mAccountTextView;
		TextView mPriceText;
		TextView mNumTextView;
		TextView mSaleTextView;
		ImageView mPayImageView;
		TextView mPayButtonTextView;
	}

	/**
	 * Can be set after rows are bound, since onClick reads mListener at click time; passing null
	 * turns the callback off.
	 */
	public void setOnPayClickListener(AdapterView.OnItemClickListener pListener) {
		mListener = pListener;
	}

}
