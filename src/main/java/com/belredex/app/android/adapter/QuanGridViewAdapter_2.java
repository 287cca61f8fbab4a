/*
 * Fills a grid of coupon cells in which each CouponMeb entry is paired with the PhotoParamBean at
 * the same index in photoArr. The entry's type picks the text color and drawable family, and the
 * bean's flag picks the selected drawable within that family. Each bound image gets a TagBean
 * holding the image and its position, plus the one listener shared by all cells, so that listener
 * can tell which cell was tapped. Cells are styled only once photoArr has been set.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.CouponMeb;
import com.belredex.app.android.quanhelp.PhotoParamBean;
import com.belredex.app.android.quanhelp.TagBean;

import java.util.ArrayList;
import java.util.List;

public class QuanGridViewAdapter_2 extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<CouponMeb> list;
	private View.OnClickListener listener;
	private ArrayList<PhotoParamBean> photoArr = null;
	private int selected; 
	
	public QuanGridViewAdapter_2(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public QuanGridViewAdapter_2(Context context, List<CouponMeb> list) {
		this.context	= context;
		this.list		= list;
		this.inflater	= LayoutInflater.from(this.context);
	}
	
	public void setSelected(int selected){
		this.selected = selected;
	}

	public void setList(List<CouponMeb> list) {
		this.list = list;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	
	public ArrayList<PhotoParamBean> getPhotoArr() {
		return photoArr;
	}

	public void setPhotoArr(ArrayList<PhotoParamBean> photoArr) {
		this.photoArr = photoArr;
	}

	@Override
	public int getCount() {
		return list ==null ?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CouponMeb entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		// Read before any null check; getCount reports zero for a null list, so getView is not
		// asked for rows then.
		CouponMeb goods = list.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_quan_grid, null);
			
			holder = new Holder();
			holder.photoIconImg = (ImageView) convertView.findViewById(R.id.photo_img);
			holder.specMsgTv = (TextView) convertView.findViewById(R.id.spec_msg_tv);
						
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
				
		// Same as position < photoArr.size(). With no photoArr, or a shorter one, the cell is
		// returned unstyled, and a recycled cell keeps its old look, tag and listener.
		if(photoArr != null && position <= photoArr.size()-1){
			
			// Comparing from the literal keeps a null type on the common style.
			if("1".equals(goods.type)){
				holder.specMsgTv.setTextColor(Color.parseColor("#32bdff"));
				if(photoArr.get(position).isFlag()){
					holder.photoIconImg.setBackgroundResource(R.drawable.chongshouyou_quan_special_selected);
				}else{
					holder.photoIconImg.setBackgroundResource(R.drawable.youhuiquan_selector);
				}
			}else{
				holder.specMsgTv.setTextColor(Color.parseColor("#f7b52c"));
				if(photoArr.get(position).isFlag()){
					holder.photoIconImg.setBackgroundResource(R.drawable.chongshouyou_quan_icon_common_selected);
				}else{
					holder.photoIconImg.setBackgroundResource(R.drawable.youhuiquan_common_selector);
				}
			}
			
			holder.specMsgTv.setText(photoArr.get(position).getSpecStr());
			
			// A new TagBean on every bind replaces the one left on a recycled image, so the
			// position the listener reads matches the current cell.
			TagBean tagBean = new TagBean();
			tagBean.setShowImg(holder.photoIconImg);
			tagBean.setPostion(position);
			
			holder.photoIconImg.setTag(tagBean);
			holder.photoIconImg.setOnClickListener(listener);
		}
		
		return convertView;

	}
	
	class Holder{
		ImageView	photoIconImg;
		TextView	specMsgTv;
	}

}
