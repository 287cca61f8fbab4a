/*
 * Shows a paged list of JiFenJilu records in a pull-to-refresh list, and shows an empty-state
 * layout instead when nothing loads. The views are looked up in onActivityCreated. The first
 * showTab after each onCreateView calls firstInit, which posts MSG_REFRESH_LIST_STATE so the list
 * enters its refreshing state. Pulling down or up starts a JiFenShopTask for a page number, and
 * its onPostExecute replaces or extends jiFenShopList, which the adapter also holds. A response
 * status of "93" clears the login, queues an empty JPush alias and opens LoginActivity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.OrderAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenJilu;
import com.belredex.app.android.response.JiFenJiluResponse;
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

public class JiFenShopZhiOrderFragment extends BaseTabFragment implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView wrapListView;
	private ListView listView;
	private RelativeLayout noDataRl;
	private OrderAdapter orderAdapter;
	/**
	 * Set true by every onCreateView and cleared by the next showTab, so firstInit runs once per
	 * created view.
	 */
	public boolean  iphoneInited;
	private int currentPageNo = 0;
	/**
	 * Holds the page number from before a pull-up, so a failed load can put currentPageNo back.
	 */
	private int remainPageNo = 0;
	/**
	 * The same list object is handed to OrderAdapter, so changes made here only need
	 * notifyDataSetChanged.
	 */
	private ArrayList<JiFenJilu> jiFenShopList = new ArrayList<JiFenJilu>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setAlias(String alias) {
		// Aliases that fail the pattern are dropped; the others go through mHandler, so the JPush
		// call runs in handleMessage.
		if (!isValidTagAndAlias(alias)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	public static boolean isValidTagAndAlias(String s) {
		// Compiled on each call; {0,} allows zero characters, so an empty alias also matches.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	private static final int MSG_SET_ALIAS = 1001;
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// Only code 6002 is retried: the same alias is queued again after 1000 * 60 = 60000
			// ms, and any other code is ignored.
			case 6002:
				// 超时后 60 秒重试
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
				break;
			default:
				break;
			}
		}
	};
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush", "25：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			// Puts the list into its refreshing state; this message is posted by firstInit.
			case MSG_REFRESH_LIST_STATE:
				wrapListView.setRefreshing(true);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		iphoneInited = true;
		// Inflating with a null parent means the root's layout params from the XML are not
		// applied.
		return inflater.inflate(R.layout.fragment_jifenshop_jilu_zhi, null);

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
		if(iphoneInited){
			iphoneInited = false;
			firstInit();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A fragment that is not visible to the user skips showTab here and loads only when
		// showTab is called on it.
		if(getUserVisibleHint()){
			showTab();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookups search the whole activity hierarchy, which contains this fragment's view
		// once onActivityCreated runs.
		wrapListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.pull_list);
		noDataRl = (RelativeLayout) getActivity().findViewById(
				R.id.no_data_order_jifen_rl);
		listView = wrapListView.getRefreshableView();
		// The adapter is created only here, so onPostExecute relies on onActivityCreated having
		// run first.
		orderAdapter = new OrderAdapter(getActivity(),jiFenShopList);
		listView.setAdapter(orderAdapter);

		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		if (voiceFlag) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
					getActivity());
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			wrapListView.setOnPullEventListener(soundListener);
		}

		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
	}
	private void firstInit(){
		// If the views are not looked up yet, nothing happens, and iphoneInited is already false,
		// so no load starts until the next onCreateView.
		if (wrapListView != null && noDataRl != null) {
			noDataRl.setVisibility(View.GONE);
			wrapListView.setVisibility(View.VISIBLE);
			// Any running refresh is ended before a new one is requested 200 ms later.
			wrapListView.onRefreshComplete();
			mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST_STATE, 200);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	private static final int MSG_REFRESH_LIST_STATE = 1004;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 tells onPostExecute to replace the list instead of appending to it.
		currentPageNo = 0;
		JiFenShopTask task = new JiFenShopTask();
		task.execute("" + currentPageNo);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with currentPageNo at 2, remainPageNo becomes 2 and page 3 is requested.
		remainPageNo = currentPageNo;
		currentPageNo++;
		JiFenShopTask task = new JiFenShopTask();
		task.execute("" + currentPageNo);
	}

class JiFenShopTask extends AsyncTask<String, Integer, JiFenJiluResponse> {
	private long mJiFenShopStartTime;

	public JiFenShopTask() {
		this.mJiFenShopStartTime = System.currentTimeMillis();
	}
	@Override
	protected void onPostExecute(JiFenJiluResponse response) {
		super.onPostExecute(response);
	
		// Success needs status "0" and non-null data. An empty page 0 clears the list and shows
		// the no-data layout, while an empty later page leaves the list as it was.
		if (response != null
				&& "0".equals(response.status)&& response.data!= null) {
			if (currentPageNo == 0) {// 下拉刷新，先清除原来数据
				jiFenShopList.clear();
				jiFenShopList.addAll(response.data);
			} else {// 上拉加载更多
				jiFenShopList.addAll(response.data);
			}
	
			if (jiFenShopList.size()>0) {
				if (wrapListView != null && noDataRl != null) {
					noDataRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.VISIBLE);
				}
				orderAdapter.setOrderList(jiFenShopList);
				orderAdapter.notifyDataSetChanged();
			} else {
				if (wrapListView != null && noDataRl != null) {
					noDataRl.setVisibility(View.VISIBLE);
					wrapListView.setVisibility(View.GONE);
				}
			}
		}else if(response != null  && response.status != null && "93".equals(response.status)){
			LoginUtil.resetLogin();
			setAlias("");
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(),
					"账号在其他设备登录，请重新登录！");
			Activity activity = getActivity();
			if (activity != null) {
				activity.startActivity(
						new Intent(activity,
								LoginActivity.class));
				activity.finish();
			}
		}else {
			// On any other result, page 0 shows the no-data layout and later pages keep the list.
			// The counter goes back, so after a failed pull-up from 2 to 3, the next pull-up asks
			// for 3 again.
			if (currentPageNo == 0) {
				wrapListView.setVisibility(View.GONE);
				noDataRl.setVisibility(View.VISIBLE);
			} else {
			
				wrapListView.setVisibility(View.VISIBLE);
			}
			currentPageNo = remainPageNo;
		}
		// Every branch ends the refresh indicator here.
		wrapListView.onRefreshComplete();
	}

	@Override
	protected JiFenJiluResponse doInBackground(String... params) {
		
		String PageNo =  params[0];
		// The page number string is passed on as given; the other two arguments are the fixed
		// strings "0" and "10".
		return FuluApi.getJiFenJiluShop(getActivity(), 0+"",10+"", PageNo);

	}
	}
}
