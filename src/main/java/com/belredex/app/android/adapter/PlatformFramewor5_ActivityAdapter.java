/*
 * Builds one pager page per activity in the list, filling the inflated view with the image, a
 * countdown to the start or end time, a "new" badge, comment and view counts and a reward-status
 * icon. instantiateItem reads the list at the given position, binds the view, adds it to the
 * container and returns the view itself as the page key, which isViewFromObject and destroyItem
 * rely on. Many child views get tags built from the activity id so they can be found by tag later.
 * Tapping a page posts refresh events on the default EventBus and opens login, a web page or a
 * React Native screen.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.CommComment_AllCommentActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class PlatformFramewor5_ActivityAdapter extends PagerAdapter {

	Context context;
	/**
	 * Held by reference: getCount and instantiateItem read it directly, so any change to this list
	 * must be followed by notifyDataSetChanged.
	 */
	List<PlatformFramework5_Activity> list;
	DisplayImageOptions option;

	public PlatformFramewor5_ActivityAdapter(Context context, List<PlatformFramework5_Activity> list) {
		this.list = list;
		this.context = context;
		option = Util.getOptions(true);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Log.i("adapterlog", "instantiateItem :" + position);
		// Inflated without a parent; it is attached to the container further down and returned as
		// the page key.
		View item = View.inflate(context, R.layout.platformframework5_activity_item, null);
		final RelativeLayout rl_activity = (RelativeLayout) item.findViewById(R.id.rl_activity);
		ImageView iv_img = (ImageView) item.findViewById(R.id.iv_img);
		ImageView iv_status = (ImageView) item.findViewById(R.id.iv_status);
		final ImageView iv_new = (ImageView) item.findViewById(R.id.iv_new);
		TextView tv_condition = (TextView) item.findViewById(R.id.tv_condition);
		TextView tv_comment = (TextView) item.findViewById(R.id.tv_comment);
		TextView tv_browse = (TextView) item.findViewById(R.id.tv_browse);
		TextView tv_day0 = (TextView) item.findViewById(R.id.tv_day0);
		TextView tv_day1 = (TextView) item.findViewById(R.id.tv_day1);
		TextView tv_hour0 = (TextView) item.findViewById(R.id.tv_hour0);
		TextView tv_hour1 = (TextView) item.findViewById(R.id.tv_hour1);
		TextView tv_minute0 = (TextView) item.findViewById(R.id.tv_minute0);
		TextView tv_minute1 = (TextView) item.findViewById(R.id.tv_minute1);
		TextView tv_second0 = (TextView) item.findViewById(R.id.tv_second0);
		TextView tv_second1 = (TextView) item.findViewById(R.id.tv_second1);
		TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
		TextView tv_status = (TextView) item.findViewById(R.id.tv_status);
		TextView tv_starttime = (TextView) item.findViewById(R.id.tv_starttime);
		LinearLayout ll_time = (LinearLayout) item.findViewById(R.id.ll_time);
		TextView tv_tips_yjs = (TextView) item.findViewById(R.id.tv_tips_yjs);
		LinearLayout ll_starttime = (LinearLayout) item.findViewById(R.id.ll_starttime);
		LinearLayout ll_comment = (LinearLayout) item.findViewById(R.id.ll_comment);// 评论图标
		LinearLayout ll_browse = (LinearLayout) item.findViewById(R.id.ll_browse);// 浏览
		final ImageView iv_activity_status = (ImageView) item.findViewById(R.id.iv_activity_status);

		// The pager only asks for positions from 0 to getCount()-1, so this lookup stays inside
		// the list.
		final PlatformFramework5_Activity activity = list.get(position);

		// The tag has the form "iv_activity_status_" plus the id, so this icon can be found by tag
		// for a given activity.
		iv_activity_status.setTag("iv_activity_status_" + activity.id);
		ImageLoader.getInstance().displayImage(activity.imageUrl, iv_img, option);

		// 根据是否为预加载，来判断是否显示下面的时间活动模块
		if (activity.groupCode.equals("2")) {// 等于2的时候，就是预告结束了，直接显示活动
			// The other time-based branches below never set ll_time back to VISIBLE, so a group
			// code of "2" keeps the countdown hidden.
			ll_time.setVisibility(View.GONE);
			tv_tips_yjs.setVisibility(View.VISIBLE);

		} else {// 设置时间
			ll_time.setVisibility(View.VISIBLE);
			tv_tips_yjs.setVisibility(View.GONE);
		}

		// Remaining time in milliseconds. It stays 0 when the activity has ended or has no end
		// time, so the countdown digits show formatTime(0).
		long day = 0;
		// Example: a start time two hours ahead sets "距开始：" and day = 7,200,000 ms; a start time
		// in the past falls through to the end-time check.
		if (Util.dateToLong(activity.minTime) > System.currentTimeMillis()) {// 显示开始
			iv_status.setImageResource(R.drawable.ico_prestart);
			tv_status.setText("距开始：");
			day = Util.dateToLong(activity.minTime) - System.currentTimeMillis();
		} else {// 结束，或者进行中
			if (!TextUtils.isEmpty(activity.maxTime)) {
				tv_status.setText("距结束：");
				if (Util.dateToLong(activity.maxTime) - System.currentTimeMillis() > 0) {// 显示进行中
					day = Util.dateToLong(activity.maxTime) - System.currentTimeMillis();
					iv_status.setImageResource(R.drawable.ico_starting);
				} else {
					iv_status.setImageResource(R.drawable.ico_isover);
				}
			} else {
				// With no end time, the countdown block is hidden and the start date is shown with
				// its weekday.
				ll_time.setVisibility(View.GONE);
				String strDate = Util.dateToYYYYMMDD(activity.minTime);
				tv_starttime.setText("开始时间：" + strDate + "(" + Util.getWeekOfDate(strDate) + ")");
				iv_status.setImageResource(R.drawable.ico_starting);
			}
		}
		// Each of the four parts must have at least two characters, because the first two
		// characters of each are split across the digit views.
		String[] times = Util.formatTime(day);
		tv_day0.setText(times[0].substring(0, 1));
		tv_day1.setText(times[0].substring(1, 2));
		tv_hour0.setText(times[1].substring(0, 1));
		tv_hour1.setText(times[1].substring(1, 2));
		tv_minute0.setText(times[2].substring(0, 1));
		tv_minute1.setText(times[2].substring(1, 2));
		tv_second0.setText(times[3].substring(0, 1));
		tv_second1.setText(times[3].substring(1, 2));

		// The digit tags include the activity id, so the countdown views of one page can be found
		// by tag and updated without rebuilding the page.
		tv_day0.setTag("tv_day0_" + activity.id);
		tv_day1.setTag("tv_day1_" + activity.id);
		tv_hour0.setTag("tv_hour0_" + activity.id);
		tv_hour1.setTag("tv_hour1_" + activity.id);
		tv_minute0.setTag("tv_minute0_" + activity.id);
		tv_minute1.setTag("tv_minute1_" + activity.id);
		tv_second0.setTag("tv_second0_" + activity.id);
		tv_second1.setTag("tv_second1_" + activity.id);
		iv_new.setTag("iv_new_" + activity.id);

		// The badge shows only if the group code is not "2", isNew is "1" and the preference flag
		// for this activity id and member id is false or missing.
		if ((!activity.groupCode.equals("2")) && activity.isNew.equals("1")
				&& !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false)) {
			iv_new.setVisibility(View.VISIBLE);
		} else {
			iv_new.setVisibility(View.GONE);
		}
		tv_condition.setVisibility(TextUtils.isEmpty(activity.enjoinText) ? View.GONE : View.VISIBLE);
		tv_condition.setText(activity.enjoinText);
		tv_comment.setTag("tv_comment_" + activity.id);
		if (!TextUtils.isEmpty(activity.commentCount)) {
			// Example: "1500" becomes 1.5 and then "1.5k". "1000" is not above the limit and shows
			// as "1000". An empty count leaves the layout's own text.
			if (Integer.valueOf(activity.commentCount) > 1000) {
				double count = (double) (Integer.valueOf(activity.commentCount) / 1000.0);
				DecimalFormat df = new DecimalFormat("#.0");
				tv_comment.setText(df.format(count) + "k");
			} else
				tv_comment.setText(activity.commentCount);
		}
		// Same k formatting as comments, except that a missing view count shows "0".
		if (!TextUtils.isEmpty(activity.viewCount)) {
			if (Integer.valueOf(activity.viewCount) > 1000) {
				double count = (double) (Integer.valueOf(activity.viewCount) / 1000.0);
				DecimalFormat df = new DecimalFormat("#.0");
				tv_browse.setText(df.format(count) + "k");
			} else
				tv_browse.setText(activity.viewCount);
		} else
			tv_browse.setText("0");
		tv_browse.setTag("tv_browse_" + activity.id);

		ll_browse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Opens the full comment list for this activity, keyed by its id under the fixed module
		// code "10002".
		ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommComment_AllCommentActivity.class);
				intent.putExtra("topicId", activity.id);
				intent.putExtra("moduleCode", "10002");
				context.startActivity(intent);
			}
		});
		tv_name.setText(activity.name);
		// The icon shows only when completeStatusCode is "1"; a receiveStatusCode of "1" then
		// picks the ico_ylqjl image, and anything else picks ico_wlqjl.
		if (!TextUtils.isEmpty(activity.completeStatusCode) && activity.completeStatusCode.equals("1")) {
			iv_activity_status.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(activity.receiveStatusCode) && activity.receiveStatusCode.equals("1")) {
				iv_activity_status.setImageResource(R.drawable.ico_ylqjl);
			} else
				iv_activity_status.setImageResource(R.drawable.ico_wlqjl);
		} else
			iv_activity_status.setVisibility(View.GONE);
		container.addView(item);
		rl_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disables the page for one second so that quick repeated taps can't open the
				// detail screen more than once.
				rl_activity.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rl_activity.setEnabled(true);
					}
				}, 1000);
				// Event id "0" carries the activity itself, and it is posted only for a logged-in
				// user whose page still shows the badge.
				if (FuluSdkManager.isFuluLogin(context) && iv_new.getVisibility() == View.VISIBLE) {// 登录，并且是new的
					EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
					event.id = "0";
					event.msg = "刷新new";
					event.activity = activity;
					EventBus.getDefault().post(event);
				}
				goActivityDetail(activity);
			}
		});
		return item;
	}

	/**
	 * Sends users who are not logged in to login. Otherwise it opens a web page for template "7"
	 * or a React Native screen, then posts an event with id "1".
	 */
	private void goActivityDetail(PlatformFramework5_Activity activity) {
		Log.i("test", "点击");
		if (!FuluSdkManager.isFuluLogin(context)) {// 确保登录可以去参加活动
			Log.i("test", "未登录");
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			if (activity.templateCode.equals("7")) {// 单独webview的活动界面
				Intent intent = new Intent(context, MobileWebActivity.class);
				intent.putExtra("activityId", activity.id);
				intent.putExtra("contentTitle", "活动详情");
				intent.putExtra("commentCount", activity.commentCount);
				context.startActivity(intent);
				EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
				event.id = "1";
				event.msg = "刷新浏览量";
				EventBus.getDefault().post(event);
			} else {// rn活动界面
				Bundle bundle = new Bundle();
				ReactManager.putParameter(bundle);
				// Integer.valueOf throws NumberFormatException if templateCode is not numeric.
				bundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
				bundle.putString("activityId", activity.id);
				// A null comment count is passed as "0".
				bundle.putString("commentCount", activity.commentCount != null ? activity.commentCount : "0");
				bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0); // 关于tmall授权的标记
				ReactManager.startActivity(context, "AppActivityReactNativeActivity", bundle);
				EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
				event.id = "1";
				event.msg = "刷新浏览量";
				EventBus.getDefault().post(event);
			}
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so the cast always holds.
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem uses the view itself as the key.
		return view == object;
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
