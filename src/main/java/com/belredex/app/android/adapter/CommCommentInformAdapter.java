/*
 * Backs a single-choice list of report reasons, where each row shows a reason's content and a
 * divider on every row but the last. Only the row whose position equals currentSelect shows a
 * check mark. Tapping a row stores its position and calls notifyDataSetChanged, so every visible
 * row rebinds and the mark moves. getResonInfo then hands the chosen entry to the caller.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.Comment_CommentReportReasonResponse.Comment_CommentReportReasonInfo;

import java.util.List;

public class CommCommentInformAdapter extends BaseAdapter {

	Context context;
	List<Comment_CommentReportReasonInfo> list;
	/**
	 * Starts at 0, so the first reason is marked, and is what getResonInfo returns, before any
	 * tap.
	 */
	int currentSelect = 0;

	public CommCommentInformAdapter(Context context, List<Comment_CommentReportReasonInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Reads the list at currentSelect, so the list must hold at least one entry when this is
	 * called.
	 */
	public Comment_CommentReportReasonInfo getResonInfo() {
		return list.get(currentSelect);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_commcommentinform, null);
			hoder = new ViewHoder();
			hoder.line = convertView.findViewById(R.id.line);
			hoder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			hoder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		Comment_CommentReportReasonInfo reasonInfo = list.get(position);

		// Hides the divider under the last row only; in a 3-item list, position 2 has none.
		if (position == list.size() - 1) {
			hoder.line.setVisibility(View.GONE);
		} else {
			hoder.line.setVisibility(View.VISIBLE);
		}

		hoder.tv_reason.setText(reasonInfo.content);

		if (currentSelect == position) {
			hoder.iv_selected.setVisibility(View.VISIBLE);
		} else {
			hoder.iv_selected.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled row always reports the position
		// it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentSelect = position;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHoder {
		View line;
		TextView tv_reason;
		ImageView iv_selected;
	}
}
