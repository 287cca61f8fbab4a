/*
 * Shows the order calendar as one month per row, each month a MonthDateView sized to the number of
 * week rows it needs. getView reads the year and month from each MyOrderDataTimeMonthInfo, counts
 * the rows from DateUtils' day count and first-weekday value, sets the height to 50dp per row, and
 * marks the days with orders using a type code derived from currentType. Tapping a day with orders
 * opens MyOrderListByDateActivity with currentType and the date as string extras. Days without
 * orders show a toast, and later days of the current month are ignored.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderDataTimeMonthInfo;
import com.belredex.app.android.ui.MyOrderListByDateActivity;
import com.belredex.app.android.ui.widget.MonthDateView;
import com.belredex.app.android.utils.DateUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.Calendar;
import java.util.List;

/**
 * 功能：我的日历
 */
public class MyOrder_DateTimeAdapter extends BaseAdapter {
	Context context;
	List<MyOrderDataTimeMonthInfo> listMouth;
	String currentType;

	public MyOrder_DateTimeAdapter(Context context, List<MyOrderDataTimeMonthInfo> listMouth,String currentType) {
		this.context = context;
		this.listMouth = listMouth;
		this.currentType = currentType;
	}

	@Override
	public int getCount() {
		// listMouth is never null-checked, so the constructor must get a non-null list.
		return listMouth.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_myorder_datatime,
					null);
			holder = new ViewHolder();
			holder.monthdateview = (MonthDateView) convertView
					.findViewById(R.id.monthdateview);
			holder.order_time_tv = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			// Linked once at inflation, since the same TextView belongs to this recycled row for
			// its lifetime.
			holder.monthdateview.setTextView(holder.order_time_tv, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderDataTimeMonthInfo mouthInfo = listMouth.get(position);
		int mSelYear = mouthInfo.date.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is why init below gets mSelMonth + 1.
		int mSelMonth = mouthInfo.date.get(Calendar.MONTH);

		int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
		int weekNumber = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
		int NUM_ROWS = 0;

		// This is a ceiling division by 7. For example, 31 days with weekNumber 3 gives 33, and
		// since 33 % 7 is 5 the result is 33 / 7 + 1 = 5 rows, so the view is 250dp tall.
		if ((mMonthDays + weekNumber - 1) % 7 == 0) {
			NUM_ROWS = (mMonthDays + weekNumber - 1) / 7;
		} else {
			NUM_ROWS = (mMonthDays + weekNumber - 1) / 7 + 1;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50) * NUM_ROWS);
		holder.monthdateview.setLayoutParams(params);

		holder.monthdateview.init(mSelYear, mSelMonth + 1);
		// "11" maps to 1, "10" to 3, null or empty to 2, and any other value stays 0.
		int type = 0;
		if ("11".equals(currentType)) {
			type = 1;
		} else if ("10".equals(currentType)) {
			type = 3;
		} else if (TextUtils.isEmpty(currentType)) {
			type = 2;
		}
		holder.monthdateview.setDaysHasThingList(mouthInfo.days, type);

		holder.monthdateview.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate(int year, int month, int day,boolean hasThing) {
				// A day of 0 is ignored before any date checks.
				if (day == 0)
					return;
				Calendar calendar = Calendar.getInstance();
				int mCurrYear = calendar.get(Calendar.YEAR);
				int mCurrMonth = calendar.get(Calendar.MONTH);
				int mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
				Log.i("test", "mCurrYear:" + mCurrYear + " mCurrMonth:"+ mCurrMonth + " mCurrDay:" + mCurrDay);
				Log.i("test", "year:" + year + " month:" + month + " day:"+ day);
				// 当月未来的日期不可点击
				if(mCurrYear == year && mCurrMonth + 1 == month && day>mCurrDay){
					return;
				}

				if (!hasThing) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "该日期无订单");
				} else {
					Intent intent = new Intent(context,MyOrderListByDateActivity.class);
					intent.putExtra("currentType", currentType);
					// Year, month and day are sent as strings, with the month one-based as
					// received.
					intent.putExtra("year", year + "");
					intent.putExtra("month", month + "");
					intent.putExtra("day", day + "");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		MonthDateView monthdateview;
		TextView order_time_tv;
	}
}
