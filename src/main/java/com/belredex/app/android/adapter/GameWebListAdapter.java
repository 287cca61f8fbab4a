/*
 * Binds a list of ColumnWeb game entries to rows of item_game_list for a ListView, keeping each
 * row's child views in a ViewHolder set as its tag. Entries whose Abbr equals "热门游戏" use the
 * rl_comm layout with an icon fetched by Universal Image Loader, and every other entry uses rl_hot
 * with only its name. getAlpha turns each Abbr into a section key. getView shows a header where
 * that key changes from the previous row, and getPositionForSection searches rows by the same key.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.ColumnWeb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class GameWebListAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * getView reads rows from this list by position. A null list yields a count of zero, and the
	 * list can be swapped by setColumnList or the second constructor.
	 */
	private ArrayList<ColumnWeb> contactList = new ArrayList<ColumnWeb>();
	private LayoutInflater inflater;
	DisplayImageOptions options;

	public GameWebListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The same placeholder drawable covers loading, an empty URI and failure, and bitmaps are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.order_list_default)
				.showImageForEmptyUri(R.drawable.order_list_default)
				.showImageOnFail(R.drawable.order_list_default).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	public GameWebListAdapter(Context context, ArrayList<ColumnWeb> contactList) {
		this.contactList = contactList;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.order_list_default)
				.showImageForEmptyUri(R.drawable.order_list_default)
				.showImageOnFail(R.drawable.order_list_default).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return contactList == null ? 0 : contactList.size();
	}

	/**
	 * Replaces the reference only, so the ListView shows the new rows once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setColumnList(ArrayList<ColumnWeb> contactList) {
		this.contactList = contactList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Views are looked up only when a row is inflated, and recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game_list, null);
			viewHolder = new ViewHolder();
			viewHolder.alphaTextView = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.gameNameTextView = (TextView) convertView
					.findViewById(R.id.game_name);
			viewHolder.gameName_TextView = (TextView) convertView
					.findViewById(R.id.game_name_);
			viewHolder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
			viewHolder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rl_comm);
			viewHolder.rlHot = (RelativeLayout) convertView.findViewById(R.id.rl_hot);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ColumnWeb column = contactList.get(position);
		String name = column.ColumnName;

		// Keeps the text before the first "(", so "Chess(online)" gives "Chess". ColumnName must
		// not be null.
		if (name.contains("(")) {
			name = name.substring(0, name.indexOf("("));
		}

		// Each branch sets both layouts' visibility, since a recycled row may still show the other
		// layout.
		if ("热门游戏".equalsIgnoreCase(column.Abbr)) {
			viewHolder.rlHot.setVisibility(View.GONE);
			viewHolder.rlComment.setVisibility(View.VISIBLE);
			viewHolder.gameName_TextView.setText(name);
			ImageLoader.getInstance().displayImage(column.Img, viewHolder.gameIcon,
					options);
		} else {
			viewHolder.rlHot.setVisibility(View.VISIBLE);
			viewHolder.rlComment.setVisibility(View.GONE);
			viewHolder.gameNameTextView.setText(name);
		}
		// Show the section header only when the section differs from the previous item's
		String currentStr = getAlpha(column.Abbr);
		String previewStr;
		// For row 0 the comparison value is " ", which getAlpha never returns, so the first row
		// always gets a header. For example, Abbrs "dice", "dart", "go" show headers D, none, G.
		if ((position - 1) >= 0) {
			previewStr = getAlpha(contactList.get(position - 1).Abbr);
		} else {
			previewStr = " ";
		}
		if (!previewStr.equals(currentStr)) {

			viewHolder.alphaTextView.setVisibility(View.VISIBLE);
			viewHolder.alphaTextView.setText(currentStr);
			if (currentStr.equals("热门游戏")) {
				viewHolder.alphaTextView.setTextColor(Color.parseColor("#fdc531"));
				viewHolder.gameName_TextView.setText(name);
			} else {
				viewHolder.alphaTextView.setTextColor(Color.parseColor("#b1b1b1"));
				viewHolder.gameNameTextView.setText(name);
			}

		} else {
			// Hiding is explicit because a recycled row may have shown a header before.
			viewHolder.alphaTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Looks at the first character after trimming. An ASCII letter gives that letter upper-cased
	 * ("dice" gives "D"), "热" gives "热门游戏", and null, blank or any other start gives "#".
	 */
	private String getAlpha(String str) {
		String alpha = "#";
		if (str == null) {
			alpha = "#";
		} else {
			if (str.trim().length() == 0) {
				alpha = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);

				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					alpha = (c + "").toUpperCase();
				} else if ("热".equals(String.valueOf(c))) {
					alpha = "热门游戏";
				} else {
					alpha = "#";
				}
			}
		}
		return alpha;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans rows in order for the first key whose first char equals the section code. For example,
	 * 'D' matches Abbrs starting with d or D and '#' matches non-letter starts. Returns -1 if none
	 * match.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < contactList.size(); i++) {
			char first = getAlpha(contactList.get(i).Abbr).charAt(0);
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView alphaTextView;
		TextView gameNameTextView;
		TextView gameName_TextView;
		TextView contactsPhoneTextView;
		ImageView gameIcon;
		RelativeLayout rlHot;
		RelativeLayout rlComment;
	}

}
