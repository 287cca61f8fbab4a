/*
 * Shows a list of Activity entries as image cards for an Android list view, each with name, time
 * span, a status badge and, for running or ended entries, a participant count. Both constructors
 * size the card image from the screen width at a fixed 680:1440 height ratio, and getView applies
 * that size only when it inflates a new row, since recycled rows keep their layout params. Images
 * load through the shared ImageLoader with options built from the act_default drawable. Row views
 * are cached in a ViewHolder stored in each row's tag.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.Activity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Activity> addesclist;
	/**
	 * Screen width in pixels, used as every card image's width.
	 */
	int width;
	/**
	 * Card image height derived from width; see the constructors for the ratio.
	 */
	int tempHeight;

	private DisplayImageOptions options;

	/**
	 * The context must be an android.app.Activity, as the cast for the window manager throws
	 * otherwise.
	 */
	public ActivityListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		options = Util.getOptions(R.drawable.act_default);
        WindowManager wm = ((android.app.Activity)this.context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        float x = 680.0f/1440.0f;
        // This constructor also scales by 0.9: a 1080 pixel wide screen gives about 1080 × 0.4722
        // × 0.9 ≈ 459 pixels.
        tempHeight = (int)(width*x*0.9);
	}

	public ActivityListAdapter(Context context, List<Activity> addesclist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.addesclist = addesclist;
		
		options = Util.getOptions(R.drawable.act_default);
        WindowManager wm = ((android.app.Activity)this.context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        float x = 680.0f/1440.0f;
        // Without the 0.9 factor, a 1080 pixel wide screen gives a height of about 510 pixels.
        tempHeight = (int)(width*x);
	}

	@Override
	public int getCount() {
		// A null list yields no rows, so getView never reads it.
		return addesclist == null ? 0 : addesclist.size();
	}

	/**
	 * Swaps the list reference without notifying; call notifyDataSetChanged to redraw.
	 */
	public void setAddesclist(List<Activity> addesclist) {
		this.addesclist = addesclist;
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

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.act_image_img);
			// The cast requires the image's parent in item_activity to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.image.getLayoutParams();
			params.width = width;
			params.height = tempHeight;
			viewHolder.image.setLayoutParams(params);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.topGapLL = (LinearLayout) convertView.findViewById(R.id.frag_act_gap_top_ll);
			viewHolder.bottomGapLL = (LinearLayout) convertView.findViewById(R.id.frag_act_gap_bottom_ll);
			viewHolder.bottomLine2LL = (LinearLayout) convertView.findViewById(R.id.frag_act_bottom_line_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves every field as the recycled row had it.
		Activity jiFenDetail = addesclist.get(position);
		if (jiFenDetail != null) {
			// The top gap is hidden in both branches, so it is gone on every row.
			if(position == 0) {
				viewHolder.topGapLL.setVisibility(View.GONE);
			} else {
				viewHolder.topGapLL.setVisibility(View.GONE);
			}
			
			// The second bottom line shows between rows and is hidden only under the final one.
			if(position == (addesclist.size()-1)) {
				viewHolder.bottomLine2LL.setVisibility(View.GONE);
			} else {
				viewHolder.bottomLine2LL.setVisibility(View.VISIBLE);
			}

			viewHolder.name.setText(jiFenDetail.Name);
			// Takes the first ten characters of each time string and joins them with 至; a string
			// shorter than ten characters makes substring throw.
			viewHolder.time.setText(jiFenDetail.StartTime.substring(0, 10) + "至" + jiFenDetail.EndTime.substring(0, 10));
			ImageLoader.getInstance().displayImage(jiFenDetail.ImageUrl, viewHolder.image, options);

			// status => "0"未开始 "1"进行中  "2"已结束
			if ("0".equalsIgnoreCase(jiFenDetail.StatusCode)) {
				viewHolder.status.setText("未开始");
				viewHolder.count.setVisibility(View.GONE);
				viewHolder.status.setBackgroundResource(R.drawable.event_corner_ed);
			} else if ("1".equalsIgnoreCase(jiFenDetail.StatusCode)) {
				viewHolder.status.setText("进行中");
				viewHolder.status.setBackgroundResource(R.drawable.event_corner_ing);
				viewHolder.count.setVisibility(View.VISIBLE);
				// Html.fromHtml turns the font tag into a coloured span, so only the JoinCount
				// number is shown in red.
				viewHolder.count.setText(Html.fromHtml("已有<font color='#cd271d'>" + jiFenDetail.JoinCount + "</font>人参与"));

			} else if ("2".equalsIgnoreCase(jiFenDetail.StatusCode)) {
				viewHolder.status.setText("己结束");
				viewHolder.status.setBackgroundResource(R.drawable.event_corner_ed);
				viewHolder.count.setVisibility(View.VISIBLE);
				viewHolder.count.setText(Html.fromHtml("已有<font color='#cd271d'>" + jiFenDetail.JoinCount + "</font>人参与"));
			}

		}

		return convertView;
	}

	// -------------------viewholder类...start---------------------
	class ViewHolder {
		TextView name;
		ImageView image;
		TextView status;
		TextView time;
		TextView count;
		LinearLayout topGapLL;
		LinearLayout bottomLine2LL;
		LinearLayout bottomGapLL;
	}
	// -------------------viewholder类...end---------------------

}
