/*
 * Fills a grid with catalog entries, each a square cell one third of the screen width holding an
 * icon, a name and a "new" badge. The cell size is computed once in the constructor into a shared
 * LayoutParams, and the icon is sized to half the cell when a row view is first inflated. Images
 * load through Universal Image Loader with the home_default placeholder options from
 * Util.getOptions. setCatalogBean only swaps the list, so notifyDataChanged has to follow for the
 * grid to redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.HomeData;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainCatalogGridAdapter extends BaseAdapter {

    private Context cxt;
    private ArrayList<HomeData> catalogBean = null;
    private DisplayImageOptions options = Util.getOptions(R.drawable.home_default);
    /**
     * Only an initial value; the constructor always overwrites it. For a screen width of 1080 the
     * cells are 360 by 360 and the icon 180 by 180.
     */
    int mScreenWidth = 720;
    /**
     * One instance is shared by every cell, as all cells have the same size.
     */
    AbsListView.LayoutParams params;
    public MainCatalogGridAdapter(Context mContext , int screenWidth) {
        super();
        this.cxt = mContext;
        mScreenWidth = screenWidth;
        params = new AbsListView.LayoutParams(mScreenWidth/3 , mScreenWidth/3);
    }

    public void setCatalogBean(ArrayList<HomeData> catalogBean) {
        this.catalogBean = catalogBean;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is not called before setCatalogBean.
        return catalogBean !=null?catalogBean.size():0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.item_home_catalog_grid, null);

            holder = new Holder();
            holder.iconImg = (ImageView) convertView.findViewById(R.id.catalog_icon_img);
            holder.newImage=(ImageView) convertView.findViewById(R.id.new_image);
            holder.nameTV = (TextView) convertView.findViewById(R.id.name_textview);
            holder.parentRl = (RelativeLayout) convertView.findViewById(R.id.home_grid_parent_rl);
            
            // Sizes are set only on inflation; recycled views keep the sizes from their first use.
            holder.parentRl.setLayoutParams(params);
            ViewGroup.LayoutParams par = holder.iconImg.getLayoutParams();
            par.height=params.height/2;
            par.width=params.height/2;
            holder.iconImg.setLayoutParams(par);
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Data is bound on every call, so recycled views always show the item at this position.
        HomeData homeData = catalogBean.get(position);
        // A null entry skips binding, so a recycled cell keeps the name, badge and image it showed
        // before.
        if (homeData!=null) {
            holder.nameTV.setText(homeData.Name);
            if (homeData.NewFlag) {
                holder.newImage.setVisibility(View.VISIBLE);
            }else{
                holder.newImage.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(homeData.ImageUrl, holder.iconImg, options);
        }

        return convertView;
    }

    /**
     * Redraws the cells from whatever list setCatalogBean last stored.
     */
    public void notifyDataChanged(int position){
        super.notifyDataSetChanged();
    }

    class Holder {
        ImageView iconImg;
        TextView nameTV;
        ImageView newImage;
        RelativeLayout parentRl;
    }
}
