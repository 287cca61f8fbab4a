/*
 * Lists the QQ services in a GoodShelf6_QQInfoResponse. Each row shows the service name, its
 * end_time as yyyy-MM-dd followed by an expiry suffix, a year marker when year_expire is positive,
 * and a refresh button. Tapping refresh hides the date and button, shows a spinning loader, then
 * forwards the click to the listener given in the constructor. Every bind puts the row back into
 * its normal, non-loading state, so the spinner stops the next time the list is redrawn.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AccountBox4_QQServiceListAdapter extends BaseAdapter {
	/**
	 * May be null, which gives an empty list; when non-null, its service list must be non-null
	 * too.
	 */
	GoodShelf6_QQInfoResponse qqInfoResponse;

	Context context;
	OnClickListener onClickListener;

	public AccountBox4_QQServiceListAdapter(Context context,
			GoodShelf6_QQInfoResponse qqInfoResponse,
			OnClickListener onClickListener) {
		super();
		this.qqInfoResponse = qqInfoResponse;
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// Only the response is null-checked, not its service list.
		return qqInfoResponse == null ? 0 : qqInfoResponse.service.size();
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
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_accountbox4_qqinfo, null);
			hoder = new ViewHoder();
			hoder.item_qqservice_name = (TextView) convertView
					.findViewById(R.id.item_qqservice_name);
			hoder.item_qqservice_value = (TextView) convertView
					.findViewById(R.id.item_qqservice_value);

			hoder.btn_item_qqservice_refresh = (ImageView) convertView
					.findViewById(R.id.btn_item_qqservice_refresh);

			hoder.item_qqservice_nian = (TextView) convertView
					.findViewById(R.id.item_qqservice_nian);

			hoder.item_qqservice_loading = (ImageView) convertView
					.findViewById(R.id.item_qqservice_loading);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		// The position indexes directly into the service list, so it must not shrink between
		// getCount and getView.
		GoodShelf6_QQInfoResponse.QQService qqService = qqInfoResponse.service
				.get(position);
		hoder.item_qqservice_name.setText(qqService.service_name);
		// A fresh formatter is built for each row. Parsing and then formatting again keeps only
		// the leading yyyy-MM-dd part, because DateFormat.parse(String) reads from the start of
		// the text and ignores anything after the match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			hoder.item_qqservice_value.setText(formatter.format(formatter
					.parse(qqService.end_time)) + " 到期");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (qqService.year_expire > 0) {
			hoder.item_qqservice_nian.setVisibility(View.VISIBLE);
		} else {
			hoder.item_qqservice_nian.setVisibility(View.GONE);
		}
		// These lines reset any loading state: clearAnimation stops a spinner a recycled row may
		// still be running before the loader is hidden.
		hoder.item_qqservice_value.setVisibility(View.VISIBLE);
		hoder.btn_item_qqservice_refresh.setVisibility(View.VISIBLE);
		hoder.item_qqservice_loading.clearAnimation();
		hoder.item_qqservice_loading.setVisibility(View.GONE);
		// hoder is reassigned above, so a separate final copy is needed for the anonymous listener
		// to capture it.
		final ViewHoder hoder1 = hoder;
		// A new listener is attached on each bind so it refers to the holder of the row now being
		// shown.
		hoder.btn_item_qqservice_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hoder1.item_qqservice_value.setVisibility(View.GONE);
				hoder1.btn_item_qqservice_refresh.setVisibility(View.GONE);
				hoder1.item_qqservice_loading.setVisibility(View.VISIBLE);
				turnRound(hoder1.item_qqservice_loading);
				// The external listener receives the refresh button view; the spinner keeps
				// turning until the list is bound again.
				onClickListener.onClick(v);
			}
		});
		return convertView;
	}

	/**
	 * 旋转
	 */
	private void turnRound(View view) {
		// The view rotates one full turn about its own centre; 300 ms per turn at constant speed,
		// repeated until clearAnimation is called in getView.
		RotateAnimation ra = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(300);
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(Animation.INFINITE);
		view.startAnimation(ra);
	}

	public class ViewHoder {
		TextView item_qqservice_name;
		TextView item_qqservice_value;
		TextView item_qqservice_nian;

		ImageView btn_item_qqservice_refresh;
		ImageView item_qqservice_loading;
	}
}
