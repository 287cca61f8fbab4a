/*
 * Shows a paged, pull-to-refresh list of point-shop items. Each fetch runs in a JiFenShopTask,
 * whose onPostExecute replaces the shared aJiFenShopList for page "0" or appends to it, drops
 * items with an empty RestCount and redraws the adapter. Page requests start from view creation,
 * the error view's retry button, pull-down (page 0), pull-up, and scrolling that stops on the last
 * row. aCurrentPageNo, aRemainPageNo and aNextPageLoading are the state these paths share. A
 * server status of "93" logs the user out and clears the push alias through mHandler and the JPush
 * alias callback.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JiFenShopLiAdapter_New;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.JiFenShopResponse;
import com.belredex.app.android.ui.DuiHuanDetailActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 积分商城积分列表
public class JiFenShopLiFragment_New extends BaseTabFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_REFRESH_LIST_STATE = 1003;
	private static final int MSG_REFRESH_BTN_LI = 2002;



	/**
	 * Set by firstInit and cleared in onDestroy; showTab calls firstInit only while it is false,
	 * so the delayed refresh is not queued again on every tab switch.
	 */
	public boolean androidInited = false;
	private PullToRefreshListView2 aWrapListView;
	private ListView aListView;
	private JiFenShopLiAdapter_New aOrderAdapter;
	/**
	 * Zero-based page last requested; the pull-up and scroll paths increment it before starting a
	 * task.
	 */
	private int aCurrentPageNo = 0;
	/**
	 * Page to go back to if a request fails: at page 2 a pull-up stores 2 here and asks for 3, and
	 * a failed reply sets aCurrentPageNo back to 2.
	 */
	private int aRemainPageNo = 0;// 没有数据时的当前页码
	/**
	 * True while a next-page request runs, so onScrollStateChanged does not start a second one;
	 * only onPostExecute of a non-first page clears it.
	 */
	private boolean aNextPageLoading = false;
	/**
	 * The same list instance is handed to the adapter, so changes made in onPostExecute appear
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<JiFenShop> aJiFenShopList = new ArrayList<JiFenShop>();
	private RelativeLayout aNoDataRl;
	private MultiStateView mMultiStateView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_jifenshop_li_new, null);
		aWrapListView = (PullToRefreshListView2) v.findViewById(R.id.a_pull_list);
		aNoDataRl = (RelativeLayout) v
				.findViewById(R.id.a_no_data_order_jifen_li_rl);
		aListView = aWrapListView.getRefreshableView();
		aListView.setOnScrollListener(this);
		aListView.setFooterDividersEnabled(false);
		aOrderAdapter = new JiFenShopLiAdapter_New(getActivity(),
				aJiFenShopList);
		aListView.setAdapter(aOrderAdapter);
		aListView.setOnItemClickListener(this);
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				getActivity());
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
		aWrapListView.setOnPullEventListener(soundListener);
		aWrapListView.setOnRefreshListener(this);
		aWrapListView.setFilterTouchEvents(false);

		mMultiStateView = (MultiStateView) v.findViewById(R.id.multiStateView);
		// Starts in LOADING; checkNetwork below switches it to ERROR or CONTENT before the first
		// task result arrives.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

		// 错误 视图状态
		View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);

		// 重试
		TextView error_retry = (TextView) errorView.findViewById(R.id.error_retry);

		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(getActivity())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					// The task is asynchronous, so the view is set to CONTENT right after the task
					// starts, not when its data arrives.
					JiFenShopTask Task = new JiFenShopTask();
					Task.execute("0");
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				} else {
                    // Offline: the state view is hidden, and a post 10 ms later shows the toast
                    // and makes the view visible again.
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
						public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);


				}
			}
		});
		// Runs before the first fetch, so the error view with its retry button appears at once
		// when offline.
		checkNetwork();
		//任务加载
		JiFenShopTask Task = new JiFenShopTask();
		Task.execute("0");

		// Marks the fragment initialised and schedules MSG_REFRESH_LIST_STATE, which puts the list
		// into its refreshing state 200 ms later.
		firstInit();
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void hideTab() {
		super.hideTab();
	}

	@Override
	public void showTab() {
		super.showTab();
		if (!androidInited) {
			firstInit();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 刚进入界面，初始化，刷新列表界面
	 */
	private void firstInit() {
		// The flag is set even when the views below are still null, so a showTab before
		// onCreateView skips the refresh and a later showTab will not repeat it.
		androidInited = true;
		if (aWrapListView != null && aNoDataRl != null) {
			aNoDataRl.setVisibility(View.GONE);
			aWrapListView.setVisibility(View.VISIBLE);
			aWrapListView.onRefreshComplete();
			mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST_STATE, 200L);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		androidInited = false;
	}

	/*
	 * 判断网络情况
	 */
	private void checkNetwork() {
		if (!NetworkUtil.isAvailable(getActivity()))
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		else {
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tap on the no-network image shows the refreshing state after 200 ms when online,
			// otherwise a toast.
			case R.id.li_no_net_img:// 刷新透传
				if (NetworkUtil.isAvailable(getActivity())) {
					aWrapListView.onRefreshComplete();
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST_STATE, 200L);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		checkNetwork();
		// Page 0 makes the task replace the list instead of appending to it.
		aCurrentPageNo = 0;
		JiFenShopTask Task = new JiFenShopTask();
		Task.execute("0");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Saves the current page for rollback, then requests the next one.
		aRemainPageNo = aCurrentPageNo;
		aCurrentPageNo += 1;
		aNextPageLoading = true;
		JiFenShopTask task = new JiFenShopTask();
		task.execute(aCurrentPageNo + "");
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// Loads the next page when scrolling stops with the last row visible and no next-page task
		// pending; with a count of 20, last visible position 19 equals count - 1 and triggers it.
		if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !aNextPageLoading
				&& absListView.getLastVisiblePosition() == absListView
				.getCount() - 1) {
			aRemainPageNo = aCurrentPageNo;
			aCurrentPageNo += 1;
			aNextPageLoading = true;
			JiFenShopTask task = new JiFenShopTask();
			task.execute(aCurrentPageNo + "");
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
	}

	/**
	 * Receives the JPush result of setAliasAndTags: code 0 does nothing, code 6002 re-posts
	 * MSG_SET_ALIAS with the same alias after 60 000 ms, and other codes are ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0: {
					break;
				}
				case 6002: {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
					break;
				}
			}
		}

	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Hands msg.obj to JPush as the alias with no tags and mAliasCallback for the
				// result.
				case MSG_SET_ALIAS:
					String temp = (String) msg.obj;
					Log.i("JPush", "25：" + temp);
					JPushInterface.setAliasAndTags(FuluApplication.getContext(),
							(String) msg.obj, null, mAliasCallback);
					break;
				case MSG_REFRESH_LIST_STATE:
					aWrapListView.setRefreshing(true);
					break;
				// Shows the network toast only when the network is unavailable; it does nothing
				// when online.
				case MSG_REFRESH_BTN_LI:
					if (!NetworkUtil.isAvailable(getActivity())) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"网络异常，请检查网络连接");
					}
					break;
			}
		}
	};

	private void setAlias(String alias) {
		// An alias that fails the pattern is dropped without any message.
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	public static boolean isValidTagAndAlias(String s) {
		// Accepts only a CJK character range, digits, ASCII letters, underscore and hyphen; {0,}
		// lets the empty string match, so setAlias("") does send the clear.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	// 积分列表数据返回
	class JiFenShopTask extends
			AsyncTask<String, Integer, JiFenShopResponse> {

		private long mJiFenShopStartTime = System.currentTimeMillis();
		private boolean mFirstPage;

		public JiFenShopTask() {
			super();
		}

		@Override
		protected JiFenShopResponse doInBackground(String... params) {
			String PageNo = params[0];
			// Replace or append is decided from the page this task was given, not from
			// aCurrentPageNo, which other paths may change while it runs.
			mFirstPage = "0".equals(PageNo);
			return FuluApi.getJiFenShop(getActivity(), "2","20", PageNo);
		}

		@Override
		protected void onPostExecute(JiFenShopResponse response) {
			super.onPostExecute(response);
			// Only next-page requests set aNextPageLoading, so only their replies clear it.
			if (!mFirstPage) {
				aNextPageLoading = false;
			}

			// A failure is a null response, a status other than "0", or missing data.
			if (response == null || !"0".equals(response.status)
					|| response.data == null) {// 请求失败
				if (response != null && response.status!= null
						&& "93".equals(response.status)) {
					HomeFreeFragment.newInstance().isShowJifenView();
					LoginUtil.resetLogin();
					setAlias("");// 清除Alias
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"账号在其他设备登录，请重新登录！");
				} else {
					// Other failures hide the list only on page 0 and restore the page saved
					// before the request.
					if (aCurrentPageNo == 0) {
						aWrapListView.setVisibility(View.GONE);
					} else {
						aWrapListView.setVisibility(View.VISIBLE);
					}
					aCurrentPageNo = aRemainPageNo;
				}
			} else {
				if (mFirstPage) {
					aJiFenShopList.clear();
					aJiFenShopList.addAll(response.data);
				} else {
					aJiFenShopList.addAll(response.data);
				}
				if (aJiFenShopList.size() > 0) {
					if (aWrapListView != null && aNoDataRl != null) {
						aNoDataRl.setVisibility(View.GONE);
						aWrapListView.setVisibility(View.VISIBLE);
					}

					//如果礼物的剩余数量是空,则不显示在列表中
					int size = aJiFenShopList.size();
					// Walks backward so removing index j does not shift rows still to be checked:
					// with items 0 to 4 and item 3 empty, removing 3 leaves 0 to 2 where they
					// were.
					for(int j = size-1 ; j >= 0;j--){
						 String  jiFenShop = aJiFenShopList.get(j).RestCount;
						if(TextUtils.isEmpty(jiFenShop)){
							aJiFenShopList.remove(j);
						}
					}

					aOrderAdapter.setOrderList(aJiFenShopList);
					aOrderAdapter.notifyDataSetChanged();

				} else {
					if (aWrapListView != null && aNoDataRl != null) {
						aNoDataRl.setVisibility(View.VISIBLE);
						aWrapListView.setVisibility(View.GONE);
					}
				}
			}
			// Runs on every path so the pull indicator stops.
			aWrapListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent detailIntent = new Intent(getActivity(),
				DuiHuanDetailActivity.class);
		// position is used as is to index aJiFenShopList, the list backing the adapter.
		JiFenShop jiFenShop = aJiFenShopList.get(position);
		detailIntent.putExtra("goodsId", jiFenShop.GoodsID);
		detailIntent.putExtra("goodsName", jiFenShop.GoodName);
		getActivity().startActivity(detailIntent);
	}

}
