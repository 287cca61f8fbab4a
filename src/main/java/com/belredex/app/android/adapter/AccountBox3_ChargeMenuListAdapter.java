/*
 * Shows a list of charge-menu entries, one row per entry, with the entry's name and an icon loaded
 * through GlideUtil. Each row is inflated once. Its child views are cached in a ViewHoder stored
 * as the row's tag, so a recycled row is only re-bound. The adapter keeps the caller's list
 * reference, not a copy.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox3_ChargeMenu;
import com.belredex.app.android.utils.GlideUtil;

import java.util.List;

public class AccountBox3_ChargeMenuListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy; getCount and getView read it directly, so it must be
	 * non-null, and changes to it show up the next time the list is laid out.
	 */
	public List<AccountBox3_ChargeMenu> chargeMenuList;

	Context context;

	public AccountBox3_ChargeMenuListAdapter(Context context,
			List<AccountBox3_ChargeMenu> chargeMenuList) {
		super();
		this.chargeMenuList = chargeMenuList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return chargeMenuList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// A null convertView means the ListView has no recycled row to hand back; only then is the
		// layout inflated and its children looked up once into the holder.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_accountbox3_chargemenulist, null);
			hoder = new ViewHoder();
			hoder.recharge_img = (ImageView) convertView
					.findViewById(R.id.recharge_img);
			
			hoder.recharge_name = (TextView) convertView
					.findViewById(R.id.recharge_name);

			
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		// The position indexes straight into chargeMenuList, so the list must still hold at least
		// as many entries as getCount reported.
		final AccountBox3_ChargeMenu menuInfo = chargeMenuList.get(position);

		hoder.recharge_name.setText(menuInfo.name);
		
		// The default drawable is handed to GlideUtil along with the icon URL, so the row has an
		// image to show while the icon loads or if iconUrl is empty.
		GlideUtil.displayImage(context, menuInfo.iconUrl, hoder.recharge_img, R.drawable.ico_accountbox_default);
		

		return convertView;
	}

	public class ViewHoder {
		ImageView recharge_img;
		TextView recharge_name;
	}
}
