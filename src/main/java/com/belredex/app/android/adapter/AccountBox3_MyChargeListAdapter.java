/*
 * Shows the user's own charge entries as rows with a name, a par value and an image. Row children
 * are cached in a ViewHoder stored as the row's tag. Each row's root view is tagged with its entry
 * and wired to one listener passed in by the caller, so the listener finds the tapped entry
 * through the clicked view's getTag().
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox3_MyChargeMenuInfo;
import com.belredex.app.android.utils.GlideUtil;

import java.util.List;

public class AccountBox3_MyChargeListAdapter extends BaseAdapter {
	public List<AccountBox3_MyChargeMenuInfo> myChargeList;
	/**
	 * A single listener shared by every row; it receives the rootview whose tag is that row's
	 * AccountBox3_MyChargeMenuInfo.
	 */
	View.OnClickListener onClickListener;
	Context context;

	public AccountBox3_MyChargeListAdapter(Context context,
			List<AccountBox3_MyChargeMenuInfo> myChargeList,
			View.OnClickListener onClickListener) {
		super();
		this.myChargeList = myChargeList;
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return myChargeList.size();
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
		// Children are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_accountbox3_mychargelist, null);
			hoder = new ViewHoder();
			hoder.mycharge_img = (ImageView) convertView
					.findViewById(R.id.mycharge_img);
			hoder.mycharge_name = (TextView) convertView
					.findViewById(R.id.mycharge_name);

			hoder.mycharge_tag = (TextView) convertView
					.findViewById(R.id.mycharge_tag);

			hoder.mycharge_value = (TextView) convertView
					.findViewById(R.id.mycharge_value);

			hoder.mycharge_buy = (RelativeLayout) convertView
					.findViewById(R.id.mycharge_buy);
			hoder.rootview = convertView.findViewById(R.id.rootview);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		final AccountBox3_MyChargeMenuInfo menuInfo = myChargeList.get(position);

		hoder.mycharge_name.setText(menuInfo.name);

		// parvalueName is displayed as given, with no formatting.
		hoder.mycharge_value.setText(menuInfo.parvalueName);
		
		// The default drawable is the placeholder while imageUrl loads.
		GlideUtil.displayImage(context, menuInfo.imageUrl, hoder.mycharge_img, R.drawable.ico_accountbox_default);

		// The tag is reset on every bind because a recycled row would otherwise still carry the
		// previous entry and a click would report the wrong item.
		hoder.rootview.setTag(menuInfo);
		hoder.rootview.setOnClickListener(onClickListener);

		return convertView;
	}

	public class ViewHoder {
		ImageView mycharge_img;
		TextView mycharge_name;

		TextView mycharge_tag;

		TextView mycharge_value;

		RelativeLayout mycharge_buy;
		View rootview;
	}
}
