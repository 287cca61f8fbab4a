/*
 * Binds a list of QQCoinGoods entries to rows that show the amount with its unit and a price in
 * yuan, and highlights best-value rows. The flag string given at construction picks the highlight
 * rule: for "Q币" both rateRank and priceRank must be 1, otherwise isMin must be 1. Rows are reused
 * through a ViewHolder kept in each row's tag. setStringList swaps the data without asking the
 * list view to redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Q币比价卖家适配器
 */
public class QQComparePriceAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Starts empty, so an adapter built with the one-argument constructor reports zero rows until
	 * setStringList is called.
	 */
	private ArrayList<QQCoinGoods> list = new ArrayList<QQCoinGoods>();

	/**
	 * Stays null with the one-argument constructor; "Q币".equals(null) is false, so such an adapter
	 * uses the isMin rule.
	 */
	private String mFlagStr;

	public QQComparePriceAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public QQComparePriceAdapter(BaseActivity context,
			ArrayList<QQCoinGoods> SkuList, String flagStr) {
		this.list = SkuList;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.mFlagStr = flagStr;
	}

	@Override
	public int getCount() {
		// A null list, from the three-argument constructor or from setStringList, counts as zero
		// rows.
		return list == null ? 0 : list.size();
	}

	public void setStringList(ArrayList<QQCoinGoods> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the QQCoinGoods entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a freshly inflated row looks up its three views; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_qq_compare, null);

			viewHolder = new ViewHolder();

			viewHolder.choiceTextview = (TextView) convertView
					.findViewById(R.id.choice_textview);
			viewHolder.choiceCutTv = (TextView) convertView
					.findViewById(R.id.choice_cut_tv);
			viewHolder.choiceMostValueTv = (TextView) convertView
					.findViewById(R.id.qq_com_label_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		QQCoinGoods goods = list.get(position);
		// A null entry skips binding, so a recycled row keeps the text and colors of the row it
		// showed before.
		if (goods != null) {
			viewHolder.choiceTextview.setText(goods.amount + goods.unit);
			viewHolder.choiceCutTv.setText(goods.price + "元");
			// Every branch below sets the label visibility and both text colors, so a recycled row
			// cannot carry a highlight over from its previous position.
			if ("Q币".equals(mFlagStr)) {
				// Q币栏：汇率与价格均排第一时标为最超值
				if (goods.rateRank == 1 && goods.priceRank == 1) {
					viewHolder.choiceMostValueTv.setVisibility(View.VISIBLE);
					viewHolder.choiceTextview.setTextColor(context
							.getResources()
							.getColor(R.color.new_com_ori_color));
					viewHolder.choiceCutTv.setTextColor(context.getResources()
							.getColor(R.color.new_com_ori_color));
				} else {
					viewHolder.choiceMostValueTv.setVisibility(View.GONE);
					viewHolder.choiceTextview.setTextColor(context
							.getResources().getColor(
									R.color.new_black_text_color));
					viewHolder.choiceCutTv.setTextColor(context.getResources()
							.getColor(R.color.new_gray_text_color));
				}
			} else {
				// 其他栏：isMin 为 1 时标为最超值
				if (goods.isMin == 1) {
					viewHolder.choiceMostValueTv.setVisibility(View.VISIBLE);
					viewHolder.choiceTextview.setTextColor(context
							.getResources()
							.getColor(R.color.new_com_ori_color));
					viewHolder.choiceCutTv.setTextColor(context.getResources()
							.getColor(R.color.new_com_ori_color));
				} else {
					viewHolder.choiceMostValueTv.setVisibility(View.GONE);
					viewHolder.choiceTextview.setTextColor(context
							.getResources().getColor(
									R.color.new_black_text_color));
					viewHolder.choiceCutTv.setTextColor(context.getResources()
							.getColor(R.color.new_gray_text_color));
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView choiceTextview;
		TextView choiceCutTv;
		TextView choiceMostValueTv;
	}

}
