package com.belredex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.fragment.MyOrder2_OrderListFragment;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Order rows: goods image and name, account, amount, status and (on the home order list) the
 * order time. A tap opens the order detail. Unpaid orders (status "1", of super deals "0") have a pay button; in the
 * unpaid special-price list (type "17", status "0") each row can be ticked for batch payment, and
 * the host is told through the callback.
 */
public class MyOrderListAdapter extends BaseAdapter {
    private List<MyOrderInfo> list;
    private Context context;
    private String ostatus;
    private String currentTypeId;
    private MyOrder2_OrderListFragment fragment;
    private MyOrder2_OrderListFragment.OnOrderBntClickCallBack callBack;
    private boolean fromHomeOrder;

    public MyOrderListAdapter(List<MyOrderInfo> list, Context context, String ostatus, String currentTypeId,
                              MyOrder2_OrderListFragment fragment,
                              MyOrder2_OrderListFragment.OnOrderBntClickCallBack callBack) {
        this.list = list;
        this.context = context;
        this.ostatus = ostatus;
        this.currentTypeId = currentTypeId;
        this.fragment = fragment;
        this.callBack = callBack;
    }

    public void setFromHomeOrder(boolean fromHomeOrder) {
        this.fromHomeOrder = fromHomeOrder;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myorder_list, parent, false);
            holder = new ViewHolder();
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyOrderInfo order = list.get(position);
        ImageLoader.getInstance().displayImage(order.ImgAddr, holder.iv_goods, Util.getOptions());
        holder.tv_goodsname.setText(TextUtils.isEmpty(order.GoodsName) ? order.CatalogName : order.GoodsName);
        holder.tv_account.setText(order.ChargeAccount);
        holder.tv_amount.setText("￥" + order.OrderAmount);
        holder.tv_status.setText(order.orderStatusName);
        holder.tv_time.setText(order.OrderTime);
        holder.tv_time.setVisibility(fromHomeOrder ? View.VISIBLE : View.GONE);

        if ("17".equals(currentTypeId) && "0".equals(ostatus)) {
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.iv_select.setSelected(order.JIshoukaSelected);
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order.JIshoukaSelected = !order.JIshoukaSelected;
                    notifyDataSetChanged();
                    if (callBack != null) {
                        callBack.onShentejiaSelect();
                    }
                }
            });
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }

        if (("17".equals(order.OrderType) ? "0" : "1").equals(order.OrderStatus)) {
            holder.tv_pay.setVisibility(View.VISIBLE);
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(order);
                }
            });
        } else {
            holder.tv_pay.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderInfoDetailAcitivity.class);
                intent.putExtra("orderId", order.OrderID);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Asks the server for the order's pay parameters again; once they are there the host is told
     * which order is being paid, so the payment result can be matched to it.
     */
    private void pay(final MyOrderInfo order) {
        GoodsManager.secondPingPay((Activity) context, fragment, order.OrderID, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse message) {
                if (callBack != null) {
                    callBack.onPaySccess(order.OrderID, "1".equals(order.isGameAgent));
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse message) {
                CommToast.showToast(FuluApplication.getContext(), "支付失败，请重试");
            }
        });
    }

    class ViewHolder {
        ImageView iv_select;
        ImageView iv_goods;
        TextView tv_goodsname;
        TextView tv_account;
        TextView tv_amount;
        TextView tv_status;
        TextView tv_time;
        TextView tv_pay;
    }
}
