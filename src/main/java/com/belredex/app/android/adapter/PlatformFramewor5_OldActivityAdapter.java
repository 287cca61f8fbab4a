/*
 * Builds one pager page per activity in a simpler layout than the main activity adapter. It shows
 * the image, a countdown, a "new" badge and the raw view count, and leaves the reward status and
 * k-formatted counts out. instantiateItem binds the list item at a position, adds the view to the
 * container and returns it as the key, which destroyItem and isViewFromObject depend on. Tapping
 * the comment area only shows a toast. Tapping the page posts a refresh event and then opens
 * login, a web page or a React Native screen.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlatformFramewor5_OldActivityAdapter extends PagerAdapter {

	Context context;
	/**
	 * Held by reference and read by getCount, so the pager must be notified after this list
	 * changes.
	 */
	List<PlatformFramework5_Activity> list;
	DisplayImageOptions option;

	public PlatformFramewor5_OldActivityAdapter(Context context, List<PlatformFramework5_Activity> list) {
		this.list = list;
		this.context = context;
		option = Util.getOptions();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; the view is added to the container below and returned as the
		// page key.
		View item = View.inflate(context, R.layout.platformframework5_oldactivity_item, null);
		RelativeLayout rl_activity = (RelativeLayout) item.findViewById(R.id.rl_activity);
		ImageView iv_img = (ImageView) item.findViewById(R.id.iv_img);
		ImageView iv_status = (ImageView) item.findViewById(R.id.iv_status);
		ImageView iv_new = (ImageView) item.findViewById(R.id.iv_new);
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
		LinearLayout ll_starttime = (LinearLayout) item.findViewById(R.id.ll_starttime);
		LinearLayout ll_comment = (LinearLayout) item.findViewById(R.id.ll_comment);// 评论图标
		LinearLayout ll_browse = (LinearLayout) item.findViewById(R.id.ll_browse);// 浏览

		final PlatformFramework5_Activity activity = list.get(position);
		ImageLoader.getInstance().displayImage(activity.imageUrl, iv_img, option);
		// Always shown first. Only the branch for a missing end time hides it again.
		ll_time.setVisibility(View.VISIBLE);
		// Milliseconds left until the start or end. It stays 0 for ended activities or ones with
		// no end time.
		long day = 0;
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
				ll_time.setVisibility(View.GONE);
				String strDate = Util.dateToYYYYMMDD(activity.minTime);
				tv_starttime.setText("开始时间：" + strDate + "(" + Util.getWeekOfDate(strDate) + ")");
				iv_status.setImageResource(R.drawable.ico_starting);
			}
		}
		// Every part needs two or more characters, since the first two characters of each fill the
		// paired digit views.
		String[] times = Util.formatTime(day);
		tv_day0.setText(times[0].substring(0, 1));
		tv_day1.setText(times[0].substring(1, 2));
		tv_hour0.setText(times[1].substring(0, 1));
		tv_hour1.setText(times[1].substring(1, 2));
		tv_minute0.setText(times[2].substring(0, 1));
		tv_minute1.setText(times[2].substring(1, 2));
		tv_second0.setText(times[3].substring(0, 1));
		tv_second1.setText(times[3].substring(1, 2));

		// Tags combine a view prefix with the activity id so that a page's views can be found by
		// tag later.
		tv_day0.setTag("tv_day0_" + activity.id);
		tv_day1.setTag("tv_day1_" + activity.id);
		tv_hour0.setTag("tv_hour0_" + activity.id);
		tv_hour1.setTag("tv_hour1_" + activity.id);
		tv_minute0.setTag("tv_minute0_" + activity.id);
		tv_minute1.setTag("tv_minute1_" + activity.id);
		tv_second0.setTag("tv_second0_" + activity.id);
		tv_second1.setTag("tv_second1_" + activity.id);
		iv_new.setTag("iv_new_" + activity.id);

		// No group-code check here: the badge depends only on isNew being "1" and the per-member
		// preference flag being false or missing.
		if (activity.isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false)) {
			iv_new.setVisibility(View.VISIBLE);
		} else
			iv_new.setVisibility(View.GONE);
		tv_condition.setVisibility(TextUtils.isEmpty(activity.enjoinText) ? View.GONE : View.VISIBLE);
		tv_condition.setText(activity.enjoinText);
		tv_comment.setTag("tv_comment_" + activity.id);
		// The count is shown exactly as received, with no k formatting and no "0" fallback.
		tv_browse.setText(activity.viewCount);
		tv_browse.setTag("tv_browse_" + activity.id);
		ll_browse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a fixed message instead of opening a comment screen.
				CommToast.getInstance().showToast(FuluApplication.getContext(), "评论功能暂未上线，敬请期待");
			}
		});
		tv_name.setText(activity.name);
		container.addView(item);
		rl_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the main adapter, the page is not disabled after a tap, and the event is
				// posted on every tap whatever the login state or badge.
				EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
				event.id = "0";
				event.msg = "刷新";
				event.activity = activity;
				EventBus.getDefault().post(event);
				goActivityDetail(activity);
			}
		});
		return item;
	}

	/**
	 * Without a login it opens LoginActivity. Otherwise template "7" opens a web view with the
	 * activity id and title, and any other template goes to React Native.
	 */
	private void goActivityDetail(PlatformFramework5_Activity activity) {
		Log.i("test", "点击");
		if (!FuluSdkManager.isFuluLogin(context)) {// 确保登录可以去参加活动
			Log.i("test", "未登录");
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			if (activity.templateCode.equals("7")) {// 单独webview的活动界面
				Intent intent = new Intent(context, MyWebViewActivity.class);
				intent.putExtra("activityId", activity.id);
				intent.putExtra("contentTitle", "活动详情");
				context.startActivity(intent);
			} else {// rn活动界面
				Bundle bundle = new Bundle();
				ReactManager.putParameter(bundle);
				// A non-numeric templateCode makes Integer.valueOf throw NumberFormatException.
				bundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
				bundle.putString("activityId", activity.id);
				// The replay count is passed as the comment count, with "0" when it is null.
				bundle.putString("commentCount", activity.replayCount != null ? activity.replayCount : "0");
				bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0); // 关于tmall授权的标记
				ReactManager.startActivity(context, "AppActivityReactNativeActivity", bundle);
			}
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// This is the view returned by instantiateItem, removed from the same container it was
		// added to.
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because the page key is the view itself.
		return view == object;
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
