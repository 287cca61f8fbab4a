/*
 * Fills a GridView with goods entries, each showing an icon, a name and an optional label, and
 * holds back icon updates while the grid scrolls. The constructor installs a scroll listener that
 * records the scroll state in scrollStauts. getView loads each missing icon once with Glide at
 * 39dp square and caches the bitmap on the item itself. A finished load is drawn at once only when
 * the grid is idle and the row still shows that item. Otherwise the move back to idle calls
 * notifyDataSetChanged, which redraws the rows from the cached bitmaps.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.util.List;

public class HomeGoodGridAdapter extends BaseAdapter {

    List<GoodShelf3_GoodInfo> goodsList;
    Context context;

    public HomeGoodGridAdapter(Context context, List<GoodShelf3_GoodInfo> goodsList, GridView gridView) {
        this.goodsList = goodsList;
        this.context = context;

        // setOnScrollListener replaces any scroll listener the grid already had.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                switch (state) {
                    case SCROLL_STATE_IDLE:
                        // 滚动停止后刷新，显示滚动期间加载完成的图标
                        if (scrollStauts != 0) {
                            scrollStauts = 0;
                            notifyDataSetChanged();
                            scrollStauts = 0;
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollStauts = 1;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollStauts = 2;
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Holds 0 when idle, 1 for a touch scroll and 2 for a fling. Only the value 0 is tested when
     * deciding whether to draw a loaded icon.
     */
    private int scrollStauts = 0;

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups return null and every id is 0, so callers must use goodsList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_grid_item_new, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.grid_item_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.grid_item_title);
            viewHolder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final GoodShelf3_GoodInfo item = goodsList.get(position);
        final ViewHolder finalViewHolder = viewHolder;
        // The holder records which item it currently shows. After a row is recycled for another
        // item, a late callback for the old item fails the identity check and leaves the image
        // alone.
        viewHolder.item = item;
        // A null ico means the icon has not loaded yet. The loaded bitmap is stored on the item,
        // so later binds reuse it without another request.
        if (item.ico == null) {
            Glide.with(context).load(item.iconUrl).asBitmap().override(Util.dip2px(context, 39), Util.dip2px(context, 39)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                	Log.i("test","into.onResourceReady");
                    item.ico = resource;
                    if (scrollStauts == 0 && finalViewHolder.item == item) {
                        finalViewHolder.img.setImageBitmap(item.ico);
                    }
                }
            });

        } else {
            viewHolder.img.setImageBitmap(item.ico);
        }
        viewHolder.name.setText(item.name);

        // The label is shown only when it has text. Otherwise it is set to GONE so a recycled row
        // does not keep an old label.
        if (TextUtils.isEmpty(item.label) == false) {
            viewHolder.tv_lable.setVisibility(View.VISIBLE);
            viewHolder.tv_lable.setText(item.label);
        } else {
            viewHolder.tv_lable.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        GoodShelf3_GoodInfo item;
        ImageView img;
        TextView name;
        TextView tv_lable;
    }

}
