/*
 * Shows the point-shop exchange history as a paged pull-to-refresh list; onActivityCreated finds
 * its views through the host activity and wires the adapter to the shared aJiFenShopList. The
 * first display runs through showTab, which onResume calls while the fragment is visible to the
 * user: it queues MSG_REFRESH_LIST_STATE to put the list into its refreshing state. Pull-down and
 * pull-up start JiFenShopTask, whose reply replaces or extends the list. The adapter's
 * reChangeListener closes the host activity with result 5020.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JiFenShopJiluAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenJilu;
import com.belredex.app.android.response.JiFenJiluResponse;
import com.belredex.app.android.ui.DuiHuanJiLuDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 积分商城啊兑换记录
public class JiFenShopLiOrderFragment extends BaseTabFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_REFRESH_LIST_STATE = 1005;

	/**
	 * Set when the view is inflated and cleared by the next showTab, so firstInit runs once per
	 * created view.
	 */
	public boolean androidInited;
	private PullToRefreshListView aWrapListView;
	private ListView aListView;
	private JiFenShopJiluAdapter aOrderAdapter;
	private int aCurrentPageNo = 0;
	/**
	 * Rollback target: at page 1 a pull-up stores 1 here and asks for 2, and a failed reply sets
	 * aCurrentPageNo back to 1.
	 */
	private int aRemainPageNo = 0;// 没有数据时的当前页码
	private ArrayList<JiFenJilu> aJiFenShopList = new ArrayList<JiFenJilu>();
	private RelativeLayout aNoDataRl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_jifenshop_jilu_li, null);
		androidInited = true;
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
		if (androidInited) {
			androidInited = false;
			firstInit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume calls showTab() only while the fragment is marked visible to the user.
		if(getUserVisibleHint()){
			showTab();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity, not the inflated view, after onCreateView has
		// returned it.
		aWrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.a_pull_list);
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		// The pull sound is attached only when the stored voice switch is on.
		if (voiceFlag) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			aWrapListView.setOnPullEventListener(soundListener);
		}
		aWrapListView.setShowIndicator(false);
		aWrapListView.setOnRefreshListener(this);
		aWrapListView.setFilterTouchEvents(false);
		aNoDataRl = (RelativeLayout) getActivity().findViewById(R.id.a_no_data_order_jifen_rl);
		aListView = aWrapListView.getRefreshableView();
		// The adapter shares aJiFenShopList and is given reChangeListener.
		aOrderAdapter = new JiFenShopJiluAdapter(getActivity(), aJiFenShopList,reChangeListener);
		aListView.setAdapter(aOrderAdapter);
		aListView.setOnItemClickListener(this);
	}

	/**
	 * 刚进入界面，初始化，刷新列表界面
	 */
	private void firstInit() {
		// If onActivityCreated has not yet found both views, this does nothing, and showTab has
		// already cleared androidInited, so it does not try again.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_no_net_img:// 刷新透传
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 makes onPostExecute replace the list rather than append.
		aCurrentPageNo = 0;
		JiFenShopTask task = new JiFenShopTask();
		task.execute(aCurrentPageNo + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Saves the current page for rollback before requesting the next one.
		aRemainPageNo = aCurrentPageNo;
		aCurrentPageNo += 1;
		JiFenShopTask task = new JiFenShopTask();
		task.execute(aCurrentPageNo + "");
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0: {
				break;
			}
			// On code 6002 the same alias is re-posted after 60 000 ms; other codes are ignored.
			case 6002: {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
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
			case MSG_SET_ALIAS:
				String temp = (String) msg.obj;
				Log.i("JPush", "25：" + temp);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_REFRESH_LIST_STATE:
				aWrapListView.setRefreshing(true);
				break;
			}
		}
	};

	private void setAlias(String alias) {
		// An alias that fails the pattern is dropped silently.
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	public static boolean isValidTagAndAlias(String s) {
		// {0,} lets the empty string pass, so setAlias("") reaches JPush.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	// 积分兑换记录
	class JiFenShopTask extends AsyncTask<String, Integer, JiFenJiluResponse> {

		private long mJiFenShopStartTime = System.currentTimeMillis();

		public JiFenShopTask() {
			super();
		}

		@Override
		protected JiFenJiluResponse doInBackground(String... params) {
			String PageNo = params[0];
			return FuluApi.getJiFenJiluShop(getActivity(), "1","10", PageNo);
		}

		@Override
		protected void onPostExecute(JiFenJiluResponse response) {
			super.onPostExecute(response);
			// Success needs a non-null response, status "0" and non-null data.
			if (response != null && "0".equals(response.status) && response.data != null) {
				// Reads aCurrentPageNo when the reply arrives, not the page this task was given.
				if (aCurrentPageNo == 0) {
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
					aOrderAdapter.setOrderList(aJiFenShopList);
					aOrderAdapter.notifyDataSetChanged();

				} else {
					if (aWrapListView != null && aNoDataRl != null) {
						aNoDataRl.setVisibility(View.VISIBLE);
						aWrapListView.setVisibility(View.GONE);
					}
				}
			} else {
				// Status "93" resets the login, clears the alias, opens LoginActivity and finishes
				// the host activity if still attached. The page number is not rolled back on this path.
				if (response != null && response.status != null && "93".equals(response.status)) {
					LoginUtil.resetLogin();
					setAlias("");// 清除Alias
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					Activity activity = getActivity();
					if (activity != null) {
						activity.startActivity(new Intent(activity, LoginActivity.class));
						activity.finish();
					}
				} else {
					// Other failures show the no-data view on page 0 and restore the page saved
					// before the request.
					if (aCurrentPageNo == 0) {
						aWrapListView.setVisibility(View.GONE);
						aNoDataRl.setVisibility(View.VISIBLE);
					} else {
						aWrapListView.setVisibility(View.VISIBLE);
					}
					aCurrentPageNo = aRemainPageNo;
				}

			}
			// Runs on every path so the pull indicator stops.
			aWrapListView.onRefreshComplete();
		}
	}

	// 点击列表项查看详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detailIntent = new Intent(getActivity(), DuiHuanJiLuDetailActivity.class);

		// The clicked position is shifted down by one to index aJiFenShopList, so position 1 opens
		// the first record.
		JiFenJilu jiFenJilu = aJiFenShopList.get(position - 1);
		detailIntent.putExtra("orderId", jiFenJilu.OrderID);
		detailIntent.putExtra("goodsName", jiFenJilu.GoodsName);
		getActivity().startActivity(detailIntent);
	}

	private View.OnClickListener reChangeListener = new View.OnClickListener() {

		// 跳转到列表页面
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("tab", "android");
			// Returns result code 5020 with extra tab = "android", then finishes the host
			// activity.
			getActivity().setResult(5020, intent);
			getActivity().finish();
		}
	};

}
