/*
 * Binds a list of AccontBox1_AccountData entries to select_account_item rows, showing each entry's
 * charge account, image and a service/remark label, plus a mark on the row chosen with setSelect
 * when isShowSelect is true. For entries whose accountBoxId is "1", getView also calls getQQInfo.
 * Its callback decodes the reply, parses it with Gson into QQInfoResponse, writes the avatar and
 * nickname back into that same entry, and then refreshes the holder of that row. The written
 * values stay in the list objects, so a later getView shows them before any new reply arrives.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.AccountBox1_GetAccountsByGoodsIdResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountBox4_SelectAccountAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument, which may be null; getCount then reports 0 rows.
	 */
	private List<AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData> list = new ArrayList<AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData>();
	private Context context;
	DisplayImageOptions option ;
	/**
	 * When false, every row hides the mark whatever selectIndex holds.
	 */
	boolean isShowSelect = false;
	public AccountBox4_SelectAccountAdapter(
			Context context,
			List<AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData> list, boolean isShowSelect) {
		super();
		this.list = list;
		this.context = context;
		this.isShowSelect = isShowSelect;
		// Built once and reused for every image load, including the avatar swap inside getQQInfo.
		option= Util.getRoundOptions(Util.dip2px(context, 4),R.drawable.ico_accountbox_default);
	}
	/**
	 * The default of -1 matches no position, so no row is marked until setSelect is called;
	 * setSelect only stores the index, so the list shows it only after the owner refreshes the
	 * adapter.
	 */
	int selectIndex = -1;
	public void setSelect(int index) {
		this.selectIndex = index;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list is not reordered.
		return position;
	}
	@Override
	public View getView(int position, View con, ViewGroup parent) {
		// A fresh view is inflated every time; recycled views are not reused
		View convertView = null;
		// Because convertView starts as null, the inflate branch always runs, and each row gets
		// its own ViewHolder that getQQInfo can later write into.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_account_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_account=(ImageView) convertView.findViewById(R.id.img_account);
			viewHolder.text_account=(TextView) convertView.findViewById(R.id.text_account);
			viewHolder.text_remark=(TextView) convertView.findViewById(R.id.text_remark);
			viewHolder.iv_select=(ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData accountInfo=getItem(position);
		viewHolder.text_account.setText(accountInfo.chargeAccount);
		// Shows the stored image first; getQQInfo may replace it once its reply arrives.
		ImageLoader.getInstance().displayImage(accountInfo.selectUserImage,viewHolder.img_account,option);
		// equals is called on accountBoxId, so it must not be null for any entry.
		if(accountInfo.accountBoxId.equals("1")){
			getQQInfo(viewHolder,accountInfo);
		}

		// With serviceName "A" and remarkName "B" the label reads "A/B"; with an empty remark it
		// reads "A".
		if(TextUtils.isEmpty(accountInfo.remarkName)){
			viewHolder.text_remark.setText(accountInfo.serviceName);
		}else{
			viewHolder.text_remark.setText(accountInfo.serviceName +"/"+accountInfo.remarkName);
		}
		if(isShowSelect){
			if(selectIndex == position) {
				viewHolder.iv_select.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_select.setVisibility(View.GONE);
			}
		}else{
			viewHolder.iv_select.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_account;
		TextView text_account;
		TextView text_remark;
		ImageView iv_select;
	}
	/**
	 * Requests data for account.chargeAccount and, on success, updates both the entry and the
	 * given holder's image and label. A failure or an empty result leaves the row as getView bound
	 * it.
	 */
	public void getQQInfo(final ViewHolder holder,final AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData account) {
		GoodShelfManager.getQQInfo(context,
				account.chargeAccount,new GoodShelfManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					// The reply is first decoded with Base64.decode, and the resulting text is
					// then parsed as QQInfoResponse JSON.
					String result1=new String(Base64.decode(result));
					Gson gson = new Gson();
					QQInfoResponse obj = gson.fromJson(result1, QQInfoResponse.class);
					// Nothing changes unless the code equals the string "10000" and data is
					// present.
					if (obj != null && "10000".equals(obj.code) && obj.data != null) {
						// The avatar replaces selectUserImage only for entries whose userQQIcon is
						// "1".
						if ("1".equals(account.userQQIcon)) {
							account.selectUserImage = obj.data.avatar;
							ImageLoader.getInstance().displayImage(account.selectUserImage, holder.img_account, option);
						}
						if (TextUtils.isEmpty(account.remarkName)) {
							// The nickname is saved as remarkName only when no remark exists. If
							// the nickname is also empty, the label falls back to serviceName
							// alone.
							account.remarkName=obj.data.nickName;
							if (!TextUtils.isEmpty(account.remarkName)) {
								holder.text_remark.setText(account.serviceName + "/" + account.remarkName);
							} else {
								holder.text_remark.setText(account.serviceName);
							}
						}else{
							holder.text_remark.setText(account.serviceName + "/" + account.remarkName);
						}
					}
				}
			}

			@Override
			public void onFailure() {

			}

		});
	}
}
