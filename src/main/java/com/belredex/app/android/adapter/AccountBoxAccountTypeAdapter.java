/*
 * Lists account types as rows with a rounded icon and a name, each loaded from an
 * AccountBox1_AccountType entry. It reuses row views through a tag-held ViewHolder and loads icons
 * with the image loader.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountBoxAccountTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor argument; getCount treats a null list as zero rows.
	 */
	private List<AccountBox1_AccountType> list = new ArrayList<AccountBox1_AccountType>();
	private Context context;
	DisplayImageOptions option;

	public AccountBoxAccountTypeAdapter(Context context,List<AccountBox1_AccountType> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Built once, with 4dp rounded corners and ico_default as the placeholder.
		option = Util.getRoundOptions(Util.dip2px(context, 4),R.drawable.ico_default);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public AccountBox1_AccountType getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.num_img = (ImageView) convertView
					.findViewById(R.id.img_number_type);
			viewHolder.num_name = (TextView) convertView
					.findViewById(R.id.text_number_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AccountBox1_AccountType accountInfo = getItem(position);
		// Rows are recycled, so every bind must load the icon again to replace whatever image the
		// reused view held.
		ImageLoader.getInstance().displayImage(accountInfo.iconUrl, viewHolder.num_img, option);
		viewHolder.num_name.setText(accountInfo.name);
		return convertView;
	}

	class ViewHolder {
		ImageView num_img;
		TextView num_name;
	}
}
