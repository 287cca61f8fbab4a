/*
 * Shows each medal as a single image in an adapter view. The image URL is picked by the medal's
 * status, and xunzhang_weihuode is the placeholder. setData only replaces the list without
 * notifying, so a caller refreshes the view itself. getCount treats a null list as empty.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.GMMedalListdata;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class XunzhangWodeAdapter extends BaseAdapter {

    private ArrayList<GMMedalListdata> mDatas = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    int width;

    public XunzhangWodeAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = Util.getOptions(R.drawable.xunzhang_weihuode);
    }

    public void setData(ArrayList<GMMedalListdata> datas){
        mDatas = datas;
    }


    @Override
    public int getCount() {
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the medal bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if(view==null){
            // A new cell is inflated only when there is no convertView to reuse; its ImageView is
            // cached in the tag.
            view = inflater.inflate(R.layout.xunzhang_wode_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)view.findViewById(R.id.xunzhang_imgae);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        GMMedalListdata mdata = mDatas.get(i);
        // Status "0" shows icon1 and any other status shows icon2. status must be non-null, since
        // equals() is called on it.
        if(mdata.status.equals("0")){
            Log.i("test","gmMedalListdata.icon2" + mdata.icon1);
            ImageLoader.getInstance().displayImage(mdata.icon1, viewHolder.image,options);
        }else {
            ImageLoader.getInstance().displayImage(mdata.icon2, viewHolder.image,options);
        }
        return view;
    }

    class ViewHolder{
        ImageView image;

    }
}
