/*
 * Fills a grid of phone face-value cells from a PhoneGoods list, each cell showing the par value
 * with a 元 suffix and its selling price. A cell's look depends on two fields set from outside.
 * mPosition, set by setClickSelect, marks the one highlighted cell. status, set by setStatus,
 * applies to all other cells together: 1 shows them as selectable, and any other value greys them
 * out and hides their price. The setters only store values, so the grid changes when the caller
 * makes the adapter redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.PhoneGoods;

import java.util.List;

public class CoinCategoryGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneGoods> list;
    private LayoutInflater inflater;
    //status为1的时候是可以使用的， 0的时候是不能使用的
    int status;
    /**
     * -1 matches no position, so no cell starts highlighted.
     */
    int mPosition = -1;

    /**
     * Leaves list null, so getCount returns 0 until setList is called.
     */
    public CoinCategoryGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public CoinCategoryGridViewAdapter(Context context, List<PhoneGoods> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelected(int position) {

    }

    public void setList(List<PhoneGoods> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer position rather than the PhoneGoods; the goods themselves are only
        // reachable through the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneGoods phoneGoods = list.get(position);
        if (convertView == null) {
            // Recycled views carry no holder, so the three child views are looked up on every
            // call.
            convertView = inflater.inflate(R.layout.item_phone_facevalue, null);
        }
        TextView textName = (TextView) convertView.findViewById(R.id.qq_coin_category);
        TextView textPrice = (TextView) convertView.findViewById(R.id.qq_coin_price);
        RelativeLayout bg = (RelativeLayout) convertView.findViewById(R.id.qq_coin_category_bg);
        // "..." is shown as it is; any other value gets the unit appended, so ParValue "50" shows
        // "50元".
        if ("...".equals(phoneGoods.ParValue)){
            textName.setText(phoneGoods.ParValue);
        }else{
            textName.setText(phoneGoods.ParValue + "元");
        }

        // A null or empty GoodsPrice shows as "售价:0元".
        textPrice.setText("售价:" + (TextUtils.isEmpty(phoneGoods.GoodsPrice)?"0":phoneGoods.GoodsPrice) + "元");
        // The selection is checked first, so the chosen cell is highlighted even when status is
        // not 1.
        if (mPosition == position) {//被选中
            bg.setBackgroundResource(R.drawable.chong_phone_all_blue_bg);
            textName.setTextColor(context.getResources().getColor(R.color.white));
            textPrice.setTextColor(context.getResources().getColor(R.color.white));
            textPrice.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            textName.setTextColor(context.getResources().getColor(R.color.font_blue2));
            textName.setEnabled(true);
            textPrice.setTextColor(context.getResources().getColor(R.color.font_blue2));
            textPrice.setEnabled(true);
            bg.setBackgroundResource(R.drawable.chong_phone_select_blue_bg);
            bg.setEnabled(true);
            textPrice.setVisibility(View.VISIBLE);
        } else {//不可选
            textName.setTextColor(context.getResources().getColor(R.color.font_gray2));
            textName.setEnabled(false);
            textPrice.setTextColor(context.getResources().getColor(R.color.font_gray2));
            textPrice.setEnabled(false);
            bg.setBackgroundResource(R.drawable.chong_phone_value_new_bg);
            bg.setEnabled(false);
            textPrice.setVisibility(View.VISIBLE);
            textPrice.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Takes effect only when getView next runs for the affected cells.
     */
    public void setClickSelect(int position) {
        mPosition = position;
    }
}
