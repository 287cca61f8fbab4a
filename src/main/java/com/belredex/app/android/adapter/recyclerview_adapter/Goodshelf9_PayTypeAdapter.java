/*
 * Fills a dialog's list of payment methods, choosing each row's icon, enabled state and right-side
 * action label from the server PayType fields. Tapping an enabled row passes the method's name to
 * listener.okClickListener and dismisses the dialog. The label's text also decides what a tap on
 * it does: it opens either a recharge screen or a payment-password screen. The selected method is
 * matched by name against selectPayType, and payMoney is compared with each balance to disable
 * methods that cannot cover the amount.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.activity.ChangeFunction1_SetPaymentPwdActivity;
import com.belredex.app.android.R;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class Goodshelf9_PayTypeAdapter extends BaseAdapter{
	
	Context context;
	List<GoodShelf5_toPayPageInfoV5Response.PayType> list;
	DisplayImageOptions options;
	CommDialogManager.CommDialogClickListener listener;
	Dialog dialog;
	/**
	 * isPindan equal to "1" shows the tv_pindan tag on one method. payMoney is parsed as a double
	 * only for rows that have a balance.
	 */
	String payMoney,selectPayType,isPindan;
	
	public Goodshelf9_PayTypeAdapter(Context context,List<GoodShelf5_toPayPageInfoV5Response.PayType> list,
			String selectPayType,String payMoney,CommDialogManager.CommDialogClickListener listener,Dialog dialog,String isPindan) {
		this.context = context;
		this.list = list;
		options = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.ico_accountbox_default_fang, true);
		this.selectPayType = selectPayType;
		this.payMoney = payMoney;
		this.listener = listener;
		this.dialog = dialog;
		this.isPindan = isPindan;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Views are inflated once, and their children are cached in a ViewHolder stored as the
		// tag. Recycled rows reuse that holder, which is why each branch below sets visibility,
		// enabled state and alpha explicitly.
		if(convertView==null){
			holder = new ViewHolder();
			// Inflated with no parent, so the layout root's own layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.goodshelf9_item_paytype, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			holder.rl_rootview = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);
			holder.iv_question = (ImageView) convertView.findViewById(R.id.iv_question);
			holder.tv_pindan = (TextView) convertView.findViewById(R.id.tv_pindan);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GoodShelf5_toPayPageInfoV5Response.PayType type = (GoodShelf5_toPayPageInfoV5Response.PayType) getItem(position);
		// The icon is picked by exact name. A name matching none of the four literals leaves
		// iv_icon untouched.
		if(type.name.equals("零钱")){
			holder.iv_icon.setImageResource(R.drawable.ico_lqfk);
		}else if(type.name.equals("微信")){
			holder.iv_icon.setImageResource(R.drawable.weixin_icon);
		}else if(type.name.equals("支付宝")){
			holder.iv_icon.setImageResource(R.drawable.alipay_icon);
		}else if(type.name.equals("QQ钱包")){
			holder.iv_icon.setImageResource(R.drawable.ico_qqqb);
		}
		
		if(type.name.equals("零钱")){
			holder.iv_question.setVisibility(View.VISIBLE);
		}else{
			holder.iv_question.setVisibility(View.GONE);
		}
		
		if(type.name.equals("微信") && "1".equals(isPindan)){
			holder.tv_pindan.setVisibility(View.VISIBLE);
		}else{
			holder.tv_pindan.setVisibility(View.GONE);
		}
		
		holder.tv_name.setText(type.name);
		if(type.name.equals(selectPayType)){
			holder.iv_select.setVisibility(View.VISIBLE);
		}else{
			holder.iv_select.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(type.balance)){
			holder.tv_detail.setText("余额¥ "+type.balance);
			holder.tv_detail.setVisibility(View.VISIBLE);
		}else{
			holder.tv_detail.setVisibility(View.GONE);
		}
		
		// States are checked in order and the first match wins: unavailable (availableCode 0),
		// frozen (statusCode 1), password not set (statusCode 2), balance too low, and otherwise
		// usable. Each of the first four disables the row and dims it to 0.42 alpha.
		if(!TextUtils.isEmpty(type.availableCode) && type.availableCode.equals("0")){
			holder.tv_result.setVisibility(View.VISIBLE);
			holder.tv_result.setText("暂不支持当前交易");
			holder.tv_result.setTextColor(Color.parseColor("#b3b3b3"));
			holder.tv_result.setEnabled(false);
			holder.rl_rootview.setEnabled(false);
			holder.iv_icon.setAlpha(0.42f);
			holder.tv_name.setAlpha(0.42f);
			holder.tv_detail.setAlpha(0.42f);
		}else if(!TextUtils.isEmpty(type.statusCode) && type.statusCode.equals("1")){
			holder.tv_result.setVisibility(View.VISIBLE);
			holder.tv_result.setText("冻结");
			holder.tv_result.setTextColor(Color.parseColor("#b3b3b3"));
			holder.tv_result.setEnabled(false);
			holder.rl_rootview.setEnabled(false);
			holder.iv_icon.setAlpha(0.42f);
			holder.tv_name.setAlpha(0.42f);
			holder.tv_detail.setAlpha(0.42f);
		}else if(!TextUtils.isEmpty(type.statusCode) && type.statusCode.equals("2")){
			holder.tv_result.setVisibility(View.VISIBLE);
			holder.tv_result.setText("设置支付密码");
			holder.tv_result.setTextColor(Color.parseColor("#ff7902"));
			holder.tv_result.setEnabled(true);
			holder.rl_rootview.setEnabled(false);
			holder.iv_icon.setAlpha(0.42f);
			holder.tv_name.setAlpha(0.42f);
			holder.tv_detail.setAlpha(0.42f);
		} else if(!TextUtils.isEmpty(type.balance) && Double.valueOf(payMoney)>Double.valueOf(type.balance)){
			holder.tv_result.setVisibility(View.GONE);
			holder.tv_result.setText("充值");
			holder.tv_result.setTextColor(Color.parseColor("#ff7902"));
			holder.tv_result.setEnabled(true);
			holder.rl_rootview.setEnabled(false);
			holder.iv_icon.setAlpha(0.42f);
			holder.tv_name.setAlpha(0.42f);
			holder.tv_detail.setAlpha(0.42f);
			holder.tv_detail.setText("余额¥ "+type.balance+"（余额不足）");
		}else{
			holder.tv_result.setEnabled(true);
			holder.rl_rootview.setEnabled(true);
			holder.iv_icon.setAlpha(1f);
			holder.tv_name.setAlpha(1f);
			holder.tv_detail.setAlpha(1f);
			holder.tv_result.setVisibility(View.GONE);
		}
		
		// A final copy so the listener can read the label's text at click time.
		final ViewHolder hl = holder;
		holder.tv_result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Branches on the label's current text, so these strings must match the ones set
				// above exactly. Any other text only closes the dialog.
				if(hl.tv_result.getText().toString().equals("充值")){
					Bundle bundle = new Bundle();
					bundle.putStringArray("code", new String[]{"1"});
					ReactManager.putParameter(bundle);
					bundle.putString("appsecret", "YOUR_APP_SECRET");
					bundle.putString("appkey", "1");
					bundle.putInt("rootSmallChangeRecharge", 1);
					bundle.putString("balance", type.balance);
				    ReactManager.startActivity(context,"LingQianReactNativeActivity", bundle);
				}else if(hl.tv_result.getText().toString().equals("设置支付密码")){
					Intent intent = new Intent(context, ChangeFunction1_SetPaymentPwdActivity.class);
			        // The password screen receives the current login's mid and mkey.
			        intent.putExtra("mid",LoginUtil.getMid(context));
			        intent.putExtra("mkey",LoginUtil.getCurrentKey(context));
			        context.startActivity(intent);
				}
			}
		});
		
		holder.rl_rootview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called before the dialog is dismissed, with the dialog and the
				// chosen method's name.
				listener.okClickListener(dialog, type.name);
				dialog.dismiss();
			}
		});
		
		// The help icon, visible only on the 零钱 row, opens a support screen with a fixed topic id
		// and title.
		holder.iv_question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", "5");
				bundle.putString("contentTitle", "零钱问题");
				ReactManager.putParameter(bundle);
				ReactManager.startActivity(context, "KefuReactNativeActivity", bundle);
			}
		});
		return convertView;
	}

	
	/**
	 * Caches each row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_detail;
		TextView tv_result;
		TextView tv_pindan;
		ImageView iv_select;
		RelativeLayout rl_rootview;
		ImageView iv_question;
	}
	
}
