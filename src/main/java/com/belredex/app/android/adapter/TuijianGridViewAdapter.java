/*
 * Binds recommendation grid cells from a list of QQCoinGoods, showing each item's name and, when
 * its parvalue is all digits, a points figure of parvalue times 100. Names containing "Q" get one
 * background and divider pair, and all other names get another. A view handed back by the grid is
 * reused, but its child views are looked up again on each bind.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.QQCoinGoods;

import java.util.List;

public class TuijianGridViewAdapter extends BaseAdapter {

	private List<QQCoinGoods> list;
	private Context context;
	private LayoutInflater inflater;

	public TuijianGridViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public TuijianGridViewAdapter(Context context, List<QQCoinGoods> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged to redraw. A null list yields a count
	 * of zero.
	 */
	public void setList(List<QQCoinGoods> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QQCoinGoods column = list.get(position);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_tuijian, null);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		TextView name = (TextView) convertView.findViewById(R.id.tuijian_name);
		TextView jifen = (TextView) convertView.findViewById(R.id.tuijian_jifen);
		ImageView divide = (ImageView) convertView.findViewById(R.id.divide);
		name.setText(column.name);

		// 充话费时计算积分
		if (!TextUtils.isEmpty(column.parvalue)
				&& TextUtils.isDigitsOnly(column.parvalue)) {
			// For example, a parvalue of "50" gives 5000; an empty string is filtered by the
			// isEmpty check because isDigitsOnly accepts it.
			int num = Integer.parseInt(column.parvalue) * 100;
			jifen.setText(num + "");
		}

		// Q币推荐面背景以及分割线背景与普通充话费不同
		if (column.name != null && column.name.contains("Q")) {
			// The check is case-sensitive, so a name with only a lowercase "q" takes the phone
			// styling.
			ll.setBackgroundResource(R.drawable.rec_qq_bg);
			divide.setBackgroundResource(R.drawable.rec_qq_divide);
		} else {
			ll.setBackgroundResource(R.drawable.rec_phone_bg);
			divide.setBackgroundResource(R.drawable.rec_phone_divide);
		}

		return convertView;
	}
}
