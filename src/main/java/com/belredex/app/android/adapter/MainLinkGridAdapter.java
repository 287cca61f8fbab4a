/*
 * Binds a list of link beans to grid cells. Each cell shows a background image loaded
 * asynchronously through Universal Image Loader, a title and icon picked by the link's type, and
 * the link's title as a subtitle. Cells are reused through a Holder kept in the view tag, and the
 * image height is derived from the screen width given to the constructor.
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

import com.belredex.app.android.R;
import com.belredex.app.android.response.HomeLinkResponse;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainLinkGridAdapter extends BaseAdapter {
	private ArrayList<HomeLinkResponse.LinkBean> listBean = null;
	private Context cxt = null;
	/**
	 * The default is overwritten in the only constructor, so the passed width is what getView
	 * uses.
	 */
	private int screenWidth = 720;
	/**
	 * Built once per adapter; the drawable serves as the image loader's default for every cell.
	 */
	private DisplayImageOptions options = Util.getOptions(R.drawable.home_shopicon_link_default);
	
	public MainLinkGridAdapter(Context context, ArrayList<HomeLinkResponse.LinkBean> values, int screenWidth){
		this.cxt = context;
		this.listBean = values;
		this.screenWidth=screenWidth;
	}
	
	@Override
	public int getCount() {
		// A null list yields no cells, so getView is never asked for a position.
		if(listBean != null){
			return listBean.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; callers needing the link must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder= null;
		// Child views are looked up only when a view is first inflated; recycled views reuse the
		// Holder stored in their tag.
		if (convertView == null) {
			convertView=LayoutInflater.from(cxt).inflate(R.layout.item_home_link_grid,null);
			holder = new Holder();
			holder.bgImg = (ImageView)convertView.findViewById(R.id.link_bg_img);
			holder.iconImg = (ImageView)convertView.findViewById(R.id.link_icon_img);
			holder.titleTv = (TextView)convertView.findViewById(R.id.link_title_tv);
			holder.specTv = (TextView)convertView.findViewById(R.id.link_spec_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// A position outside the list leaves the recycled cell showing its previous content.
		if(position < listBean.size()){
			ImageLoader.getInstance().displayImage(listBean.get(position).LinkImg, holder.bgImg, options);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.bgImg.getLayoutParams(); 
			// Height is half the screen width minus 10 pixels, e.g. 720 gives 350; the cast above
			// needs the image's parent in the layout to be a RelativeLayout.
			linearParams.height=screenWidth/2-10;
			holder.bgImg.setLayoutParams(linearParams); 
			int type = listBean.get(position).LinkType;
			// Only type 1 gets the first label and icon; every other value, including 0, gets the
			// second pair.
			if(1 == type){
				holder.titleTv.setText("活动");
				holder.iconImg.setBackgroundResource(R.drawable.home_icon_bobao);
			}else{
				holder.titleTv.setText("播报");
				holder.iconImg.setBackgroundResource(R.drawable.home_icon_event);
			}
			
			holder.specTv.setText(listBean.get(position).LinkTitle);
		}
		return convertView;
	}
	
	/**
	 * The position is ignored; the whole grid is refreshed.
	 */
	public void notifyDataChanged(int position){
		super.notifyDataSetChanged();
	}
	
	class Holder{
		ImageView bgImg, iconImg;
		TextView titleTv, specTv;
	}
}
