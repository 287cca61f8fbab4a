/*
 * Draws the five fixed bottom-bar tabs from parallel arrays of normal icons, pressed icons and
 * names; the array length sets the tab count. mPosition picks the tab drawn with its pressed icon
 * and highlight color, and mNewPos picks the tab that shows the red dot. The tab at index 4 also
 * passes its unread-count view and red dot to FuluIMAPI. notifyDataChanged and setItemHasNew
 * change state and redraw, while setPosition changes the selection without redrawing.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.manager.FuluIMAPI;
import com.belredex.app.android.R;

public class MainBottomGridAdapter extends BaseAdapter {

    // header image resid
    private final static int[] TAB_ICON_RESID_NORMAL1 = new int[] {
            R.drawable.tabbar_home_normal,
            R.drawable.tabbar_quick_normal,
            R.drawable.tabbar_free_normal,
            R.drawable.tabbar_order_normal,
            R.drawable.tabbar_mine_normal };
    /**
     * Index i in all three arrays describes the same tab, so they must keep the same length and
     * order.
     */
    private final static int[] TAB_ICON_RESID_PRESS1 = new int[] {
            R.drawable.tabbar_home_clicked,
            R.drawable.tabbar_quick_clicked,
            R.drawable.tabbar_free_clicked,
            R.drawable.tabbar_order_clicked,
            R.drawable.tabbar_mine_clicked };
    // tab name
    private final static String[] TAB_NAME1 = { "首页", "商品", "号箱", "订单", "我的" };
    private Context activity;

    private int mPosition;
    
    //有新消息
    private int mNewPos = -1;

    public MainBottomGridAdapter(Context context , int select_pos) {
        this.activity = context;
        // A caller passing -1 gets the first tab selected.
        if(select_pos==-1){
        	mPosition = 0;
        }else{
       	 mPosition = select_pos;
        }
    }

    @Override
    public int getCount() {
        return TAB_ICON_RESID_NORMAL1.length;
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    /**
     * Does not redraw; the new selection appears on the next notifyDataSetChanged or getView.
     */
    public void setPosition(int positon){
    	mPosition = positon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_main_bottom, null);
            holder = new Holder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.bottom_icon_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.bottom_name_tv);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.grid_parent);
            holder.redIcon = (ImageView) convertView.findViewById(R.id.red_iamge);
            holder.imUnreadNum = (TextView) convertView.findViewById(R.id.tv_unread_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // set selected icon
        if(mPosition == position){
        	holder.imgIcon.setImageResource(TAB_ICON_RESID_PRESS1[position]);
            holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_btn_bottom2));
        }else{
        	holder.imgIcon.setImageResource(TAB_ICON_RESID_NORMAL1[position]);
            holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_btn_bottom1));
        }
        
        if (mNewPos==position) {
        	holder.redIcon.setVisibility(View.VISIBLE);
		} else {
			holder.redIcon.setVisibility(View.GONE);
		}
        
        // The count is hidden on every bind before the index 4 check, so a recycled view never
        // carries a visible count onto another tab.
        holder.imUnreadNum.setVisibility(View.GONE);
        if(position == 4){
        	// For this tab both views are handed to FuluIMAPI after the mNewPos check above, so
        	// those calls run last on the red dot and the count.
        	FuluIMAPI.setUnreadNum(holder.imUnreadNum);
        	FuluIMAPI.setUnreadNewFriendReq(holder.redIcon);
        }
        
        setNameText(position, holder.nameTv);
        return convertView;
    }


    /**
     * 设置文字
     * @param pos
     * @param txt
     */
    private void setNameText(int pos, TextView txt) {
    	
        // A null TextView skips naming; otherwise pos indexes TAB_NAME1 and must stay below its
        // length.
        if(txt != null){
        	
        	txt.setText(TAB_NAME1[pos]);
        }
    }

    public void notifyDataChanged(int postion){
        this.mPosition = postion;
        super.notifyDataSetChanged();
    }
    
    public void setItemHasNew(int pos) {
    	mNewPos =  pos;
		super.notifyDataSetChanged();
	}
    
    class Holder {
        ImageView imgIcon;
        TextView nameTv;
        TextView imUnreadNum;
        ImageView redIcon;
        RelativeLayout relativeLayout;
    }
    
    
    
}
