/*
 * Backs a ViewPager of account avatars, one page per AccountBoxAccountInfo. Each page has a head
 * image, a service icon and a ring background. instantiateItem and destroyItem keep viewList as a
 * position-indexed record of the live page views. setSelect uses that record to switch the old
 * page to its plain image with a grey ring and the new page to its selected image with an orange
 * ring. preSelect is shared by both paths so pages created later still draw the right state.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountBoxHomeHeadImgAdapter extends PagerAdapter {

	Context context;
	List<AccountBoxAccountInfo> AccountInfo = new ArrayList<AccountBoxAccountInfo>();
	/**
	 * Index i holds the live view for page i, or null when that page is not instantiated.
	 */
	List<View> viewList = new ArrayList<View>();

	DisplayImageOptions option;

	public AccountBoxHomeHeadImgAdapter(Context context){
		this.context = context;
		option = Util.getRoundOptions(Util.dip2px(context, 4),R.drawable.ico_accountbox_default_fang);
	}

	/**
	 * Only the data reference is replaced; viewList and preSelect keep their old values.
	 */
	public void addAll(List<AccountBoxAccountInfo> AccountInfo){
		this.AccountInfo = AccountInfo;
		notifyDataSetChanged();
	}

	/**
	 * Index of the highlighted page; instantiateItem reads it so a newly created page draws its
	 * selected state.
	 */
	public int preSelect = 0;
	/**
	 * 页卡切换后更新选中与未选中的头像及背景
	 */
	public void setSelect(int position) {
		// Nothing to update before any page has been created.
		if(viewList == null || viewList.size() == 0){
			return;
		}
		// viewList is indexed by page position; pages not currently instantiated hold null.
		View preView = pageView(preSelect);
		if(preView != null){
			ImageView head_iv_Pre = (ImageView)preView.findViewById(R.id.head_iv);
			View head_service_view_Pre = preView.findViewById(R.id.head_service_view);
			ImageLoader.getInstance().displayImage(AccountInfo.get(preSelect).userImage, head_iv_Pre, option);
			head_service_view_Pre.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_grey);
		}

		View curView = pageView(position);
		if(curView != null){
			ImageView head_iv = (ImageView)curView.findViewById(R.id.head_iv);
			View head_service_view = curView.findViewById(R.id.head_service_view);
			ImageLoader.getInstance().displayImage(AccountInfo.get(position).selectUserImage, head_iv, option);
			head_service_view.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_orange);
		}
		// Stored last so the next call knows which page to revert. Moving from 0 to 2: page 0 gets
		// userImage and grey, page 2 gets selectUserImage and orange, and preSelect becomes 2.
		preSelect = position;
	}

	private View pageView(int position){
		return position >= 0 && position < viewList.size() ? viewList.get(position) : null;
	}

	@Override
	public int getCount() {
		return AccountInfo.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View convertView = View.inflate(context, R.layout.item_accountboxheadimg, null);
		ImageView head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
		ImageView head_service_iv = (ImageView) convertView.findViewById(R.id.head_service_iv);
		View head_service_view = convertView.findViewById(R.id.head_service_view);
		AccountBoxAccountInfo info = AccountInfo.get(position);
		if(preSelect == position){
			ImageLoader.getInstance().displayImage(info.selectUserImage, head_iv, option);
			head_service_view.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_orange);
		}else{
			ImageLoader.getInstance().displayImage(info.userImage, head_iv, option);
			head_service_view.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_grey);
		}
		ImageLoader.getInstance().displayImage(info.serviceIconUrl, head_service_iv, option);

		container.addView(convertView);
		// Pads with nulls so set works when pages are created out of order. Creating page 2 first
		// on an empty list adds three nulls, then stores the view at index 2.
		while(viewList.size() <= position){
			viewList.add(null);
		}
		viewList.set(position, convertView);
		return convertView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// Clears the slot only if it still holds this exact view, so a newer view already stored
		// at that position is kept.
		if(position < viewList.size() && viewList.get(position) == view){
			viewList.set(position, null);
		}
	}

	public class ViewHoder{
		ImageView head_iv,head_service_iv;
		View head_service_view;
	}

	/**
	 * Reuses convertView as an ImageView when given, otherwise creates one; it tags the view with
	 * its position and shows the default square image.
	 */
	public View getView(final int position, View convertView, ViewGroup container) {
		ImageView imageView = null;
		if (convertView == null) {
			imageView = new ImageView(context);
		}else {
		    imageView = (ImageView) convertView;
		}
		imageView.setTag(position);
		imageView.setImageResource(R.drawable.ico_accountbox_default_fang);
		return imageView;
	}
}
