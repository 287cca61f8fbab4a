/*
 * Binds a list of quick-pay shortcut beans to rows, and drives the network flows started from each
 * row's buttons. Each row has a display part and an edit part; getView fills both and shows one
 * based on bean._showPart. The fill methods store beans, positions and views as tags on buttons,
 * and shared click listeners read those tags back. Repay either hands off to TaobaoBuyManager when
 * Config.useOrderOne is set, or chains GetChargeUrlTask, RepayChargeTask and AddTBOrderTask before
 * calling XPay. Save sends the edited memo held in mMemoArr through GetQuickEditTask. The price
 * popup records the chosen goods index in bean._changePos, which the repay paths read later.
 */
package com.belredex.app.android.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.manager.LoopRequestManager.OnLoopRequestListener;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.QuickPayResponse;
import com.belredex.app.android.response.QuickPayResponse.QuickPayBean;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.fragment.HomeQuickFragment;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import obnevel.android.app.XPay;

public class QuickPayAdapter extends BaseAdapter {
	
	
	/**
	 * Values for the IsHide request field. The save listener in this class only sends EDIT_SHOW.
	 */
	public final static String EDIT_HIDE = "1";
	public final static String EDIT_SHOW = "0";
	
	//用于保存所有的编辑框内容
	private ArrayList<String> mMemoArr = new ArrayList<String>();
	
	/** 上下文 */
	private MainActivity mActivity;
	
	/**数据**/
	public ArrayList<QuickPayResponse.QuickPayBean> dataListArr;
	private LayoutInflater inflater;
	
	
    /**
     * Image options used for both head images, with order_list_default as the placeholder
     * drawable.
     */
    DisplayImageOptions options = Util.getOptions(R.drawable.order_list_default);
	/**
	 * Supplied by the caller and attached to every row's hide button. That button carries the bean
	 * under tag_first and the position under tag_second.
	 */
	private View.OnClickListener mHideListener;
	private String mPhoneChargeUrl = "";

    /**
     * The list is kept by reference, so removeMemoPos and the later bean mutations act on the
     * caller's list. The activity is needed for progress display, resources and the popup anchor.
     */
    public QuickPayAdapter(MainActivity act,  ArrayList<QuickPayResponse.QuickPayBean> list,View.OnClickListener hideListener) {
		dataListArr = list;
		mActivity = act;
		mHideListener = hideListener;
		inflater = LayoutInflater.from(mActivity);
		
	}
    
	/**
	 * Only swaps the reference and does not notify. Call RefreshUi afterwards to redraw; mMemoArr
	 * slots are overwritten position by position on the next binds.
	 */
	public void setList(ArrayList<QuickPayResponse.QuickPayBean> dataList) {
		this.dataListArr = dataList;
	}
	
	
	@Override
	public int getCount() {
		// dataListArr must be non-null here, or this throws a NullPointerException.
		return dataListArr.size();
	}

	@Override
	public QuickPayResponse.QuickPayBean getItem(int position) {
		
	   return dataListArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	public void RefreshUi(){
		notifyDataSetChanged();
	}
	
	/**
	 * Removes only from the data list, not from mMemoArr, and does not notify. A pos at or beyond
	 * the size is ignored, but a negative pos passes the check and throws.
	 */
	public void removeMemoPos(int pos){
		if(dataListArr != null && dataListArr.size() > pos){
			dataListArr.remove(pos);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// Standard holder pattern: view lookups run only once per inflated row, and recycled rows
		// reuse the holder stored as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_quick_rotate, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.parentRl = (RelativeLayout) convertView.findViewById(R.id.rotate_parent_rl);
			
			//part_1
			viewHolder.partRl_1 = (RelativeLayout) convertView.findViewById(R.id.rotate_part_1_rl);
			//part_2
			viewHolder.partRl_2 = (RelativeLayout) convertView.findViewById(R.id.rotate_part_2_rl);
			//底部间距
			viewHolder.bottomParentRl = (RelativeLayout) convertView.findViewById(R.id.quick_bottom_gap_rl);
			
			
			
			//part_1  小icon图标(左侧)
			viewHolder.part1_label_icon_img = (ImageView) convertView.findViewById(R.id.quick_label_icon_img);
			//面值
			viewHolder.part1_amount_tv = (TextView) convertView.findViewById(R.id.quick_count_tv);
			//人物图像
			viewHolder.part1_head_icon_img = (ImageView) convertView.findViewById(R.id.quick_icon_img);
			//游戏账号
			viewHolder.part1_account_name_tv = (TextView) convertView.findViewById(R.id.quick_account_info_tv);
			//游戏服务器
			viewHolder.part1_server_tv = (TextView) convertView.findViewById(R.id.quick_server_tv);
			//备注号码
			viewHolder.part1_account_tv = (TextView) convertView.findViewById(R.id.quick_account_tv);
			//无库存提示
			viewHolder.part1_down_tv = (TextView) convertView.findViewById(R.id.repay_bottom_down_tv);
			//无库存底部visable img
			viewHolder.part1_down_img = (ImageView) convertView.findViewById(R.id.quick_down_img);
			//换面值区域
			viewHolder.part1_price_parent_rl = (RelativeLayout) convertView.findViewById(R.id.repay_bottom_price_parent_rl);
			viewHolder.part1_price_parent_tv = (TextView) convertView.findViewById(R.id.repay_bottom_price_tv);
			//立即重新支付
			viewHolder.part1_repay_parent_rl = (RelativeLayout) convertView.findViewById(R.id.repay_bottom_parent_rl);
			//rocket
			viewHolder.part1_repay_icon_img = (ImageView) convertView.findViewById(R.id.repay_bottom_icon_img);
			viewHolder.part1_repay_tv = (TextView) convertView.findViewById(R.id.repay_bottom_tv);
			//➕
			viewHolder.part1_repay_add_img = (ImageView) convertView.findViewById(R.id.repay_bottom_add_img);
			
			//part_2  编辑方式显示
			//Icon图标(小)
			viewHolder.part2_label_icon_img = (ImageView) convertView.findViewById(R.id.edit_quick_label_img);
			//游戏服务器
			viewHolder.part2_server_tv = (TextView) convertView.findViewById(R.id.edit_server_tv);
			//人物图像
			viewHolder.part2_head_icon_img = (ImageView) convertView.findViewById(R.id.edit_quick_icon_img);
			//账号信息
			viewHolder.part2_account_et = (EditText) convertView.findViewById(R.id.edit_quick_account_info_et);
			//删除
			viewHolder.part2_del_img = (ImageView) convertView.findViewById(R.id.edit_quick_account_del_img);
			//隐藏
			viewHolder.part2_hide_rl = (RelativeLayout) convertView.findViewById(R.id.edit_repay_bottom_hide_parent_rl);
			//保存
			viewHolder.part2_save_rl = (RelativeLayout) convertView.findViewById(R.id.edit_repay_bottom_parent_rl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(position < dataListArr.size() ){
			
			// The bottom gap is shown only under the last row. Because rows are recycled, every
			// other position must hide it explicitly.
			if(position == dataListArr.size()-1){
				viewHolder.bottomParentRl.setVisibility(View.VISIBLE);
			}else{
				viewHolder.bottomParentRl.setVisibility(View.GONE);
			}
			
			// Before filling, the memo slot for this position is reset to the bean's memo, which
			// may be null. An existing slot is overwritten, a slot exactly at the end is appended,
			// and a position further ahead gets no slot. For example, with three slots, binding
			// position 3 adds one and binding position 5 adds nothing.
			QuickPayBean bean = dataListArr.get(position);
			
			//取得原始备注使用
			if(position < mMemoArr.size()){
				mMemoArr.set(position, bean.memo);
			}else if(position == mMemoArr.size()){
				mMemoArr.add(bean.memo);
			}
			
			
			// Any value other than "part_1" shows the edit part. _showPart must be non-null.
			if(bean._showPart.equals("part_1")){
				viewHolder.partRl_1.setVisibility(View.VISIBLE);
				viewHolder.partRl_2.setVisibility(View.GONE);
			}else{
				viewHolder.partRl_1.setVisibility(View.GONE);
				viewHolder.partRl_2.setVisibility(View.VISIBLE);
			}
			
			//赋值
			fillPart_1(viewHolder,bean,position);
			// Both parts are filled on every bind, so switching _showPart later only needs a
			// visibility change after RefreshUi.
			fillPart_2(viewHolder,bean,position);
			
			
			// Links the bean to the row view it was last bound to, and the view back to the bean.
			// With recycling, both links reflect only the most recent bind.
			bean._parentView = viewHolder.parentRl;
			bean._index = position;
			viewHolder.parentRl.setTag(bean);
		}
		
		return convertView;
	}
	
	
	/**填充Part1**/
	private void fillPart_1(ViewHolder viewHolder,QuickPayBean bean, int pos){
		// categoryCode must be a numeric string. Null or non-numeric text throws
		// NumberFormatException and stops the bind.
		int type = Integer.parseInt(bean.categoryCode);
		
		//左侧小图标
		setPart_1_Icon(type, viewHolder.part1_label_icon_img,viewHolder.part1_repay_icon_img,viewHolder.part1_repay_parent_rl,viewHolder.part1_repay_tv,viewHolder.part1_repay_add_img);
		//面值
		viewHolder.part1_amount_tv.setText(Html.fromHtml("<font color='#ff5248'>"+bean.TotalAmount + "</font>元/" + "<font color='#6ca0ff'>"+bean.TotalCount+"</font>次"));
		//人物图像
		if(!TextUtils.isEmpty(bean.ImgAddr)){
			// The image is loaded only when an address exists. Otherwise a recycled ImageView
			// keeps the previous row's image.
			ImageLoader.getInstance().displayImage(bean.ImgAddr, viewHolder.part1_head_icon_img, options);
		}
		//游戏账号
		String accountStr;
		// The title shows the memo if one is set, and falls back to the raw account.
		if(TextUtils.isEmpty(bean.memo)){
			accountStr = bean.account;
		}else{
			accountStr = bean.memo;
		}
		viewHolder.part1_account_name_tv.setText(accountStr);
		//游戏服务器
		if(TextUtils.isEmpty(bean.region)){
			viewHolder.part1_server_tv.setText(bean.gameName);
		}else{
			viewHolder.part1_server_tv.setText(Html.fromHtml(bean.gameName+"<font color='#949fab'>(" + bean.region +")</font>"));
		}
		//账号
		if(TextUtils.isEmpty(bean.memo)){
			// With no memo, the title already shows the account, so the second account line is
			// hidden. With memo "main", the title shows "main" and this line shows the account.
			viewHolder.part1_account_tv.setVisibility(View.GONE);
			viewHolder.part1_account_tv.setText(bean.account);
		}else{
			viewHolder.part1_account_tv.setVisibility(View.VISIBLE);
			viewHolder.part1_account_tv.setText(bean.account);
		}
		
		//无库存下方提示
		if(bean.goodsID.equals("0")){
			viewHolder.part1_down_tv.setVisibility(View.VISIBLE);
			viewHolder.part1_down_img.setVisibility(View.VISIBLE);
			viewHolder.part1_repay_parent_rl.setVisibility(View.GONE);
			viewHolder.part1_price_parent_rl.setVisibility(View.GONE);
		}else{
			viewHolder.part1_down_tv.setVisibility(View.GONE);
			viewHolder.part1_down_img.setVisibility(View.GONE);
			viewHolder.part1_repay_parent_rl.setVisibility(View.VISIBLE);
			viewHolder.part1_price_parent_rl.setVisibility(View.VISIBLE);
		}
		
		// mNoticiListener reads the game name from this tag and sends it as feedback.
		viewHolder.part1_down_tv.setTag(bean.gameName);
		viewHolder.part1_down_tv.setOnClickListener(mNoticiListener);
		
		//面值
		viewHolder.part1_price_parent_rl.setBackgroundResource(R.drawable.quick_white_selector);
		//单价
		String priceStr = bean.price + bean.unit + "/" + bean.amount +bean.unit;
		// Built from the bean's own fields, not from the popup choice. For example, price "9.8",
		// unit "元" and amount "10" give "9.8元/10元".
		viewHolder.part1_price_parent_tv.setText(priceStr);
		
		// mPriceListener reads back three tags: the goods list for the popup, this TextView so the
		// popup can rewrite its text, and the row position.
		viewHolder.part1_price_parent_tv.setTag(R.id.tag_first,bean.gList);
		viewHolder.part1_price_parent_tv.setTag(R.id.tag_second,viewHolder.part1_price_parent_tv);
		viewHolder.part1_price_parent_tv.setTag(R.id.tag_third,pos);
		viewHolder.part1_price_parent_tv.setOnClickListener(mPriceListener);
		
		//重新支付
		viewHolder.part1_repay_parent_rl.setTag(R.id.tag_first,bean);
		viewHolder.part1_repay_parent_rl.setTag(R.id.tag_second,pos);
		viewHolder.part1_repay_parent_rl.setOnClickListener(mRePayListener);
	}
	
	
	
	private void fillPart_2(ViewHolder viewHolder,QuickPayBean bean,int pos){

		int type = Integer.parseInt(bean.categoryCode);
		
		//左侧小图标
		setPart_2_Icon(type, viewHolder.part2_label_icon_img);
		
		
		// Same server text as part 1, but as plain text without the grey colour markup.
		String serverStr;
		if(TextUtils.isEmpty(bean.region)){
			serverStr = bean.gameName;
		}else{
			serverStr = bean.gameName + "(" + bean.region + ")";
		}
		viewHolder.part2_server_tv.setText(serverStr);
		
		//人物图像
		if(!TextUtils.isEmpty(bean.ImgAddr)){
			ImageLoader.getInstance().displayImage(bean.ImgAddr, viewHolder.part2_head_icon_img, options);
		}
		
		//account
		String accountStr;
		if(TextUtils.isEmpty(bean.memo)){
			accountStr = bean.account;
		}else{
			accountStr = bean.memo;
		}
		// The old watcher is detached before setText. Otherwise the programmatic text would fire
		// it and write into the mMemoArr slot of the position this recycled view showed before.
		if(viewHolder.part2_watcher != null){
			viewHolder.part2_account_et.removeTextChangedListener(viewHolder.part2_watcher);
		}
		viewHolder.part2_account_et.setText(accountStr);
		// The previous watcher is replaced on every bind and the new one keeps its own position,
		// so text typed here is stored in mMemoArr at pos.
		viewHolder.part2_watcher = new MyTextWatcher(pos,accountStr);
		viewHolder.part2_account_et.addTextChangedListener(viewHolder.part2_watcher);
		
		//清除editrxt
		viewHolder.part2_del_img.setTag(R.id.tag_first,viewHolder.part2_account_et);
		viewHolder.part2_del_img.setTag(R.id.tag_second,bean.account);
		viewHolder.part2_del_img.setOnClickListener(mDelListener);
		
		//隐藏
		viewHolder.part2_hide_rl.setTag(R.id.tag_first,bean);
		viewHolder.part2_hide_rl.setTag(R.id.tag_second,pos);
		viewHolder.part2_hide_rl.setOnClickListener(mHideListener);
		
		//保存
		viewHolder.part2_save_rl.setTag(R.id.tag_first,bean);
		viewHolder.part2_save_rl.setTag(R.id.tag_second,pos);
		viewHolder.part2_save_rl.setOnClickListener(mSaveListener);
		
	}
	
    
    /**设置Part_1左侧图标**/
	private void setPart_1_Icon(int type,ImageView smallIcon, ImageView rocketImage,RelativeLayout bgRl,TextView repayTv,ImageView repayAddImg){
		switch (type) {
		case 0:
			smallIcon.setImageResource(R.drawable.mini_olgame);
			rocketImage.setImageResource(R.drawable.rocket_icon_webgame);
			repayAddImg.setImageResource(R.drawable.button_plus_webgame);
			bgRl.setBackgroundResource(R.drawable.bg_webgame_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_yellow_color));
			break;
		case 1:
			smallIcon.setImageResource(R.drawable.mini_phone);
			rocketImage.setImageResource(R.drawable.rocket_icon_phone);
			repayAddImg.setImageResource(R.drawable.button_plus_phone);
			bgRl.setBackgroundResource(R.drawable.bg_phone_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_red_color));
			break;
		case 2:
			smallIcon.setImageResource(R.drawable.mini_qq);
			rocketImage.setImageResource(R.drawable.rocket_icon_qq);
			repayAddImg.setImageResource(R.drawable.button_plus_qq);
			bgRl.setBackgroundResource(R.drawable.bg_qq_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_blue_color));
			break;
		case 4:
			smallIcon.setImageResource(R.drawable.mini_webgame);
			rocketImage.setImageResource(R.drawable.rocket_icon_pagegame);
			repayAddImg.setImageResource(R.drawable.button_plus_pagegame);
			bgRl.setBackgroundResource(R.drawable.bg_pagegame_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_light_red_color));
			break;
			//手机游戏
		case 5:
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			rocketImage.setImageResource(R.drawable.rocket_icon_phonegame);
			repayAddImg.setImageResource(R.drawable.button_plus_phonegame);
			bgRl.setBackgroundResource(R.drawable.bg_phonegame_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_zise_color));
			break;
		case 6:
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			rocketImage.setImageResource(R.drawable.rocket_icon_phonegame);
			repayAddImg.setImageResource(R.drawable.button_plus_phonegame);
			bgRl.setBackgroundResource(R.drawable.bg_phonegame_selector);
			repayTv.setTextColor(mActivity.getResources().getColor(R.color.repay_zise_color));
			break;
		default:
			break;
		}
	}
	
	
	/**设置Part_2左侧图标**/
	private void setPart_2_Icon(int type,ImageView smallIcon){
		switch (type) {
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
			//手机游戏
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			break;
		case 6:
			//手机游戏
			smallIcon.setImageResource(R.drawable.mini_phonegame);
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Caches the lookups for one inflated row. part2_watcher is kept here so the next bind can
	 * detach it from the EditText.
	 */
	static class ViewHolder{
		
		/**外层父节点黄色选中框**/
		RelativeLayout parentRl;
		/**part_1 part_2**/
		RelativeLayout partRl_1,partRl_2;
		/**底部间距**/
		RelativeLayout bottomParentRl;
		
		
		/**显示部份**/
		//小icon图标
		ImageView part1_label_icon_img;
		//总计次数/总计金额
		TextView part1_amount_tv;
		//人物图像
		ImageView part1_head_icon_img;
		//游戏账号
		TextView part1_account_name_tv;
		//游戏服务器
		TextView part1_server_tv;
		//充值账号
		TextView part1_account_tv;
		//无数据下方提示
		TextView part1_down_tv;
		//无数据下方面值图标
		ImageView part1_down_img;
		
		//面值
		RelativeLayout part1_price_parent_rl;
		TextView part1_price_parent_tv;
		//立即充值按钮
		RelativeLayout part1_repay_parent_rl;
		ImageView part1_repay_icon_img;
		//立即充值
		TextView part1_repay_tv;
		//➕ 
		ImageView part1_repay_add_img;
		
		
		/**编辑部份**/
		//小icon图标
		ImageView part2_label_icon_img;
		//游戏服务器
		TextView part2_server_tv;
		//人物图像
		ImageView part2_head_icon_img;
		//游戏账号
		TextView part2_account_et;
		//账号输入监听
		MyTextWatcher part2_watcher;
		//删除账号信息
		ImageView part2_del_img;
		//隐藏按钮
		RelativeLayout part2_hide_rl;
		//保存按钮
		RelativeLayout part2_save_rl;
	}
	

	/**
	 * Replaced on each call to initPricePop. Only the most recently created popup is reachable
	 * through these fields.
	 */
	private PopupWindow popupWindow;
	private View mPopView;
	private ListView mPoplistView;
	
	
	/**
	 * Shows progress through FeedTask and thanks the user whatever the server returns.
	 */
	private View.OnClickListener mNoticiListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String gameName = (String) v.getTag();
			FeedTask feedTask = new FeedTask();
			feedTask.execute(gameName);
		}
	};
	
	/**
	 * The tags were set in fillPart_1. The tag_third value must be an Integer, because it is
	 * unboxed here.
	 */
	private OnClickListener mPriceListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			@SuppressWarnings("unchecked")
			ArrayList<ShortcutGoods> priceList = (ArrayList<ShortcutGoods>)v.getTag(R.id.tag_first);
			TextView priceView = (TextView)v.getTag(R.id.tag_second);
			int pos = (Integer) v.getTag(R.id.tag_third);
			initPricePop(priceList,priceView,pos);
		}
	};

	/**
	 * Shows progress and then takes one of two order paths. Progress is hidden in the buy
	 * manager's callback, or by whichever task in the chain stops or finishes.
	 */
	private OnClickListener mRePayListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			QuickPayBean bean = (QuickPayBean) v.getTag(R.id.tag_first);
			int pos = (Integer) v.getTag(R.id.tag_second);
			//重新付款
			
			if(pos < dataListArr.size()){
				bean._changePos = dataListArr.get(pos)._changePos;
			}
			
			if(mActivity != null){
				mActivity.showProgress();
			}
			if(Config.useOrderOne){
				QuickPayBean myBean = bean;
				String account = myBean.account;
				// The "[||]" prefix is added only when IsLocal equals "1", ignoring case. It goes
				// into the account argument, while ChargeAccount keeps the raw account.
				if(!TextUtils.isEmpty(myBean.IsLocal) && "1".equalsIgnoreCase(myBean.IsLocal)){
					account = "[||]" + myBean.account;
				}
				int selectPos = myBean._changePos;
				Log.i("test", "selectPos" + selectPos);
				// A _changePos of -1 means no choice, and an index at or beyond the list size is
				// ignored. With _changePos 1 and three goods, tbGoodsID becomes gList[1].tbID. The
				// value is written onto the bean, so it persists.
				if(selectPos != -1 && myBean.gList != null && myBean.gList.size() > selectPos){
					myBean.tbGoodsID = myBean.gList.get(selectPos).tbID;
					Log.i("test", "TbmyBean.tbGoodsIDId" + myBean.gList.get(selectPos).tbID);
				}
				
				
				String TbId = myBean.tbGoodsID;
				String GoodsID = myBean.goodsID;
				String ChargeAccount = myBean.account;
				String ChargeGame = myBean.gameName;
				String Memo = myBean.memo;
				
				// Resolves TbId and GoodsID from the same goods entry. After the write above, TbId
				// equals myBean.tbGoodsID, which is the value passed to the manager.
				if(selectPos != -1 && myBean.gList != null && myBean.gList.size() > selectPos){
					TbId = myBean.gList.get(selectPos).tbID;
					GoodsID = myBean.gList.get(selectPos).id;
				}
				// A static flag, so it applies to every TaobaoBuyManager, not only the one created
				// next.
				TaobaoBuyManager.isQuick = true;
				Log.i("test", "myBean.tbGoodsID" + myBean.tbGoodsID);
				Log.i("test", "TbId" + TbId);
				// The callback hides progress whatever value comes back.
				TaobaoBuyManager manager = new TaobaoBuyManager(mActivity, myBean.tbGoodsID, account, "", "", myBean.typeID, "", GoodsID, ChargeAccount, "", ChargeGame, "0", "0", "0", "0", "0", null, null, null, null, null, "", Memo, "", "", null, null, "0","game",myBean.price, 
						new OnLoopRequestListener() {
							@Override
							public void onResult(String value) {
								if(mActivity != null){
									mActivity.hideProgress();
								}
							}
						});
			}else{
				// This path hides progress itself on failure, or in AddTBOrderTask when it
				// completes.
				GetChargeUrlTask phoneChargeTask = new GetChargeUrlTask(bean);
				phoneChargeTask.execute();
			}
		}
	};
	
	/**
	 * Clears the field and shows the account as a hint instead, leaving the bean unchanged until
	 * Save succeeds.
	 */
	private OnClickListener mDelListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			EditText mAccountEt = (EditText) v.getTag(R.id.tag_first);
			String mAccountStr = (String) v.getTag(R.id.tag_second);
			mAccountEt.setText("");
			mAccountEt.setHint(mAccountStr);
		}
	};
	
	/**
	 * The memo sent is the text last stored in mMemoArr for the row, not the bean's memo. The bean
	 * is updated only after the server accepts it.
	 */
	private OnClickListener mSaveListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mActivity != null){
				mActivity.showProgress();
			}
			QuickPayBean bean = (QuickPayBean) v.getTag(R.id.tag_first);
			int pos = (Integer) v.getTag(R.id.tag_second);
			String ShortcutID = bean.id;
			String Memo = mMemoArr.get(pos);
			String IsHide = EDIT_SHOW;
			loadEditItem(ShortcutID,Memo,IsHide,pos);
		}
	};
	
	
	
	/**
	 * The argument order must match GetQuickEditTask, which reads params[0], [1] and [2] as
	 * ShortcutID, Memo and IsHide.
	 */
	private void loadEditItem(String ShortcutID,String Memo,String IsHide,int pos){
		GetQuickEditTask getQuickTask = new GetQuickEditTask(pos);
		getQuickTask.execute(ShortcutID,Memo,IsHide);
	}

	
	
	
	/**
	 * 显示弹出框
	 * @param priceList
	 */
	private void initPricePop(final ArrayList<ShortcutGoods> priceList, final TextView priceTextView,final int pos){
		 
		// Each call inflates a new full-screen popup. Tapping its background, outside the list
		// rows, dismisses it.
		mPopView = LayoutInflater.from(mActivity).inflate(R.layout.popup_listview,null);  
		mPoplistView = (ListView) mPopView.findViewById(R.id.game_choice_list);
		TextView title = (TextView) mPopView.findViewById(R.id.title_textview);
		
		popupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,  
                LayoutParams.MATCH_PARENT);  

		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		mPoplistView.setFocusableInTouchMode(true);
		
		mPopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		// The window was just created and is not yet showing, so this branch runs on every call.
		if(!popupWindow.isShowing()){
			title.setText("选择面值");
			final QuickPriceAdapter priceAdapter = new QuickPriceAdapter(mActivity,priceList);
			mPoplistView.setAdapter(priceAdapter);
			
			mPoplistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int selectPosition, long id) {
					// Picking the second row sets the row text from that goods entry and stores
					// _changePos 1 on the list entry at pos. Both repay paths read that value
					// later.
					ShortcutGoods goods = priceList.get(selectPosition);
					if(goods != null){
						String parValue = goods.price  + goods.unit + "/" + goods.amount + goods.unit;
						priceTextView.setText(parValue);
						dataListArr.get(pos)._changePos = selectPosition;
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
		popupWindow.showAtLocation((View) mActivity.findViewById(R.id.frag_quick_parent_rl), Gravity.CENTER, 0, 0);  
	}
	
	
	//反馈api
	private class FeedTask extends AsyncTask<String, Integer, BaseResponse> {
	    
		/**
		 * Hides progress and shows the thank-you tip even when the response is null.
		 */
		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			if(mActivity != null){
				mActivity.hideProgress();
			}
			Util.ShowTips("谢谢您的反馈，我们会尽快安排上架");
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			// Only the game name varies; the other arguments are fixed.
			return FuluApi.feedBack(mActivity, "0",
					"0", "23", params[0],
					"0", "0", "0");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mActivity != null){
				mActivity.showProgress();
			}
			
		}
	}
	
	


	//拿取重新充值的url
	public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
		private long mGetChargeUrlStartTime = 0;
		private QuickPayBean myBean;
		
		
		public GetChargeUrlTask(QuickPayBean bean) {
			mGetChargeUrlStartTime = System.currentTimeMillis();
			myBean = bean;
		}

		@Override
		protected void onPostExecute(GetUrlResponse response) {
			super.onPostExecute(response);
			// Only status "0" continues. A null response, or any other status, shows a retry tip
			// and hides progress. On success, the url and postData are passed on and progress
			// stays visible.
			if(response == null || TextUtils.isEmpty(response.status) || !"0".equals(response.status)) {
				Util.ShowTips("网络好像出了点意外,再来一次吧！");
				if(mActivity != null){
					mActivity.hideProgress();
				}
			}else{
				RepayChargeTask task = new RepayChargeTask(myBean);
				task.execute(response.data.url,response.data.postData);
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			// Applies the same account prefix and price-choice override as the Config.useOrderOne
			// path, so both paths resolve the same goods id.
			String account = myBean.account;
			if(!TextUtils.isEmpty(myBean.IsLocal) && "1".equalsIgnoreCase(myBean.IsLocal)){
				account = "[||]" + myBean.account;
			}
			int selectPos = myBean._changePos;
			if(selectPos != -1 && myBean.gList != null && myBean.gList.size() > selectPos){
				myBean.tbGoodsID = myBean.gList.get(selectPos).tbID;
			}
			GetUrlResponse response = null;
			response = PTBFuluApi.getChargeUrl(mActivity,myBean.tbGoodsID,  account,"", "", "");
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	//用充值url下单
	private class RepayChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
		private long mPhoneChargeStartTime = 0;
		private QuickPayBean myBean;
		
		public RepayChargeTask(QuickPayBean bean) {
			mPhoneChargeStartTime = System.currentTimeMillis();
			myBean = bean;
		}
		
		@Override
		protected void onPostExecute(OrderResponse2 response) {
			super.onPostExecute(response);
			

			// A null response or missing data means order creation failed.
			if (response == null || response.data == null) {
				if(mActivity != null){
					mActivity.hideProgress();
				}
				Util.ShowTips("生成订单失败！");
			} else {
				Order2 order = response.data;
				// Without both ids, the first ret entry decides the message. A text containing
				// "ERR_SID_INVALID" also resets the login, and one containing "NO_ITEM" shows the
				// off-shelf tip. Otherwise the part after "::" is shown, so "CODE::text" shows
				// "text". In every branch, progress is hidden.
				if (TextUtils.isEmpty(order.tradeNo)
						|| TextUtils.isEmpty(order.payOrderId)) {
					
					if(response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("ERR_SID_INVALID")){
						LoginUtil.resetLogin();
						Util.ShowTips("您登录过期了，请重新登录!");
						if(mActivity != null){
							mActivity.hideProgress();
						}
					}else if(response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("NO_ITEM")){
						if(mActivity != null){
							mActivity.hideProgress();
						}
						Util.ShowTips("商品下架");
					}else if(response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0))){
						String[] msgs = response.ret.get(0).split("::");
						if(msgs.length > 1 && !TextUtils.isEmpty(msgs[1])){
							if(mActivity != null){
								mActivity.hideProgress();
							}
							Util.ShowTips(msgs[1]);
						}else{
							if(mActivity != null){
								mActivity.hideProgress();
							}
							Util.ShowTips("成订单失败！");
						}
					}else{
						if(mActivity != null){
							mActivity.hideProgress();
						}
						Util.ShowTips("成订单失败！");
					}
				} else {
					// tradeNo goes first and payOrderId second. AddTBOrderTask stores them as
					// payOrderId and orderId respectively.
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask(myBean);
					addTBOrderTask.execute(order.tradeNo, order.payOrderId);
				}
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			OrderResponse2 response = null;
			try {
				// Any exception, including one from the request, is caught and returns null, which
				// leads to the failure branch.
				mPhoneChargeUrl = params[0];
				response = PTBRechargeApi.charge(mActivity,params[0],params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		private long mAddTBOrderStartTime = System.currentTimeMillis();
		private QuickPayBean myBean;
		/**
		 * Filled in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the main thread.
		 */
		String payOrderId = "";
		String orderId = "";
		public AddTBOrderTask(QuickPayBean bean) {
			myBean = bean;
			
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			// Hiding progress first ends the progress started by mRePayListener, whatever the
			// outcome.
			if(mActivity != null){
				mActivity.hideProgress();
			}
			if (null != response) {
				// Status "93" resets the login and opens LoginActivity, "0" starts payment, "101"
				// resets the login through LoginHelper, and any other status shows the server's
				// message.
				if (response.status != null && "93".equals(response.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"账号在其他设备登录，请重新登录！");
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				} else if (response.status != null && "0".equals(response.status)) {
					
					TalkingDataParams tdParam = new TalkingDataParams();
					tdParam.setTDgameAreaName(myBean.gameName);  //区服
					tdParam.setTDgameGoodsName(myBean.gameName +""+myBean.amount+""+myBean.unit);  //商品名称
					// price and RewardPoints must be numeric strings, or parseDouble throws here
					// before payment starts.
					tdParam.setTDPayValue(Double.parseDouble(myBean.price));      //订单真实金额
					tdParam.setTDgameJifen(Double.parseDouble(myBean.RewardPoints));      //可获得的积分
					
					
					
					XPay payForTao = new XPay();
					// The ids stored by doInBackground are passed to XPay together with the
					// current session id.
					payForTao.pay(mActivity, payOrderId,FuluAccountPreference.getSid(), orderId,"phone",tdParam);
					
				} else if (response.status != null
						&& "101".equals(response.status)) {
					LoginHelper.getInstance().resetLogin(mActivity, "");
				} else {
					Util.ShowTips(response.msg);
				}
			} else {

				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"网络异常，请检查网络连接");
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse response = null;
			payOrderId = params[0];
			orderId = params[1];
			
			String tbGoodsID = myBean.tbGoodsID;
			String GoodsID = myBean.goodsID;
			String ChargeAccount = myBean.account;
			String ChargeGame = myBean.gameName;
			String Memo = myBean.memo;
			int selectPos = myBean._changePos;
			// Applies the same price-choice override, so the order records the goods id the user
			// picked in the popup.
			if(selectPos != -1 && myBean.gList != null && myBean.gList.size() > selectPos){
				tbGoodsID = myBean.gList.get(selectPos).tbID;
				GoodsID = myBean.gList.get(selectPos).id;
			}
			// ChargeAccount is the raw account, without the local prefix used when the charge URL
			// was requested.
			response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId,GoodsID, ChargeAccount, "", ChargeGame, "0", "0","0", "0", "0", null, null,null, null, null, orderId, Memo, "", "", null, null, "0");
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	
	public class GetQuickEditTask extends AsyncTask<String, Integer, BaseResponse> {

		private long mGetQuickEditStartTime = 0;
		//条目位置
		private  int mIndex = 0;
		
		public GetQuickEditTask(int index) {
			mGetQuickEditStartTime = System.currentTimeMillis();
			mIndex = index;
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			if(mActivity != null){
				mActivity.hideProgress();
			}
			

			// On success, the memo saved in mMemoArr is copied into the bean and the row returns
			// to the display part. Any other outcome only shows "fail!".
			if(response != null && "0".equals(response.status)){
				dataListArr.get(mIndex).memo = mMemoArr.get(mIndex); 
				dataListArr.get(mIndex)._showPart = "part_1";
				RefreshUi();
				HomeQuickFragment.newInstance().clearState();
				Util.ShowTips("保存成功");
			}else{
				Util.ShowTips("fail!");
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected BaseResponse doInBackground(String... params) {
			BaseResponse response = null;
			// Cancellation is checked only once, before the request is built.
			if (!isCancelled()) {
				try {
					// 根据参数获得请求URI
					String reqUri = "";
					// 相关接口分析
					String monitorStr = "";
					// The request goes to Config.API_SERVER_HOST plus the endpoint path.
					// monitorStr passes the same path to HttpReq.
					reqUri = Config.API_SERVER_HOST + "/NoteShortcutMulti/";
					monitorStr = "/NoteShortcutMulti/";
					// 以下为请求数据，根据不同的需求方式而变
					HashMap<String, Object> postParams = null;
					postParams = new HashMap<String, Object>();
					postParams.put("ShortcutID", params[0]);
					postParams.put("Memo", params[1]);
					postParams.put("IsHide", params[2]);
					response = HttpReq.getHttpData(postParams,
							BaseResponse.class, reqUri, monitorStr);
				} catch (Exception e) {
					// Errors are only printed, so a failure reaches onPostExecute as null.
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	
	
	/**文本内容监听**/
	class MyTextWatcher implements TextWatcher{
		/**
		 * The position is fixed when the watcher is created, which is why fillPart_2 makes a new
		 * watcher on each bind.
		 */
		int myPos = 0;
		String myMemoStr;
		MyTextWatcher(int pos,String memoStr){
			myPos = pos;
			myMemoStr = memoStr;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				// Remove then add at the same index replaces the slot. Pipes are stripped, so
				// typing "ab|c" stores "abc" while the field still shows "ab|c". If the position
				// has no slot, remove throws, the exception is swallowed, and nothing is stored.
				mMemoArr.remove(myPos);
				mMemoArr.add(myPos, s.toString().replace("|", ""));
			}catch(Exception e){
				
			}

		}
	}
	
}
