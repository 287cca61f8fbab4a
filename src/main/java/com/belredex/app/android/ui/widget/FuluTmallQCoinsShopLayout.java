/*
 * Shows a list of offers taken from a response bean that holds two lists, pList and tList, and
 * lets the user switch between them with two tabs, tvPrice and tvToAccount. setList stores the
 * whole bean and picks the starting list from a type string. A tab click calls update with the
 * other list and reports the new index to the ListLayoutListener. Both paths reassign the shared
 * data field, reattach the one TmallAdapter and then stretch the list view to the summed height of
 * its rows. Tapping a row opens GoodShelf4_PayStoreInfoActitivty, while tapping a row's buy text
 * hands that row's item to the listener. getTopView and putTopView move the rl_top header between
 * this layout and another parent.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.response.TmallQCoinsResultResponse;
import com.belredex.app.android.ui.GoodShelf4_PayStoreInfoActitivty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuluTmallQCoinsShopLayout extends RelativeLayout {
    private MyListView lvShop;
    private TextView tvPrice;
    private TextView tvToAccount;
    private TmallAdapter tmallAdapter = new TmallAdapter();
    /**
     * Rows now on screen. The adapter reads this field on every call, so it is replaced only
     * together with a new setAdapter and a height pass, as setList and update do. It may be null,
     * which the adapter treats as zero rows.
     */
    private List<TmallQCoinsResultResponse.QCoinsResult> data = new ArrayList<>();
    /**
     * Whole bean from the last setList call. The tab clicks pick pList or tList from it, or pass
     * null if setList has not run yet.
     */
    private TmallQCoinsResultResponse.QCoinsResultBean allData;
    private ListLayoutListener listener;
    private RelativeLayout rlTop;

    /**
     * Inflates the layout into this view and then wires the listeners. The listener may be null,
     * because every callback checks it first.
     */
    public FuluTmallQCoinsShopLayout(Context context, ListLayoutListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.layout_tmall_shop, this);
        setUpView();
    }

    private void setUpView() {
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvToAccount = (TextView) findViewById(R.id.tv_to_account);
        lvShop = (MyListView) findViewById(R.id.lv_shop);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        // The price tab starts out selected, so a first click on it does nothing and only
        // tvToAccount can switch the list.
        tvPrice.setSelected(true);

        tvPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes a click on the tab that is already selected a no-op, so the list
                // is not rebuilt and typeChange is not reported twice.
                if (!tvPrice.isSelected()) {
                    tvPrice.setSelected(true);
                    tvToAccount.setSelected(false);
                    update(allData == null ? null : allData.pList);
                    if (listener != null) {
                        // Index 1 goes with pList, which matches the type "1" that setList maps to
                        // pList; index 2 below goes with tList.
                        listener.typeChange(1);
                    }
                }
            }
        });
        tvToAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvToAccount.isSelected()) {
                    tvToAccount.setSelected(true);
                    tvPrice.setSelected(false);
                    update(allData == null ? null : allData.tList);
                    if (listener != null) {
                        listener.typeChange(2);
                    }
                }
            }
        });

        // Builds the pay store info from the tapped row's oldGoodsId, supplyId and supplierName,
        // adds fixed interfaceCode and rechargeType strings, and starts the detail screen with it
        // under the extra key paystoreInfo.
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodShelf_PaystoreInfo paystoreInfo = new GoodShelf_PaystoreInfo();
                paystoreInfo.oldGoodsID = data.get(position).oldGoodsId;
                paystoreInfo.id = data.get(position).supplyId;
                paystoreInfo.supplierName = data.get(position).supplierName;
                paystoreInfo.interfaceCode = "10000";
                paystoreInfo.rechargeType = "3";

                Intent intent = new Intent(getContext(),GoodShelf4_PayStoreInfoActitivty.class);
                intent.putExtra("paystoreInfo",paystoreInfo);
                getContext().startActivity(intent);
            }
        });

    }

    //设置数据
    public void setList(TmallQCoinsResultResponse.QCoinsResultBean resultBean, String type) {
        // Type "1" selects pList; any other value, null included, selects tList. A null bean
        // leaves data null and the list empty.
        this.allData = resultBean;
        if (allData == null) {
            data = null;
        } else {
            data =  "1".equals(type) ? allData.pList : allData.tList;
        }
        // Setting the adapter again, rather than notifying it, makes the list reread data from
        // scratch. The height pass has to follow, because it measures through getAdapter.
        lvShop.setAdapter(tmallAdapter);
        setListViewHeightBasedOnChildren(lvShop);
    }

    //切换当前显示的数据列表
    private void update(List<TmallQCoinsResultResponse.QCoinsResult> data) {
        // Takes the list chosen by a tab click. Null is allowed and yields an empty list.
        this.data = data;
        lvShop.setAdapter(tmallAdapter);
        setListViewHeightBasedOnChildren(lvShop);
    }

    //设置listview的高度
    private void setListViewHeightBasedOnChildren(ListView listview) {
        // Sums the measured height of each row and then adds one divider height between each pair
        // of rows. Example: three rows of 60 px with a 1 px divider give 180 + 2 = 182 px.
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // A null convertView makes the adapter inflate a fresh row for each measurement.
            // measure(0, 0) passes an unspecified spec, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight
                + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        //for循环计算所有子项的高度，加上listview分隔线的高度作为listview的总高度。
        listview.setLayoutParams(params);
    }

    //获取头部View
    public View getTopView() {
        // A view can have only one parent, so rlTop is detached first. The caller can then add it
        // elsewhere, and putTopView brings it back.
        if (rlTop.getParent() != null) {    //如果被用在其他地方了，要从其他地方移除
            ((ViewGroup) rlTop.getParent()).removeView(rlTop);
        }
        return rlTop;
    }

    public void putTopView() {
        if (rlTop.getParent() != null) {    //如果被用在其他地方了，要从其他地方移除
            ((ViewGroup) rlTop.getParent()).removeView(rlTop);
        }
        // addView appends rlTop as the last child, so it is drawn above the views that were
        // inflated before it.
        addView(rlTop);
    }


    class TmallAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Null data counts as zero rows, so getView is never asked for a row from a null list.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView through the ViewHolder kept in its tag, so findViewById runs only
            // when a row is first inflated.
            TmallQCoinsResultResponse.QCoinsResult bean = data.get(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_tmall_shop, null);
                viewHolder = new ViewHolder();
                viewHolder.shopIcon = (ImageView) convertView.findViewById(R.id.shop_icon);
                viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.nullTime = (ImageView) convertView.findViewById(R.id.null_time);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Glide.with(getContext()).load(R.drawable.ico_tianmao).into(viewHolder.shopIcon);
            viewHolder.shopName.setText(bean.supplierName);
            // accountTime is parsed as a number. An empty value, or one at or below zero, hides
            // both time views; otherwise the value is rounded up to whole seconds, so "2.3" shows
            // as 3秒.
            if (TextUtils.isEmpty(bean.accountTime) || Double.parseDouble(bean.accountTime) <= 0) {
                viewHolder.nullTime.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
            } else {
                viewHolder.nullTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);

                //到账时间向上取整后显示
                viewHolder.tvTime.setText(Math.round(Math.ceil(Double.parseDouble(bean.accountTime))) + "秒");
            }
            // The price string is parsed as a double and shown with two decimals after the ¥ sign,
            // so "9.5" becomes ¥9.50.
            viewHolder.tvPrice.setText(String.format(Locale.CHINA,"¥%.2f", Double.valueOf(bean.price)));
            // The position goes into the button's tag because a recycled row gets a new tag and
            // listener each time. The click then reads the item from data at the moment of the
            // click.
            viewHolder.tvBuy.setTag(position);
            viewHolder.tvBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (listener != null) {
                        listener.buy(data.get(position));
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so that recycled rows skip the lookups.
         */
        class ViewHolder {
            ImageView shopIcon;
            TextView shopName;
            TextView tvTime;
            ImageView nullTime;
            TextView tvPrice;
            TextView tvBuy;
        }
    }

    /**
     * buy receives the item of the row whose buy text was tapped. typeChange receives 1 for the
     * tvPrice tab and 2 for the tvToAccount tab.
     */
    public interface ListLayoutListener {
        void buy(TmallQCoinsResultResponse.QCoinsResult data);
        void typeChange(int index); //排序类型切换时的回调
    }
}
