/*
 * Fills a list with goods rows: a name, an optional plain-text remark taken from HTML detail, a
 * 40dp icon and an optional label, and opens the product on tap. A tap goes through ARouter when
 * canUseRouter is "1". Otherwise it starts GoodShelf3_GoodDetailActivity with the item's id, name
 * and catalog plus fixed extras. The name's maximum width is set from the screen width so that the
 * label keeps room.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class HomeGoodListAdapter extends BaseAdapter {

    List<GoodShelf3_GoodInfo> goodsList;
    Context context;

    public HomeGoodListAdapter(Context context, List<GoodShelf3_GoodInfo> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups return null and every id is 0; rows are read straight from goodsList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_list_item, null);
            hoder = new ViewHoder();
            hoder.img = (ImageView) convertView.findViewById(R.id.img);
            hoder.name = (TextView) convertView.findViewById(R.id.name);
            hoder.remark = (TextView) convertView.findViewById(R.id.remark);
            hoder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final GoodShelf3_GoodInfo goodInfo = goodsList.get(position);
        hoder.name.setText(goodInfo.name);
        if (TextUtils.isEmpty(goodInfo.detail) == false) {
            // Html.fromHtml drops the markup, so detail that holds only tags or spaces ends up
            // empty after trim and the remark is hidden. For example, "<p> </p>" becomes "".
            String detail = Html.fromHtml(goodInfo.detail).toString().trim();
            if (TextUtils.isEmpty(detail) == false) {
                hoder.remark.setVisibility(View.VISIBLE);
                hoder.remark.setText(detail);
            } else {
                hoder.remark.setVisibility(View.GONE);
            }
        } else {
            hoder.remark.setVisibility(View.GONE);
        }

        // Glide ties the request to the ImageView, so on a recycled row the newer load takes over
        // that view.
        Glide.with(context).load(goodInfo.iconUrl).placeholder(R.drawable.ico_default).override(Util.dip2px(context, 40), Util.dip2px(context, 40)).animate(android.R.anim.fade_in).into(hoder.img);

        // A new listener is set on every bind, so the captured goodInfo always matches the row's
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The router is used only when the flag is exactly "1", and androidRouterUrl is
                // parsed as a Uri.
                if (!TextUtils.isEmpty(goodInfo.canUseRouter) && goodInfo.canUseRouter.equals("1")) {
                    ARouter.getInstance().build(Uri.parse(goodInfo.androidRouterUrl)).navigation();
                } else {
                    Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                    intent.putExtra("goodsId", goodInfo.id);
                    intent.putExtra("goodsName", goodInfo.name);
                    intent.putExtra("catalogId", goodInfo.catalogId);
                    // The source, type, isp and account extras are fixed values; only goodsId,
                    // goodsName and catalogId come from the item.
                    intent.putExtra("from", "GoodsListFragment");
                    intent.putExtra("type", "0");
                    intent.putExtra("isp", "");
                    intent.putExtra("account", "");
                    context.startActivity(intent);
                }

            }
        });

        if (TextUtils.isEmpty(goodInfo.label) == false) {
            hoder.tv_lable.setVisibility(View.VISIBLE);
            hoder.tv_lable.setText(goodInfo.label);
            // The cap is the first value from Util.getScreenDispaly minus 223dp with a label, or
            // minus 175dp without one. This leaves the label 48dp more room.
            hoder.name.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 223));
        } else {
            hoder.tv_lable.setVisibility(View.GONE);
            hoder.name.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 175));

        }


        return convertView;
    }

    public class ViewHoder {
        ImageView img;
        TextView name;
        TextView remark;
        TextView tv_lable;
    }
}
