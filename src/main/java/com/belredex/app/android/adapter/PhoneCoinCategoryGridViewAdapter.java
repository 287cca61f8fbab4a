/*
 * Grid adapter for denomination choices: each cell shows a goods item's parvalue followed by a
 * fixed count suffix, a divider drawable on its right except in every third cell, and orange text
 * with a visible check image on the selected position. setSelected and setList only store values,
 * so the caller must refresh the grid afterwards.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.QQCoinGoods;

import java.util.List;

public class PhoneCoinCategoryGridViewAdapter extends BaseAdapter
{

	private List<QQCoinGoods> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first cell is highlighted until setSelected runs; a value outside the
	 * list highlights no cell.
	 */
	private int selected;

	public PhoneCoinCategoryGridViewAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public PhoneCoinCategoryGridViewAdapter(Context context, List<QQCoinGoods> list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelected(int position)
	{
		selected = position;
	}

	public void setList(List<QQCoinGoods> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reads the list before inflating; getCount returns 0 for a null list, so this is reached
		// only when the list is set.
		QQCoinGoods qcoin = list.get(position);

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_qq_coin_category, null);
		}

		TextView category = (TextView) convertView.findViewById(R.id.qq_coin_category);
		ImageView selectedImage = (ImageView) convertView.findViewById(R.id.chong_selected_imageview);

		category.setText(qcoin.parvalue + "个");

		// Assumes three columns: positions 2, 5 and 8 give (position + 1) % 3 == 0 and drop the
		// right-edge divider.
		if ((position + 1) % 3 == 0)
		{
			category.setCompoundDrawables(null, null, null, null);
		} else
		{
			Drawable drawable = context.getResources().getDrawable(R.drawable.chong_denomination_divide);
			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			category.setCompoundDrawables(null, null, drawable, null);
		}

		// Both branches set colour and visibility so a recycled cell never keeps an earlier
		// highlight.
		if (selected == position)
		{
			category.setTextColor(context.getResources().getColor(R.color.font_orange));
			selectedImage.setVisibility(View.VISIBLE);
		} else
		{
			category.setTextColor(context.getResources().getColor(R.color.font_gray));
			selectedImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
