/*
 * Binds a list of goods to rows showing an icon, a name and an optional corner badge, with one row
 * marked as selected. setSelection stores the chosen index and asks the list to redraw. getView
 * then compares each position with that index to decide the row's enabled state and text colour.
 * Icons and badges load through the shared ImageLoader instance.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ServiceInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关联商品列表适配器
 */
public class GoodsShelfRelationGoodAdapter extends BaseAdapter {
    List<GoodShelf_ServiceInfo> list;
    Context context;
    /**
     * Defaults to 0, so until setSelection is called the first row is drawn as selected and
     * disabled.
     */
    int selectedIndex;

    public GoodsShelfRelationGoodAdapter(List<GoodShelf_ServiceInfo> list, Context context) {
        this.list = list;
        this.context = context;

    }

    /**
     * Any position is accepted; a value outside 0..getCount()-1 matches no row, so every row
     * becomes enabled with dark grey text.
     */
    public void setSelection(int position) {
        selectedIndex = position;
        notifyDataSetChanged();   //调用这个方法会调用getView方法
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
        ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf_relation, null);
            hoder = new ViewHoder();
            hoder.good_img = (ImageView) convertView.findViewById(R.id.goodshelf_relation_item_goodimg);
            hoder.good_name = (TextView) convertView.findViewById(R.id.goodshelf_relation_item_goodname);
            hoder.goodshelf_relation_item_cornericon = (ImageView) convertView.findViewById(R.id.goodshelf_relation_item_cornericon);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Recycled rows keep their previous state, so every property below (text, colour, enabled
        // flag, badge visibility) is set on each call rather than only at inflation.
        GoodShelf_ServiceInfo bankInfo = list.get(position);
        ImageLoader.getInstance().displayImage(bankInfo.iconUrl, hoder.good_img);
        hoder.good_name.setText(bankInfo.name);
        if (position == selectedIndex) {// 选中项设置为不可点击,字体变成白色
            convertView.setEnabled(false);
            hoder.good_name.setTextColor(Color.rgb(255, 255, 255));
        } else {// 未选中项可点击,字体为深灰色
            convertView.setEnabled(true);
            hoder.good_name.setTextColor(Color.rgb(51, 51, 51));
        }
        // A null or empty badge URL hides the badge with GONE so it takes no space; otherwise the
        // badge loads with the options from Util.getOptions.
        if (!TextUtils.isEmpty(bankInfo.cornerIconUrl)) {
            ImageLoader.getInstance().displayImage(bankInfo.cornerIconUrl, hoder.goodshelf_relation_item_cornericon, Util.getOptions());
            hoder.goodshelf_relation_item_cornericon.setVisibility(View.VISIBLE);
        } else {
            hoder.goodshelf_relation_item_cornericon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHoder {
        ImageView good_img;
        TextView good_name;
        ImageView goodshelf_relation_item_cornericon;//商品角标
    }
}
