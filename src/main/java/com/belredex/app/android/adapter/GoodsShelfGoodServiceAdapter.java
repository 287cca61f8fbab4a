/*
 * Shows a list of service entries, each with an icon, a name, an optional plain-text description
 * taken from HTML, and an optional corner badge image. getView reuses rows through ViewHoder and
 * loads both images through the shared ImageLoader instance, using one options set taken from
 * Util.getOptions when the adapter is built.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ServiceInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsShelfGoodServiceAdapter extends BaseAdapter {
    List<GoodShelf_ServiceInfo> list;
    Context context;
    // 开启图片加载类的配置项
    DisplayImageOptions options = Util.getOptions();

    public GoodsShelfGoodServiceAdapter(List<GoodShelf_ServiceInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf_goodservice, null);
            hoder = new ViewHoder();
            hoder.good_img = (ImageView) convertView.findViewById(R.id.goodshelf_service_goodimg);
            hoder.good_name = (TextView) convertView.findViewById(R.id.goodshelf_service_goodname);
            hoder.good_desc = (TextView) convertView.findViewById(R.id.goodshelf_service_gooddesc);
            hoder.goodshelf_service_cornericon = (ImageView) convertView.findViewById(R.id.goodshelf_service_cornericon);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        GoodShelf_ServiceInfo info = list.get(position);
        // Called on every bind, so a reused row's ImageView is pointed at this entry's icon URL.
        ImageLoader.getInstance().displayImage(info.iconUrl, hoder.good_img, options);
        hoder.good_name.setText(info.name);
        //如果是空的,不显示
        if (!TextUtils.isEmpty(Html.fromHtml(info.detail.trim()).toString().trim())) {
            hoder.good_desc.setText(Html.fromHtml(info.detail.trim()).toString().trim());
            hoder.good_desc.setVisibility(View.VISIBLE);
        } else {
            hoder.good_desc.setText("");
            hoder.good_desc.setVisibility(View.GONE);
        }

        //服务介绍界面的cornero_icon
        if (!TextUtils.isEmpty(info.cornerIconUrl)) {
            ImageLoader.getInstance().displayImage(info.cornerIconUrl, hoder.goodshelf_service_cornericon, options);
            hoder.goodshelf_service_cornericon.setVisibility(View.VISIBLE);
        } else {
            hoder.goodshelf_service_cornericon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's image and text views for reuse across binds.
     */
    public class ViewHoder {
        ImageView good_img;
        TextView good_name;
        TextView good_desc;
        ImageView goodshelf_service_cornericon;
    }
}
