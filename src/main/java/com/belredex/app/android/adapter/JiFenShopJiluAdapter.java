/*
 * Shows the points-shop exchange records, each row with the goods name, order number, exchange
 * time, a fixed account line and an image loaded from the record's ImgAddr. The one click listener
 * given to the constructor is attached to every row's watch button. The record list is held by
 * reference, and setOrderList swaps it without refreshing the list.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.JiFenJilu;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JiFenShopJiluAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<JiFenJilu> orders = new ArrayList<JiFenJilu>();
    private View.OnClickListener reChangeListener;
    private DisplayImageOptions options;

    public JiFenShopJiluAdapter(Context context, ArrayList<JiFenJilu> orders,
                                View.OnClickListener reChangeListener) {
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);
        this.reChangeListener = reChangeListener;
        // Image options come from Util with the order_list_default drawable and are shared by
        // every record image.
        options = Util.getOptions(R.drawable.order_list_default);
    }

    @Override
    public int getCount() {
        // A null record list counts as empty, so no rows are shown.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Replaces the records without calling notifyDataSetChanged, so the caller must refresh the
     * list afterwards.
     */
    public void setOrderList(ArrayList<JiFenJilu> orders) {
        this.orders = orders;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Row views are found once per inflated row and cached in the holder set as the view's
        // tag; recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jifen_shop_jilu, null);
            viewHolder.orderGoodsName_tv = (TextView) convertView.findViewById(R.id.li_order_goods_name);
            viewHolder.orderId_tv = (TextView) convertView.findViewById(R.id.li_order_id);
            viewHolder.orderTime_tv = (TextView) convertView.findViewById(R.id.li_order_time);
            viewHolder.account_info_tv = (TextView) convertView.findViewById(R.id.li_account);
            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.li_order_status);
            viewHolder.watch_tv = (TextView) convertView.findViewById(R.id.li_watch_tv);
            viewHolder.orderIconImg = (ImageView) convertView.findViewById(R.id.li_jifen_order_zhi_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JiFenJilu order = orders.get(position);
        // A null record skips all binding, leaving the recycled row's previous texts, image and
        // listener in place.
        if (order != null) {
            viewHolder.orderGoodsName_tv.setText(order.GoodsName);
            viewHolder.orderId_tv.setText("订单编号：" + order.OrderID);
            viewHolder.orderTime_tv.setText("兑换时间：" + order.OrderTime);
            // The account line always shows the fixed no-account-info text, whatever the record
            // holds.
            viewHolder.account_info_tv.setText("账号信息：无");

            ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.orderIconImg, options);
            // Every row gets the same listener instance, so any row's watch button triggers the
            // same handler.
            viewHolder.watch_tv.setOnClickListener(reChangeListener);

        }
        return convertView;
    }

    class ViewHolder {
        TextView orderGoodsName_tv;
        TextView orderId_tv;
        TextView orderTime_tv;
        TextView account_info_tv;
        TextView orderStatus;
        TextView watch_tv;
        ImageView orderIconImg;
    }
}
