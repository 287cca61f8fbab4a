/*
 * Shows catalog entries as rows of item_goodshelf_info, each with a name, a picture, a rounded
 * icon and an optional tag on a colored background. The constructor computes one picture size from
 * the screen width. getView applies that size to each newly inflated row and then binds the entry
 * at that position. Both images load through Universal Image Loader with options from Util.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_CatalogInfo;
import com.belredex.app.android.ui.widget.RoundImageView_Old;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsShelfCatalogAdapter extends BaseAdapter {

    Context context;
    List<GoodShelf_CatalogInfo> list;
    int imgWidth;
    int imgHeight;
    DisplayImageOptions options = Util.getOptions();

    public GoodsShelfCatalogAdapter(Context context, List<GoodShelf_CatalogInfo> list) {
        this.list = list;
        this.context = context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Half the screen width after removing 24dp, then 5dp less, with the height at a 380:490
        // ratio. For example, on a 1080px screen with dip2px giving 72, 9 and 6 for 24, 3 and 2,
        // the width is (1080-72)/2-15 = 489 and the height is (int)(489*380/490) = 379.
        imgWidth = (dm.widthPixels - Util.dip2px(context, 12 * 2)) / 2;
        imgWidth = imgWidth - Util.dip2px(context, 3) - Util.dip2px(context, 2);

        imgHeight = (int) (imgWidth * 380f / 490f);
    }

    @Override
    public int getCount() {
        // The list must be non-null.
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
            convertView = View.inflate(context, R.layout.item_goodshelf_info,
                                    null);
            hoder = new ViewHoder();
            hoder.good_ico = (ImageView) convertView.findViewById(R.id.good_ico);
            hoder.good_img = (RoundImageView_Old) convertView.findViewById(R.id.good_img);
            hoder.good_name = (TextView) convertView.findViewById(R.id.good_name);
            hoder.good_tag = (TextView) convertView.findViewById(R.id.good_tag);
            // The size and the 1dp left margin are applied only at inflation. Recycled rows keep
            // them, which is enough because imgWidth and imgHeight are fixed after construction.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            params.setMargins(Util.dip2px(context, 1), 0, 0, 0);
            hoder.good_img.setLayoutParams(params);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        GoodShelf_CatalogInfo info = list.get(position);
        hoder.good_name.setText(info.name);
        ImageLoader.getInstance().displayImage(info.imageUrl, hoder.good_img, options);
        // The icon uses round options built from 15dp in pixels, with gamepic_default as its
        // drawable.
        ImageLoader.getInstance().displayImage(info.iconUrl, hoder.good_ico,
                                        Util.getRoundOptions(Util.dip2px(context, 15),
                                                        R.drawable.gamepic_default));

        // The tag's visibility is set in both branches because a recycled row may still show the
        // previous entry's tag.
        if (!TextUtils.isEmpty(info.tagName)) {
            hoder.good_tag.setText(info.tagName);
            setTagBgColor(info.tagColor, hoder.good_tag);
            hoder.good_tag.setVisibility(View.VISIBLE);
        } else {
            hoder.good_tag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Checked after trimming, with colorStr required to be non-null. Any value containing "2",
     * such as "12", gets red because it is tested first. "1", "3", "4" and "5" must match exactly.
     * Any other value leaves the current background, which on a recycled row is the previous
     * tag's.
     */
    void setTagBgColor(String colorStr, TextView tagView) {
        if (colorStr.toLowerCase().trim().contains("2")) {
            tagView.setBackgroundResource(R.drawable.shape_huojia_tag_bg_red);
        } else if (colorStr.toLowerCase().trim().equals("1")) {
            tagView.setBackgroundResource(R.drawable.shape_huojia_tag_bg_orange);
        } else if (colorStr.toLowerCase().trim().equals("4")) {
            tagView.setBackgroundResource(R.drawable.shape_huojia_tag_bg_blue);
        } else if (colorStr.toLowerCase().trim().equals("5")) {
            tagView.setBackgroundResource(R.drawable.shape_huojia_tag_bg_purple);
        } else if (colorStr.toLowerCase().trim().equals("3")) {
            tagView.setBackgroundResource(R.drawable.shape_huojia_tag_bg_green);
        }
    }

    /**
     * Holds a row's child views, found once at inflation and kept as the row's tag.
     */
    public class ViewHoder {
        ImageView good_ico;
        RoundImageView_Old good_img;
        TextView good_name;
        TextView good_tag;

    }

}
