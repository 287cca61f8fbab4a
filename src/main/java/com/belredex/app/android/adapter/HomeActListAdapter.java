/*
 * Binds promotion activity records to home list rows. Each row shows a banner whose height is
 * scaled from the screen width, a countdown to the start or end time, a per-user "new" badge,
 * comment and view counts, and a completion status icon. A tap first checks login, then opens a
 * web page, an external video player or a React Native screen according to templateCode. After
 * that it marks the activity as read and raises the view count locally. Every holder created is
 * kept in holderList, and refrshViewPager reruns refreshTime on all of them each second, so the
 * countdowns advance without rebinding the rows.
 */
package com.belredex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeActListAdapter extends BaseAdapter {
	/**
	 * templateCode value that gives a row the two-line title layout in getView and launches the
	 * system player in goActivityDetail.
	 */
	public static final String VIEDIO_ACTIVITY = "10";

	List<PlatformFramework5_Activity> list;
	Context context;
	/**
	 * A holder is appended only when a row is inflated and is never removed. Recycled rows reuse
	 * holders already in the list, so the list grows only with the number of rows the ListView
	 * creates.
	 */
	List<ViewHoder> holderList = new ArrayList<>();
	/**
	 * Banner height in pixels, computed once in the constructor.
	 */
	int height = 0;
	/**
	 * Used only to measure title width in isMultiLine.
	 */
	Paint paint = new Paint();

	public HomeActListAdapter(Context context,
	                          List<PlatformFramework5_Activity> list) {
		this.list = list;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// For example, a screen 1080 px wide gives 1080 * 158 / 360 = 474 px. Multiplying before
		// dividing keeps the integer result exact.
		height = screenWidth * 158 / 360;// 图片高与宽的比例为158:360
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_actlist, null);
			hoder = new ViewHoder();
			hoder.rl_activity = (RelativeLayout) convertView
					.findViewById(R.id.rl_activity);
			hoder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			hoder.iv_status = (ImageView) convertView
					.findViewById(R.id.iv_status);
			hoder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
			hoder.tv_condition = (TextView) convertView
					.findViewById(R.id.tv_condition);
			hoder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			hoder.tv_browse = (TextView) convertView
					.findViewById(R.id.tv_browse);
			hoder.tv_day0 = (TextView) convertView.findViewById(R.id.tv_day0);
			hoder.tv_day1 = (TextView) convertView.findViewById(R.id.tv_day1);
			hoder.tv_hour0 = (TextView) convertView.findViewById(R.id.tv_hour0);
			hoder.tv_hour1 = (TextView) convertView.findViewById(R.id.tv_hour1);
			hoder.tv_minute0 = (TextView) convertView
					.findViewById(R.id.tv_minute0);
			hoder.tv_minute1 = (TextView) convertView
					.findViewById(R.id.tv_minute1);
			hoder.tv_second0 = (TextView) convertView
					.findViewById(R.id.tv_second0);
			hoder.tv_second1 = (TextView) convertView
					.findViewById(R.id.tv_second1);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			hoder.tv_starttime = (TextView) convertView
					.findViewById(R.id.tv_starttime);
			hoder.ll_time = (LinearLayout) convertView
					.findViewById(R.id.ll_time);
			hoder.tv_tips_yjs = (TextView) convertView
					.findViewById(R.id.tv_tips_yjs);
			hoder.ll_starttime = (LinearLayout) convertView
					.findViewById(R.id.ll_starttime);
			hoder.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			hoder.ll_browse = (LinearLayout) convertView
					.findViewById(R.id.ll_browse);
			hoder.iv_activity_status = (ImageView) convertView
					.findViewById(R.id.iv_activity_status);
			hoder.ll_comment_browse = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_browse);
			// The banner size is set only at inflate time, because a recycled row keeps these
			// layout params.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hoder.iv_img
					.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			hoder.iv_img.setLayoutParams(layoutParams);
			convertView.setTag(hoder);

			// Registers the holder for the once-a-second countdown refresh in refrshViewPager.
			holderList.add(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final PlatformFramework5_Activity activity = list.get(position);
		// refreshTime reads the record from the holder, so this must be set before it is called
		// here and before the periodic loop runs on this holder.
		hoder.activity = activity;

		// The tag is rewritten on each bind so that it always carries the id of the activity the
		// row now shows, for example "iv_activity_status_42".
		hoder.iv_activity_status.setTag("iv_activity_status_" + activity.id);// ID

		GlideUtil.displayImage(context, activity.imageUrl, hoder.iv_img, R.drawable.img_default_huodong);

		// Group "2" hides the countdown and shows the tips text instead. refreshTime can only hide
		// ll_time, never show it, so this visibility must be set first.
		if (activity.groupCode.equals("2")) {
			hoder.ll_time.setVisibility(View.GONE);
			hoder.tv_tips_yjs.setVisibility(View.VISIBLE);
		} else {
			hoder.ll_time.setVisibility(View.VISIBLE);
			hoder.tv_tips_yjs.setVisibility(View.GONE);
		}
		refreshTime(hoder);

		/************* 活动是否是新的 *******************/
		hoder.iv_new.setTag("iv_new_" + activity.id);
		// For an isNew "1" activity, the badge stays visible until the preference
		// "activity_<id>_<mid>" becomes true, and goActivityDetail writes that key on a tap. Read
		// state is therefore kept separately for each logged-in member.
		if (activity.groupCode.equals("2")) {
			hoder.iv_new.setVisibility(View.GONE);
		} else if (activity.isNew.equals("1")) {
			// 是新的
			boolean isRead = FuluSharePreference.getBoolValue(
					FuluApplication.getContext(),
					"activity_" + activity.id + "_"
							+ LoginUtil.getMid(FuluApplication.getContext()),
					false);
			if (isRead) {
				hoder.iv_new.setVisibility(View.GONE);
			} else {
				hoder.iv_new.setVisibility(View.VISIBLE);
			}
		} else {
			hoder.iv_new.setVisibility(View.GONE);
		}

		// 活动条件
		hoder.tv_condition.setVisibility(TextUtils.isEmpty(activity.enjoinText) ? View.GONE : View.VISIBLE);
		hoder.tv_condition.setText(activity.enjoinText);

		// 评论按钮
		hoder.tv_comment.setTag("tv_comment_" + activity.id);
		// Counts over 1000 are shown in thousands with one decimal place: 1234 becomes 1.234,
		// which is formatted as "1.2". Non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(activity.commentCount)) {
			if (Integer.valueOf(activity.commentCount) > 1000) {
				double value = Integer.valueOf(activity.commentCount) / 1000.0;
				DecimalFormat df = new DecimalFormat("#.0");
				hoder.tv_comment.setText(df.format(value));
			} else {
				hoder.tv_comment.setText(activity.commentCount);
			}
		}

		// 浏览按钮
		if (!TextUtils.isEmpty(activity.viewCount)) {
			// Uses the same scaling as the comment count but adds a "k": 2500 is shown as "2.5k",
			// exactly 1000 stays "1000", and an empty value shows "0".
			if (Integer.valueOf(activity.viewCount) > 1000) {
				double value = Integer.valueOf(activity.viewCount) / 1000.0;
				DecimalFormat df = new DecimalFormat("#.0");
				hoder.tv_browse.setText(df.format(value) + "k");
			} else {
				hoder.tv_browse.setText(activity.viewCount);
			}
		} else {
			hoder.tv_browse.setText("0");
		}
		hoder.tv_browse.setTag("tv_browse_" + activity.id);

		hoder.ll_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		hoder.ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "评论功能暂未上线，敬请期待");
			}
		});

		// Turns literal backslash-n sequences from the data into real line breaks. The record
		// itself is changed, so the result persists, and isMultiLine looks for "\n" in it.
		activity.name = activity.name.replace("\\n", "\n");
		hoder.tv_name.setText(activity.name);

		// The status icon appears only when completeStatusCode is "1". receiveStatusCode "1"
		// selects ico_ylqjl, and any other value selects ico_wlqjl.
		if (!TextUtils.isEmpty(activity.completeStatusCode)
				&& activity.completeStatusCode.equals("1")) {
			hoder.iv_activity_status.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(activity.receiveStatusCode)
					&& activity.receiveStatusCode.equals("1")) {
				hoder.iv_activity_status.setImageResource(R.drawable.ico_ylqjl);
			} else {
				hoder.iv_activity_status.setImageResource(R.drawable.ico_wlqjl);
			}
		} else {
			hoder.iv_activity_status.setVisibility(View.GONE);
		}

		// A final copy so the click listener can reach this row's holder.
		final ViewHoder hoder1 = hoder;
		hoder.rl_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables the row for one second, so a quick second tap cannot start the target
				// screen twice.
				hoder1.rl_activity.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hoder1.rl_activity.setEnabled(true);
					}
				}, 1000);
				goActivityDetail(hoder1, activity);
			}
		});

		// When all three time areas are hidden, the title gets 120dp of right padding; otherwise
		// the padding is reset, because a recycled row may carry either state.
		if (hoder.ll_time.getVisibility() == View.GONE && hoder.ll_starttime.getVisibility() == View.GONE && hoder.tv_tips_yjs.getVisibility() == View.GONE) {
			hoder.tv_name.setPadding(0, 0, Util.dip2px(context, 120), 0);
		} else {
			hoder.tv_name.setPadding(0, 0, 0, 0);
		}

		//视频
		if (!TextUtils.isEmpty(activity.templateCode) && VIEDIO_ACTIVITY.equals(activity.templateCode)) {
			hoder.tv_name.setMaxLines(2);
			isMultiLine(activity.name, hoder);
		} else {
			hoder.tv_name.setMaxLines(1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoder.ll_comment_browse.getLayoutParams();
			if (Build.VERSION.SDK_INT >= 17) {
				params.removeRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			}
			hoder.ll_comment_browse.setLayoutParams(params);

		}

		return convertView;
	}

	private void isMultiLine(String name, ViewHoder hoder) {
		// The title is measured at text size 18, and the result goes through dip2px before it is
		// compared with the screen width minus 28dp. A title that contains a line break always
		// counts as multi-line.
		paint.setTextSize(18);
		int textViewLength = (int) paint.measureText("" + name);
		if (Util.dip2px(context, textViewLength) > Util.getScreenDispaly(context)[0] - Util.dip2px(context, 28)
				|| name.contains("\n")) {
			// This runs after refreshTime, so it overrides the time areas: it hides all three and
			// centres the comment and browse block vertically.
			hoder.tv_name.setPadding(0, 0, Util.dip2px(context, 120), 0);
			hoder.ll_time.setVisibility(View.GONE);
			hoder.ll_starttime.setVisibility(View.GONE);
			hoder.tv_tips_yjs.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoder.ll_comment_browse.getLayoutParams();
			if (Build.VERSION.SDK_INT >= 17) {
				params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			}
			hoder.ll_comment_browse.setLayoutParams(params);
		}
	}

	/**
	 * 活动详情页面跳转
	 */
	private void goActivityDetail(ViewHoder viewHoder, PlatformFramework5_Activity activity) {
		Log.i("test", "点击");
		if (!FuluSdkManager.isFuluLogin(context)) {// 未登录
			Log.i("test", "未登录");
			Intent gologin = new Intent(context, LoginActivity.class);
			context.startActivity(gologin);
		} else {// 如果已登录
			// Routes by templateCode. "7" opens the web page, VIEDIO_ACTIVITY opens a player, and
			// any other value goes to React Native, where Integer.valueOf throws if the code is
			// not numeric.
			if (activity.templateCode.equals("7")) {// H5页面
				Intent intent = new Intent(context, MobileWebActivity.class);
				intent.putExtra("activityId", activity.id);
				intent.putExtra("contentTitle", "活动详情");
				intent.putExtra("commentCount", activity.commentCount);
				context.startActivity(intent);
			} else if (activity.templateCode.equals(VIEDIO_ACTIVITY)) {// 视频活动，交给系统播放器
				if (TextUtils.isEmpty(activity.videoUrl)) {
					CommToast.showToast(context, "视频地址为空");
					return;
				}
				try {
					// Spaces are removed before the extension and MIME type are derived, and an
					// unknown extension gives a null mimeType. Any exception from startActivity,
					// such as having no app that can handle the intent, is turned into a toast.
					String url = activity.videoUrl.replace(" ", "");
					String extension = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
					if (Build.VERSION.SDK_INT >= 24) {
						mediaIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					mediaIntent.setDataAndType(Uri.parse(url), mimeType);
					context.startActivity(mediaIntent);
				} catch (Exception e) {
					CommToast.showToast(context, "没有权限");
				}
				// This runs whether or not the player started. Both callbacks are empty, so the
				// response is ignored.
				getActivityDetail(activity.id);
			} else {
				Bundle newbundle = new Bundle();
				ReactManager.putParameter(newbundle);// 将配置参数打包
				newbundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
				newbundle.putString("activityId", activity.id);
				newbundle.putString("commentCount", activity.commentCount == null ? "0" : activity.commentCount);
				newbundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
				ReactManager.startActivity(context, "AppActivityReactNativeActivity", newbundle);
			}
			//是否是新的 未读消息活动
			if (viewHoder.iv_new.getVisibility() == View.VISIBLE) {

				FuluSharePreference.putValue(FuluApplication.getContext(),
						"activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()),
						true);
				EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
				event.id = "0";
				event.msg = "刷新new";
				event.activity = activity;
				EventBus.getDefault().post(event);
			}
			// 增加浏览数，空值按0计
			activity.viewCount = "" + ((TextUtils.isEmpty(activity.viewCount) ? 0 : Integer.parseInt(activity.viewCount)) + 1);
			notifyDataSetChanged();
		}
	}

	private void getActivityDetail(String activityId) {
		PlatformFramework5Manager.getActivityDetail(activityId, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onFailure() {

			}
		});
	}

	// 刷新有时间的view
	private void refreshTime(final ViewHoder hoder) {
		// Stays 0 once the end time has passed, so the countdown then shows zeros.
		long time = 0;
		final PlatformFramework5_Activity activity = hoder.activity;
		long minUTC = Util.dateToLong(activity.minTime);
		long maxUTC = 0;
		// There are three cases. Before minTime, the row counts down to the start. After the start
		// with no maxTime, it shows the start date and returns early without updating the digits
		// or tags. Otherwise it counts down to maxTime, or shows zero if maxTime has passed.
		if (minUTC > System.currentTimeMillis()) {
			hoder.iv_status.setImageResource(R.drawable.ico_prestart);
			hoder.tv_status.setText("距开始：");
			time = Util.dateToLong(activity.minTime)
					- System.currentTimeMillis();
		} else {
			if (TextUtils.isEmpty(activity.maxTime)) {
				hoder.ll_time.setVisibility(View.GONE);
				String yyyymmdd = Util.dateToYYYYMMDD(activity.minTime);
				hoder.tv_starttime.setText("开始时间：" + yyyymmdd + "("
						+ Util.getWeekOfDate(yyyymmdd) + ")");
				hoder.iv_status.setImageResource(R.drawable.ico_starting);
				return;
			}
			maxUTC = Util.dateToLong(activity.maxTime);
			hoder.tv_status.setText("距结束：");
			if (maxUTC - System.currentTimeMillis() > 0) {
				time = Util.dateToLong(activity.maxTime)
						- System.currentTimeMillis();
				hoder.iv_status.setImageResource(R.drawable.ico_starting);
			} else {
				hoder.iv_status.setImageResource(R.drawable.ico_isover);
			}
		}

		// Expects four strings (days, hours, minutes, seconds) of at least two characters each,
		// otherwise substring throws. Each *0 view gets the first two characters and each *1 view
		// only the second; for example "05" gives "05" and "5".
		String[] formatTimes = Util.formatTime(time);
		hoder.tv_day0.setText(formatTimes[0].substring(0, 1)
				+ formatTimes[0].substring(1, 2));
		hoder.tv_day1.setText(formatTimes[0].substring(1, 2));
		hoder.tv_hour0.setText(formatTimes[1].substring(0, 1)
				+ formatTimes[1].substring(1, 2));
		hoder.tv_hour1.setText(formatTimes[1].substring(1, 2));
		hoder.tv_minute0.setText(formatTimes[2].substring(0, 1)
				+ formatTimes[2].substring(1, 2));
		hoder.tv_minute1.setText(formatTimes[2].substring(1, 2));
		hoder.tv_second0.setText(formatTimes[3].substring(0, 1)
				+ formatTimes[3].substring(1, 2));
		hoder.tv_second1.setText(formatTimes[3].substring(1, 2));

		hoder.tv_day0.setTag("tv_day0_" + activity.id);// tv_day0_活动ID
		hoder.tv_day1.setTag("tv_day1_" + activity.id);// tv_day1_活动ID
		hoder.tv_hour0.setTag("tv_hour0_" + activity.id);// tv_hour0_活动ID
		hoder.tv_hour1.setTag("tv_hour1_" + activity.id);// tv_hour1_活动ID
		hoder.tv_minute0.setTag("tv_minute0_" + activity.id);
		hoder.tv_minute1.setTag("tv_minute1_" + activity.id);
		hoder.tv_second0.setTag("tv_second0_" + activity.id);
		hoder.tv_second1.setTag("tv_second1_" + activity.id);
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the adapter, so the refresh loop
	 * runs on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Reposts itself every 1000 ms until the hosting activity is finishing. Each call starts another loop, so call it once.
	 */
	public void refrshViewPager() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The loop stops only when the context is an Activity that is finishing; with any
				// other context it keeps reposting.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				for (ViewHoder holder : holderList) {
					refreshTime(holder);
				}
				refrshViewPager();
			}
		}, 1000);
	}

	/**
	 * Caches a row's child views together with the activity the row last showed, which refreshTime
	 * reads.
	 */
	public class ViewHoder {
		RelativeLayout rl_activity;
		ImageView iv_img, iv_status, iv_new, iv_activity_status;
		TextView tv_condition, tv_comment, tv_browse, tv_name, tv_status,
				tv_starttime, tv_tips_yjs, tv_day0, tv_day1, tv_hour0, tv_hour1,
				tv_minute0, tv_minute1, tv_second0, tv_second1;
		LinearLayout ll_time, ll_starttime, ll_comment, ll_browse, ll_comment_browse;
		PlatformFramework5_Activity activity;
	}
}
