/*
 * Binds a list of par-value entries to rows that show each entry's name and, when one is set, a
 * discount label. getView reuses the convert view and its tag holder when one is passed, and
 * inflates a new row otherwise.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_Parinfo;

import java.util.List;

public class AccountBox5_MyChargeParinfoListAdapter extends BaseAdapter{

	Context context;
	List<AccountBox5_Parinfo> list;
	
	public AccountBox5_MyChargeParinfoListAdapter(Context context,List<AccountBox5_Parinfo> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View con, ViewGroup parent) {
		View view = con;
		ViewHoder viewHoder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.accountbox5_mychargelist_parinfo, null);
			viewHoder = new ViewHoder();
			viewHoder.tv_parvalue = (TextView) view.findViewById(R.id.tv_parvalue);
			viewHoder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
			view.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) view.getTag();
		}
		// Position is below list.size(), since getCount reports that size.
		final AccountBox5_Parinfo parinfo = list.get(position);
		// An empty name leaves tv_parvalue as it was.
		if (!TextUtils.isEmpty(parinfo.parvalueName)) {
			viewHoder.tv_parvalue.setText(parinfo.parvalueName);
		}
		if (!TextUtils.isEmpty(parinfo.discount)) {
			viewHoder.tv_discount.setVisibility(View.VISIBLE);
			//打折签面价
			String str = parinfo.discount.replace(" ", "").trim();
			// replace drops every space, so " 9.5 off " shows as "9.5off".
			viewHoder.tv_discount.setText(str);
		} else {
			// GONE takes the label out of the layout, so an entry with no discount shows no
			// leftover label.
			viewHoder.tv_discount.setVisibility(View.GONE);
		}
		return view;
	}
	
	public class ViewHoder {
		//面值名称、折扣签面价
		TextView tv_parvalue,tv_discount;
	}
}
