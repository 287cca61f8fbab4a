/*
 * Shows privileges in a Gallery, one fixed-size cell each, with name, brief and icon. The height
 * is derived once from the width with a 435:320 ratio. Icons load through ImageLoader with a
 * default drawable, and a cell skips reloading a URL it already requested.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.TeQuanInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VipCenter_TeQuanDetailAdapter extends BaseAdapter {
    Context context;
    List<TeQuanInfo> list;
    int itemWidth;
    int itemHeight;

    private DisplayImageOptions options;

    public VipCenter_TeQuanDetailAdapter(List<TeQuanInfo> list, Context context, int width) {
        this.list = list;
        this.context = context;
        this.itemWidth = width;
        // For example, width 320 gives height 435, and width 100 gives 135 after truncating 135.9.
        this.itemHeight = (int) (width * 435f / 320);
        options = Util.getOptions(R.drawable.vip_center_tequan_default);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
            convertView = View.inflate(context, R.layout.item_vipcenter_tequan_detail, null);
            hoder = new ViewHoder();
            hoder.iv_pic = (ImageView) convertView.findViewById(R.id.item_tequan_pic);
            hoder.tv_name = (TextView) convertView.findViewById(R.id.item_tequan_name);
            hoder.tv_desc = (TextView) convertView.findViewById(R.id.item_tequan_desc);
            // Gallery.LayoutParams because the parent is a Gallery, sized to the fixed cell
            // dimensions.
            convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        TeQuanInfo info = list.get(position);
        hoder.tv_name.setText(info.name);
        hoder.tv_desc.setText(info.brief);
        String imgUrl = info.iconUrl;
        // The image view's tag holds the last requested URL. A recycled cell showing the same URL
        // skips a new display call, while an empty tag or a different URL starts a load and
        // records the new URL.
        String tagUtr = (String)hoder.iv_pic.getTag();
        if(TextUtils.isEmpty(tagUtr) || !tagUtr.equals(imgUrl)){
        	ImageLoader.getInstance().displayImage(imgUrl, hoder.iv_pic,options);
        	hoder.iv_pic.setTag(imgUrl);
        }
        return convertView;
    }


    class ViewHoder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_desc;
    }

}
