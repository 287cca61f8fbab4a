/*
 * Paged list screen for Activity items. Each page is fetched by an ActivityTask given a page
 * number string: page 0 replaces jiFenDetails and later pages are appended, and the adapter shows
 * that list. Pull-down loads page 0, while pull-up and scrolling to the bottom ask for the next
 * page; currentPageNo tracks the page requested and remainPageNo the page to fall back to when a
 * load fails. MultiStateView shows loading, content, error or empty states, and its retry button
 * reloads page 0 when the network is available. Tapping a row opens ActivityWebActivity with that
 * item's link and id.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ActivityListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.Activity;
import com.belredex.app.android.response.ActivityResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

public class ActivityActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private PullToRefreshListView2 wrapListView;
	private ListView listView;
	private ActivityListAdapter adapter;
	private RelativeLayout noDataRl;
	/**
	 * Page most recently requested; starts at 0 and goes back to remainPageNo after a failed load.
	 */
	private int currentPageNo = 0;
	/**
	 * Page to restore if the next load fails; it is set just before currentPageNo is incremented.
	 */
	private int remainPageNo = 0;
	/**
	 * Rows shown by the list; this same list is given to the adapter at creation and again through
	 * setAddesclist.
	 */
	private ArrayList<Activity> jiFenDetails = new ArrayList<Activity>();
	/**
	 * Lets onResume skip the refresh on the first resume after onCreate.
	 */
	private boolean firstInit = true;
	private MultiStateView mMultiStateView;
	private View footView;
	/**
	 * Arguments for showFoot: DATA_NO_MORE shows the no-more row, and any other value shows the
	 * loading row.
	 */
	int DATA_NO_MORE = 0;
	int DATA_LODING = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		setLeftListener();
		setMidTitle("活动");

		noDataRl = (RelativeLayout) findViewById(R.id.no_data_order_jifen_rl);
		wrapListView = (PullToRefreshListView2) findViewById(R.id.jifen_detail_list);
		wrapListView.setPullToRefreshOverScrollEnabled(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		// The pull sound is attached only when the voice switch preference is on.
		if (voiceFlag) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
					ActivityActivity.this);
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			wrapListView.setOnPullEventListener(soundListener);
		}
		listView = wrapListView.getRefreshableView();
		adapter = new ActivityListAdapter(this, jiFenDetails);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Stays in the loading state until the first ActivityTask result sets content or error.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(
				MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView
							.setViewState(MultiStateView.ViewState.LOADING);
					currentPageNo = 0;
					loadActivity(currentPageNo + "");
				} else {
					// With no network the state view is hidden, and 10 ms later the toast is shown
					// and the view is made visible again.
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});

		// The footer is added once, before any data, and starts hidden; showFoot and hideFoot
		// switch it later.
		footView = LayoutInflater.from(this).inflate(
				R.layout.public_footview, null);
		listView.setOnScrollListener(this);
		listView.setFooterDividersEnabled(false);
		listView.addFooterView(footView);
		footView.setVisibility(View.GONE);

		// The first load runs 200 ms after onCreate and always asks for page 0.
		wrapListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPageNo = 0;
				loadActivity(currentPageNo + "");
			}
		}, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		firstInit = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 首次入口不刷新列表
		if (!firstInit) {
			// On each later resume the refresh indicator is ended and then set refreshing again.
			wrapListView.onRefreshComplete();
			wrapListView.setRefreshing(true);
		}
		firstInit = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			finish();
			break;
		case R.id.public_title_right_img:
			startActivity(new Intent(this, ActivityRecordWebActivity.class));
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("fulu", "onPullDownToRefresh...");
		currentPageNo = 0;
		loadActivity(currentPageNo + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current page so a failure can roll back: on page 2, a failed request for page
		// 3 returns currentPageNo to 2.
		remainPageNo = currentPageNo;
		currentPageNo++;
		loadActivity(currentPageNo + "");
	}

	private void loadActivity(String paramStr) {
		ActivityTask task = new ActivityTask();
		task.execute(paramStr);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("fulu", "position:" + position);
		Log.i("fulu", "jiFenDetails:" + jiFenDetails.size());
		// Positions not below jiFenDetails.size() are ignored, so only rows backed by an item open
		// the web page.
		if(position < jiFenDetails.size()){
			Activity activity = jiFenDetails.get(position);
			Intent intent = new Intent(this, ActivityWebActivity.class);
			intent.putExtra("url", activity.LinkUrl);
			intent.putExtra("id", activity.ActivityID);
			startActivity(intent);
		}
	}

	public class ActivityTask extends
			AsyncTask<String, Integer, ActivityResponse> {

		private long mActivityStartTime = System.currentTimeMillis();
		/**
		 * Captures currentPageNo when the task is created, so the result is applied to the page
		 * that was requested even if currentPageNo changes before the task finishes.
		 */
		private int mPageNo = currentPageNo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ActivityResponse doInBackground(String... params) {
			ActivityResponse response = null;
			try {
				// params[0] is the page number as a decimal string; any exception leaves response
				// null.
				String PageNo = params[0];
				Log.i("fulu", "PageNo = " + PageNo);
				response = FuluApi.GetActivityList(ActivityActivity.this,
						PageNo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(ActivityResponse response) {
			super.onPostExecute(response);

			// Any non-null response switches to the content view, even one with a non-zero status;
			// only null shows the error view.
			if (response != null) {
				Log.i("fulu", "response is not null");
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
			} else {
				Log.i("fulu", "response is null");
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}

			if (response != null && "0".equals(response.status)
					&& response.data != null) {
				// An empty page shows the no-more footer, and a non-empty page hides the footer.
				if(response.data.size() > 0){
					Log.i("fulu", "response data size > 0");
					hideFoot();
				} else {
					Log.i("fulu", "response data size = 0");
					showFoot(DATA_NO_MORE);
				}
				
				// Page 0 replaces all rows, which also drops stale items after a pull-down; later
				// pages are appended.
				if (mPageNo == 0) {
					jiFenDetails.clear();
					jiFenDetails.addAll(response.data);
				} else {
					jiFenDetails.addAll(response.data);
				}

				if (jiFenDetails.size() > 0) {
					if (wrapListView != null && noDataRl != null) {
						noDataRl.setVisibility(View.GONE);
						wrapListView.setVisibility(View.VISIBLE);
					}
					adapter.setAddesclist(jiFenDetails);
					adapter.notifyDataSetChanged();
				} else {
					// When no rows remain after applying the page, the empty state is shown and
					// the list is hidden.
					mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					if (wrapListView != null && noDataRl != null) {
						noDataRl.setVisibility(View.GONE);
						wrapListView.setVisibility(View.GONE);
					}
				}
				
			} else if (response != null && response.status != null && "93".equals(response.status)) {
                // Status "93" resets the login and clears the alias; currentPageNo is left as it
                // is on this path.
                LoginUtil.resetLogin();
                setAlias("");
                CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
			} else {
				// Reached for a null response, a non-zero status other than "93", or null data.
				// The list is hidden when currentPageNo is 0 and kept visible otherwise, then
				// currentPageNo goes back to remainPageNo: a failed page 3 after page 2 leaves it
				// at 2.
				if (currentPageNo == 0) {
					wrapListView.setVisibility(View.GONE);
				} else {
					wrapListView.setVisibility(View.VISIBLE);
				}
				currentPageNo = remainPageNo;
			}

			if (jiFenDetails.size() > 0) {
				Log.i("fulu", "jiFenDetails" + jiFenDetails.size());
				Log.i("fulu", "currentPageNo" + currentPageNo);
			}

			if (ActivityActivity.this != null) {
				// hideProgress comes from BaseActivity.
				ActivityActivity.this.hideProgress();
			}
			// Ends the pull-to-refresh indicator for every outcome, including errors.
			wrapListView.onRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// State 0 is SCROLL_STATE_IDLE, so the end check only runs once scrolling has stopped.
		if (state == 0) {
			// Treats the list as scrolled to the end when the last child's bottom equals the list
			// view's bottom.
			if (absListView.getBottom() == absListView.getChildAt(absListView.getChildCount()-1).getBottom()) {
				remainPageNo = currentPageNo;
				// More rows are loaded only when some already exist; remainPageNo was set just
				// before, so a failure can roll back.
				if (jiFenDetails.size() != 0) {
					showFoot(DATA_LODING);
					listView.setSelection(listView.getBottom());
					currentPageNo++;
					loadActivity(currentPageNo + "");
				}
			}
		}
	}

	/**
	 * Any type other than DATA_NO_MORE shows the loading row; the padding is reset to 0 to undo
	 * hideFoot's negative top padding.
	 */
	public void showFoot(int type) {
		if (type == DATA_NO_MORE) {
			footView.findViewById(R.id.load_more).setVisibility(View.GONE);
			footView.findViewById(R.id.load_nomore).setVisibility(View.VISIBLE);
		} else {
			footView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.load_nomore).setVisibility(View.GONE);
		}
		footView.setVisibility(View.VISIBLE);
		footView.setPadding(0, 0, 0, 0);
	}

	public void hideFoot() {
		footView.setVisibility(View.GONE);
		// Besides GONE, a negative top padding of Util.dip2px(this, 60) pulls the footer up;
		// showFoot puts it back to 0.
		footView.setPadding(0, -Util.dip2px(this, 60), 0, 0);
	}
}
