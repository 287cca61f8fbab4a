/*
 * Lists the user's points records in a pull-to-refresh list and loads them page by page with an
 * AsyncTask that calls FuluApi.GetPointsRecord. Pulling down resets to page 1. Pulling up saves
 * the current page in remainPageNo and requests the next one. onPostExecute replaces the shared
 * jiFenDetails list on page 1 and appends to it otherwise; the adapter also holds this list. On a
 * failed or empty later page it restores the saved page number, and a status of "93" sends the
 * user to the login screen. onResume starts a refresh only when a user type is stored.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JifenDetailListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenDetail;
import com.belredex.app.android.response.JiFenDetailResponse;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

public class JiFenDetailActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView wrapListView;
	private ListView listView;
	private RelativeLayout noDataRl;
	private JifenDetailListAdapter adapter;
	/**
	 * The page most recently requested.
	 */
	private int currentPageNo = 1;
	/**
	 * The page to fall back to when a later page fails. Example: on page 2, pulling up sets this
	 * to 2 and requests page 3; an empty or failed reply sets currentPageNo back to 2.
	 */
	private int remainPageNo = 1;
	/**
	 * The adapter gets this same list in onCreate, so clear and addAll here change what it shows
	 * once notified.
	 */
	private ArrayList<JiFenDetail> jiFenDetails = new ArrayList<JiFenDetail>();
	@Override
	public void finish() {
		// Clears the records before finishing so the list no longer holds them.
		jiFenDetails.clear();
		System.gc();
		super.finish();
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenn_detail);
		setLeftListener();
		setMidTitle("积分记录");
		noDataRl = (RelativeLayout) findViewById(R.id.no_data_order_jifen_rl);
		wrapListView  = (PullToRefreshListView) findViewById(R.id.jifen_detail_list);
		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
		// The pull sound is only attached when the stored voice switch is on.
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		if (voiceFlag) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			wrapListView.setOnPullEventListener(soundListener);
		}

		listView = wrapListView.getRefreshableView();
		adapter = new JifenDetailListAdapter(this,jiFenDetails);
		listView.setAdapter(adapter);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Always requests page "1", whatever currentPageNo holds.
	 */
	private void getTask() {
		JiFenTask task = new JiFenTask();
		task.execute("1");

	}

	@Override
	protected void onResume() {
		super.onResume();

		String userType = FuluAccountPreference.getUserType();
		if (!TextUtils.isEmpty(userType)) {
			if (wrapListView != null) {
				noDataRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.VISIBLE);
				// The 200 ms delay runs the refresh after the layout has been shown.
				// onRefreshComplete clears any earlier refresh state before setRefreshing(true)
				// starts a new one.
				wrapListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						wrapListView.onRefreshComplete();
						wrapListView.setRefreshing(true);
					}
				}, 200);


			}

		} else {
			// Without a stored user type, both the list and the empty view are hidden.
			if (listView != null) {
				if (noDataRl != null) {
					noDataRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.public_title_left_img:
			finish();
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes onPostExecute replace the list instead of appending to it.
		currentPageNo=1;
		getTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Save the page in use so onPostExecute can roll back if the next page yields nothing.
		remainPageNo = currentPageNo;
		currentPageNo = currentPageNo +1;
		JiFenTask task = new JiFenTask();
		task.execute(""+currentPageNo);
	}

	public class JiFenTask extends AsyncTask<String, Integer, JiFenDetailResponse> {

		@Override
		protected void onPostExecute(JiFenDetailResponse result) {
			super.onPostExecute(result);
			// Success needs status "0" and a PoList, which must be non-empty unless it is page 1. An
			// empty later page goes to the branches below and rolls the page number back.
			if(result != null && "0".equals(result.status) && result.PoList != null && (result.PoList.size() > 0 || 1 == currentPageNo)){
				// Only page 1 clears first, so a pull-down refresh never duplicates records.
				if (1 == currentPageNo) {
					jiFenDetails.clear();
					jiFenDetails.addAll(result.PoList);
				}else {
					jiFenDetails.addAll(result.PoList);
				}
				// Because of the check above, an empty list here can only follow page 1, and it
				// shows the empty view.
				if (jiFenDetails.size() > 0) {

					if (wrapListView!=null&&noDataRl!=null) {
						noDataRl.setVisibility(View.GONE);
						wrapListView.setVisibility(View.VISIBLE);
					}
					adapter.setAddesclist(jiFenDetails);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
					if (wrapListView!=null&&noDataRl!=null) {
						noDataRl.setVisibility(View.VISIBLE);
						wrapListView.setVisibility(View.GONE);
					}
				}
			}else if(result!=null){

				// Status "93" clears the login and alias, shows a toast, opens LoginActivity and
				// closes this screen.
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					setAlias("");
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					startActivity(new Intent(JiFenDetailActivity.this, LoginActivity.class));
					finish();
				}else {

					// A failed first page hides the list. A failed later page keeps the rows
					// already loaded visible.
					if (currentPageNo==1) {
						wrapListView.setVisibility(View.GONE);
					} else {
						wrapListView.setVisibility(View.VISIBLE);
					}
					currentPageNo = remainPageNo;
				}

			} else {
				if (currentPageNo==1) {
					wrapListView.setVisibility(View.GONE);
				} else {
					wrapListView.setVisibility(View.VISIBLE);
				}
				currentPageNo = remainPageNo;
			}

			// Runs on every branch so the refresh header or footer is always dismissed.
			wrapListView.onRefreshComplete();
		}

		@Override
		protected JiFenDetailResponse doInBackground(String... params) {
			JiFenDetailResponse result = null;
			try {
				// The page number is passed as a string, for example "3".
				String PageNo = params[0];
				Log.i("dan","PageNo = " + PageNo);
				result = FuluApi.GetPointsRecord(JiFenDetailActivity.this,PageNo);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
