/*
 * Lists QuickPayBean accounts with an editable memo in each row. Each getView inflates a new row,
 * and fillShowData binds the category icon, the game name with its region, the avatar and the
 * account or memo. A per-row watcher writes every edit back into dataListArr at that row's
 * position, as memo with _hadEdit set to 1. The delete icon clears the field, and the show area
 * hands its bean and position to the listener given at construction. addHideItem appends and
 * redraws, while setList only swaps the reference.
 */
package com.belredex.app.android.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.QuickPayResponse.QuickPayBean;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuickEditHideAdapter extends BaseAdapter{

	ArrayList<QuickPayBean> dataListArr = null;        // 初始数据
	
	private Activity mCxt;
	private LayoutInflater inflater;
	View.OnClickListener mListener;
	DisplayImageOptions options = null;      //  图片显示参数
	
	View.OnClickListener mShowListener;        // 显示按键事件
	private String mChangedStr = "";          // 更改内容字符串
	
	
	public QuickEditHideAdapter(Activity context,ArrayList<QuickPayBean> list,View.OnClickListener showListener) {
		// The empty list made here is replaced by the caller's list below, so dataListArr is that
		// same list and addHideItem appends to the caller's list too.
		dataListArr = new ArrayList<QuickPayBean>();
	
		options = Util.getOptions(R.drawable.order_list_default);
		dataListArr = list;
		mCxt = context;
		mShowListener = showListener;
		
		this.inflater = LayoutInflater.from(mCxt);
	}
	
	/**
	 * Only redraws; for use after setList or after the shared list was changed elsewhere.
	 */
	public void updateHideList(){
		notifyDataSetChanged();
	}
	
	public void addHideItem(QuickPayBean itemData){
		dataListArr.add(itemData);
		notifyDataSetChanged();
	}
	
	public void setList(ArrayList<QuickPayBean> dataList){
		dataListArr = dataList;
	}
	
	@Override
	public int getCount() {
		return dataListArr.size();
	}

	@Override
	public QuickPayBean getItem(int position) {
		return dataListArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds new views. Because fillShowData adds a
		// TextWatcher on every bind, fresh views keep exactly one watcher per field.
		View v = inflater.inflate(R.layout.item_edit_hide,
				parent, false);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.hide_label_icon_img = (ImageView) v.findViewById(R.id.hide_quick_label_img);
		viewHolder.hide_server_tv = (TextView) v.findViewById(R.id.hide_server_tv);
		viewHolder.hide_head_icon_img = (ImageView) v.findViewById(R.id.hide_quick_icon_img);
		viewHolder.hide_account_et = (EditText) v.findViewById(R.id.hide_quick_account_info_et);
		viewHolder.hide_del_img = (ImageView) v.findViewById(R.id.hide_quick_account_del_img);
		
		viewHolder.hide_show_rl = (RelativeLayout) v.findViewById(R.id.hide_repay_bottom_hide_parent_rl);
		viewHolder.hide_ori_accout_rl = (RelativeLayout) v.findViewById(R.id.hide_ori_account_bottom_parent_rl);
		viewHolder.hide_ori_accout_tv = (TextView) v.findViewById(R.id.hide_ori_account_bottom_tv);
		
		if(position < dataListArr.size()){
			QuickPayBean itemBean = dataListArr.get(position);
			fillShowData(viewHolder,itemBean,position);
		}
		return v;
	}
	
	private void fillShowData(ViewHolder viewHolder,QuickPayBean bean,int pos){
		// Throws NumberFormatException if categoryCode is null or not an integer. For example, "5"
		// gives 5 and the phone-game icon, while 3 or any other unlisted code leaves the layout's
		// own image.
		int type = Integer.parseInt(bean.categoryCode);
		setPart_hide_Icon(type,viewHolder.hide_label_icon_img);
      
		if(TextUtils.isEmpty(bean.region)){
			viewHolder.hide_server_tv.setText(bean.gameName);
		}else{
			// For gameName "A" and region "B" the line reads A(B), with only "(B)" in the grey
			// font color.
			viewHolder.hide_server_tv.setText(Html.fromHtml(bean.gameName + "<font color='#949fab'>("+bean.region + ")</font>"));
		}
		// With no address no load starts, so the row keeps the image from the layout.
		if(!TextUtils.isEmpty(bean.ImgAddr)){
	        ImageLoader.getInstance().displayImage(bean.ImgAddr, viewHolder.hide_head_icon_img, options);
		}
		
		viewHolder.hide_ori_accout_tv.setText(bean.account);
		// 有备注时显示备注并显示原账号，否则显示原账号
		String accountStr;
		if(TextUtils.isEmpty(bean.memo)){
			accountStr = bean.account;
			// INVISIBLE, unlike GONE, keeps the space taken by the original-account row.
			viewHolder.hide_ori_accout_rl.setVisibility(View.INVISIBLE);
		}else{
			accountStr = bean.memo;
			viewHolder.hide_ori_accout_rl.setVisibility(View.VISIBLE);
		}
		// The text is set before the watcher is attached, so filling the row is not saved as an
		// edit and does not set _hadEdit.
		viewHolder.hide_account_et.setText(accountStr);
		viewHolder.hide_account_et.addTextChangedListener(new myTextWatcher(bean,pos,viewHolder.hide_ori_accout_rl));
		
		// The delete listener reads the field from tag_first and the account from tag_second, and
		// shows the account as the hint.
		viewHolder.hide_del_img.setTag(R.id.tag_first,viewHolder.hide_account_et);
		viewHolder.hide_del_img.setTag(R.id.tag_second,bean.account);
		viewHolder.hide_del_img.setOnClickListener(mDelListener);
		
		// mShowListener receives the bean under tag_first and the Integer position under
		// tag_second.
		viewHolder.hide_show_rl.setTag(R.id.tag_first,bean);
		viewHolder.hide_show_rl.setTag(R.id.tag_second,pos);
		viewHolder.hide_show_rl.setOnClickListener(mShowListener);
	}
	
	private void setPart_hide_Icon(int type,ImageView smallIcon){
		switch(type){
		case 0:
			smallIcon.setImageResource(R.drawable.mini_olgame);
			break;
		case 1:
			smallIcon.setImageResource(R.drawable.mini_phone);
			break;
		case 2:
			smallIcon.setImageResource(R.drawable.mini_qq);
			break;
		
		case 4:
			smallIcon.setImageResource(R.drawable.mini_webgame);
			break;
		case 5:
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			break;
		case 6:
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			break;
		}
	}
	
	class ViewHolder{
		TextView hide_account_et;
		TextView hide_server_tv;
		
		TextView hide_ori_accout_tv;
		
		ImageView hide_del_img;
		ImageView hide_label_icon_img;
		ImageView hide_head_icon_img;
		
		RelativeLayout hide_ori_accout_rl;
		RelativeLayout hide_show_rl;
	}
	
	/**
	 * Clearing the text fires the row's watcher, so the memo becomes "" with _hadEdit set to 1,
	 * and the original-account row shows unless the account itself is empty.
	 */
	private View.OnClickListener mDelListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			EditText mAccountEt = (EditText) v.getTag(R.id.tag_first);
			String mAccountStr = (String) v.getTag(R.id.tag_second);
			mAccountEt.setText("");
			mAccountEt.setHint(mAccountStr);
		}};
	
	class myTextWatcher implements TextWatcher{
		QuickPayBean myBean;
		int myPos = 0;
		View accoutView;
	
		myTextWatcher(QuickPayBean bean, int pos, View view) {
			this.myBean = bean;
			this.myPos = pos;
			this.accoutView = view;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			// mChangedStr is shared by the watchers of all rows and holds the last text typed in
			// any of them.
			mChangedStr = s.toString();
			
			// Typing the exact account back hides the original-account row again; any other text
			// shows it.
			if(mChangedStr.equals(myBean.account)){
				accoutView.setVisibility(View.INVISIBLE);
			}else{
				accoutView.setVisibility(View.VISIBLE);
			}
			
			// The write goes through the list at the position captured at bind time, so after
			// setList it lands on whatever bean sits at that index; positions past the end are
			// skipped.
			if(myPos < dataListArr.size()){
				dataListArr.get(myPos)._hadEdit = 1;
				dataListArr.get(myPos).memo = mChangedStr;
			}
			
		}
		
	}

}
