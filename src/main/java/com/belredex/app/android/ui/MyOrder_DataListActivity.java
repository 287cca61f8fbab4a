/*
 * Shows a month-by-month list of daily order figures and loads older months in pages of five as
 * the user pulls the list down. initData puts the next block of months at the front of listMonth,
 * which the adapter displays, and also records that block in pageMonths. It then requests that
 * block's daily data, choosing the request by the currentType extra. The shared callBack parses
 * the reply and files each day's entry into the matching month of whatever block pageMonths holds
 * when the reply arrives. onRefresh advances index before calling initData, and onResume repeats
 * the request for the current block after the first load.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MyOrder_DateTimeAdapter;
import com.belredex.app.android.bean.MyOrderDataTimeMonthInfo;
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.response.MyOrderDayOrderAmountResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyOrder_DataListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	PullToRefreshListView2 lView;
	MultiStateView mMultiStateView;
	MyOrder_DateTimeAdapter adapter;
	Calendar selectDate;

	/**
	 * Number of months per page, used both to build each block of months and as the span sent with
	 * every request.
	 */
	int pageSize = 5;
	/**
	 * Pages loaded before the current one; block n covers month offsets -n*pageSize down to
	 * -n*pageSize-pageSize+1 from selectDate.
	 */
	int index = 0;
	boolean isFirst = true;
	boolean isScroll = false;
	/**
	 * All months shown, oldest first; this same list object is handed to the adapter and is only
	 * changed in place here.
	 */
	List<MyOrderDataTimeMonthInfo> listMonth = new ArrayList<MyOrderDataTimeMonthInfo>();
	/**
	 * The block added by the latest initData; reply entries are filed only into these months.
	 */
	List<MyOrderDataTimeMonthInfo> pageMonths = new ArrayList<MyOrderDataTimeMonthInfo>();

	String currentType;

	TextView myorder_today;

	MyOrderDayOrderAmountResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_datalist);
		lView=(PullToRefreshListView2) findViewById(R.id.lv);

		myorder_today = (TextView) findViewById(R.id.myorder_today);
		myorder_today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// listMonth is oldest first, so the month of selectDate sits last and scrolling to
				// the list's size brings it into view.
				lView.getRefreshableView().smoothScrollToPosition(listMonth.size());
			}
		});

		lView.setOnRefreshListener(this);
		lView.setFilterTouchEvents(false);

		currentType = getIntent().getStringExtra("currentType");

		selectDate = Calendar.getInstance();

		adapter=new MyOrder_DateTimeAdapter(this, listMonth, currentType);
		lView.getRefreshableView().setAdapter(adapter);

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// The loading state stays until the first reply switches to content or error.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

		TextView error_retry = (TextView) mMultiStateView
				.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(mContext)) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				}else {
					// Without a network the state view is hidden and shown again 10 ms later,
					// together with the toast.
					mMultiStateView.setVisibility(View.GONE);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});
		initHead();
		initData();
	}

	private void initHead() {
		setMidTitle("按日期选择订单");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyOrder_DataListActivity.this.finish();
					}
				});
	}

	private void initData(){

		isScroll = true;
		pageMonths.clear();
		// prepend the next page of earlier months, oldest first
		for(int i=(0-(index*pageSize));i>(0-(index*pageSize)-pageSize);i-- ){
			// With index 1 and pageSize 5, i runs from -5 to -9; each month is inserted at
			// position 0, so pageMonths ends as offsets -9 through -5 in ascending order.
			Calendar calendarTemp = getCalendarAfter(selectDate, i);
			pageMonths.add(0, new MyOrderDataTimeMonthInfo(calendarTemp, null));
		}
		listMonth.addAll(0, pageMonths);

		// Only the first page sets the initial position and notifies the adapter here; later pages
		// depend on notifyDataSetChanged in callBack.
		if(isFirst){
			lView.getRefreshableView().setSelection(5);
			adapter.notifyDataSetChanged();
			isFirst = false;
		}
		// The request starts at listMonth.get(0), the oldest month just added, and spans pageSize
		// months. That range covers exactly the months in pageMonths. Calendar.MONTH is zero-based,
		// hence the +1.
		if ("11".equals(currentType)) {
			// Type "11" requests card counts, an empty or missing type requests order counts, and
			// any other type requests amounts filtered by that type.
			MyOrderManager.getCardCountOfDayList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, callBack);
		}else if (TextUtils.isEmpty(currentType)) {
			MyOrderManager.getOrderCountList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, callBack);
		}else {
			MyOrderManager.getOrderAmountList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, currentType, callBack);
		}
	}

	/**
	 * Returns a new Calendar set to base's year and month shifted by the given number of months.
	 * Day and time come from the current clock. A negative shift rolls the year back, so January
	 * shifted by -1 gives December of the previous year.
	 */
	public static Calendar getCalendarAfter(Calendar base,int month) {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.YEAR, base.get(Calendar.YEAR));
		now.set(Calendar.MONTH, base.get(Calendar.MONTH));
		now.add(Calendar.MONTH, month);
		return now;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull loads the next older block; index only grows, so a pull never requests a block
		// twice.
		index ++;
		initData();
	}

	MyOrderManager.CallBack callBack = new MyOrderManager.CallBack() {

		@Override
		public void onSuccess(String result) {
			// Stops the pull indicator before parsing, on both success and error replies.
			lView.onRefreshComplete();
			// The reply is Base64 text holding JSON; a null result or a code other than "10000"
			// shows the error view with its retry button.
			String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
			Log.i("test", "string："+responseJson);
			response = new Gson().fromJson(responseJson, MyOrderDayOrderAmountResponse.class);
			if (null != response &&  "10000".equals(response.code)){
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				// Days are cleared first because onResume refetches the same block, and appending
				// again would list each day twice.
				for (int k = 0; k < pageMonths.size(); k++) {
					if (pageMonths.get(k).days != null) {
						pageMonths.get(k).days.clear();
					}
				}

				for (int i = 0; i < response.data.size(); i++) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

						// A totalDate on the 15th of a month gives day 15, stored back on the
						// entry; entries whose year and month match no month in pageMonths are
						// dropped, and unparsable dates are skipped.
						Date date = sdf.parse(response.data.get(i).totalDate);
						Calendar calendar = Calendar.getInstance();
				        calendar.setTime(date);
						int day = calendar.get(Calendar.DATE);
						response.data.get(i).day = day;
						for (int j = 0; j < pageMonths.size(); j++) {
							if (calendar.get(Calendar.YEAR) == pageMonths.get(j).date.get(Calendar.YEAR)
									&& calendar.get(Calendar.MONTH) == pageMonths.get(j).date.get(Calendar.MONTH)) {
								// days starts null for new months, so the list is created on first
								// use.
								if (pageMonths.get(j).days == null) {
									pageMonths.get(j).days = new ArrayList<>();
								}
								pageMonths.get(j).days.add(response.data.get(i));
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
				// Page loads restore position 5, while refetches from onResume leave the list
				// where the user scrolled it.
				if (isScroll) {
					lView.getRefreshableView().setSelection(5);
				}

			}else {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		}

		@Override
		public void onFailure() {
			lView.onRefreshComplete();
			// A failed request shows the error view, whose retry button calls initData again.
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// isFirst is false only after the first initData has run, so the resume that follows
		// onCreate does not send a second request. Later resumes refetch the page held in pageMonths.
		if (!isFirst) {
			isScroll = false;
			adapter.notifyDataSetChanged();
			if ("11".equals(currentType)) {
				MyOrderManager.getCardCountOfDayList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, callBack);
			}else if (TextUtils.isEmpty(currentType)) {
				MyOrderManager.getOrderCountList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, callBack);
			}else {
				MyOrderManager.getOrderAmountList(MyOrder_DataListActivity.this, listMonth.get(0).date.get(Calendar.YEAR), listMonth.get(0).date.get(Calendar.MONTH)+1, pageSize, currentType, callBack);
			}
		}
	}

}
