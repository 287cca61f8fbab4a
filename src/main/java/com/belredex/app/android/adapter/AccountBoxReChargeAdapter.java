/*
 * Shows recharge menu entries as a grid of icon-and-name cells, five per row, collapsed to the
 * first five until setIsShowAll(true). Tapping a cell turns its newline-separated key=value
 * actionParameter into a Param through Gson. That Param either names an activity directly, sends
 * phone and data catalogs through a carrier lookup, or chooses between the goods list and goods
 * detail screens. setAccount must be called before any tap that reaches the carrier lookup,
 * because currentAccount supplies the number sent in that lookup and the account extra.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.bean.AccountBoxchargeMenuInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.PhoneIspResponse;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AccountBoxReChargeAdapter extends BaseAdapter {
	boolean isShowAll =false;//默认是不显示全部的 只显示5个 一旦大于5个的 点击了  则显示全部

	Context context;
	List<AccountBoxchargeMenuInfo> chargeMenuList;
	public AccountBoxReChargeAdapter(Context context,List<AccountBoxchargeMenuInfo> chargeMenuList){
		this.context = context;
		this.chargeMenuList = chargeMenuList;
		// Each cell gets one fifth of the screen width less a 28dp margin, matching the
		// five-per-row layout.
		itemWidth = (context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 28))/5;
	}

	public void setIsShowAll(boolean isShowAll){
		this.isShowAll = isShowAll;
		notifyDataSetChanged();
	}
	/**
	 * Set through setAccount; its chargeAccount is passed to launched screens and used for the
	 * carrier lookup.
	 */
	AccountBoxAccountInfo currentAccount;
	public void setAccount(AccountBoxAccountInfo currentAccount){
		this.currentAccount = currentAccount;
	}
	@Override
	public int getCount() {
		// 8 entries give 5 while collapsed and 8 when expanded; 3 entries give 3 either way.
		return isShowAll?chargeMenuList.size():chargeMenuList.size()>5?5:chargeMenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	DisplayImageOptions option;
	int itemWidth=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_accountboxrecharge, null);
			hoder = new ViewHoder();
			hoder.recharge_tv = (TextView) convertView.findViewById(R.id.recharge_tv);
			hoder.recharge_iv = (ImageView) convertView.findViewById(R.id.recharge_iv);
			hoder.recharge_line = convertView.findViewById(R.id.recharge_line);
			// Width is set only at inflation, since every cell shares the same width.
			hoder.recharge_tv.setWidth(itemWidth);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		final AccountBoxchargeMenuInfo info = chargeMenuList.get(position);
		hoder.recharge_tv.setText(info.name);

		GlideUtil.displayImage(context, info.iconUrl, hoder.recharge_iv,R.drawable.ico_accountbox_default);

		//每行最后一个和整体最后一个不显示竖线
		if((position+1)%5 == 0 || (position == chargeMenuList.size()-1)){
			// The divider is hidden after each fifth cell (positions 4, 9, ...) and after the
			// final entry; with 7 entries expanded it is hidden at 4 and 6.
			hoder.recharge_line.setVisibility(View.GONE);
		}else{
			hoder.recharge_line.setVisibility(View.VISIBLE);
		}
		// Rebound on every bind so a recycled view acts on the entry now shown in it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onConvertViewClick(info);
			}
		});
		return convertView;
	}

	/**
	 * Gson target for the parsed parameters; keys in actionParameter with other names are ignored.
	 */
	class Param{
		public String className;
		public String catalogId;
		public String goodsId;
	}
	/**
	 * Each line splits at its first '='. For example, "className=Foo\ngoodsId=7" becomes
	 * {"className":"Foo","goodsId":"7"}. A line without '=' makes substring throw; the empty catch
	 * then ends the tap with nothing launched.
	 */
	void onConvertViewClick(final AccountBoxchargeMenuInfo info) {
		try {
			//把每行 key=value 形式的参数拼成json
			String jsonStr = "{";
			String[] params = info.actionParameter.split("\n");
			for (int i = 0; i < params.length; i++) {
				int index = params[i].indexOf("=");
				if (i == 0) {
					jsonStr = jsonStr + "\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
				} else {
					jsonStr = jsonStr + ",\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
				}
			}
			jsonStr = jsonStr + "}";
			Intent intent = new Intent();
			final Param param = new Gson().fromJson(jsonStr, Param.class);
			// A className opens that activity under the ui package. Otherwise the catalogId
			// decides: the phone catalog ("9" when Config.curVersion is IS_ALPHA, else "12") and
			// the data catalog "3" both go through getIsp, and any other catalog opens the goods
			// detail screen if goodsId is set, or the product list if not.
			if (!TextUtils.isEmpty(param.className)){
				intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui." + param.className);
			}else{
				String catalogIdPhone;
				if(Config.curVersion == Config.IS_ALPHA){
					catalogIdPhone = "9";
				}else{
					catalogIdPhone = "12";
				}
				String catalogIdLiuliang;
				if(Config.curVersion == Config.IS_ALPHA){
					catalogIdLiuliang = "3";
				}else{
					catalogIdLiuliang = "3";
				}
				if (catalogIdPhone.equals(param.catalogId)) {
					getIsp(param);
				}else if(catalogIdLiuliang.equals(param.catalogId)){
					getIsp(param);
				}else{
					if (TextUtils.isEmpty(param.goodsId)) {
						intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
					} else {
						intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
					}
				}
			}
			// These extras are added whatever branch chose the target.
			if (!TextUtils.isEmpty(param.catalogId)) {
				intent.putExtra("catalogId", param.catalogId);
			}
			if (!TextUtils.isEmpty(param.goodsId)) {
				intent.putExtra("goodsId", param.goodsId);
				intent.putExtra("goodsName", info.name);
			}
			// The account extra is added only after setAccount has supplied an account.
			if(currentAccount != null){
				intent.putExtra("account", currentAccount.chargeAccount);
			}
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Asks for the carrier of currentAccount.chargeAccount, which must be set. The detail screen
	 * opens, with type "1" and the carrier text, only when province plus isp contains one of the
	 * three listed carrier names; otherwise a toast is shown. A failed request, or a response with
	 * no data, does nothing.
	 */
	private void getIsp(final Param param) {
		GoodShelf3Manager.getPhoneISP(currentAccount.chargeAccount, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				PhoneIspResponse response = new Gson().fromJson(result, PhoneIspResponse.class);
				if(response!=null && response.data!=null){
					String address = response.data.province+response.data.isp;
					if(address.contains("电信") || address.contains("移动") || address.contains("联通")){
						Intent intent = new Intent();
						intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
						intent.putExtra("isp", address);
						intent.putExtra("type", "1");
						intent.putExtra("catalogId", param.catalogId);
						intent.putExtra("account", currentAccount.chargeAccount);
						intent.putExtra("goodsId", param.goodsId);
						context.startActivity(intent);
					}else{
						CommToast.showToast(context,  "未知归属地");
					}
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	public class ViewHoder {
		TextView recharge_tv;//名字
		ImageView recharge_iv;//图标
		View recharge_line;//竖线
	}
}
