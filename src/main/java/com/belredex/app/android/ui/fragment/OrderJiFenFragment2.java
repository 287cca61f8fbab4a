/*
 * Shows the user's JiFen orders in a paged pull-to-refresh list and switches between three panels:
 * the list, a not-logged-in panel and a no-data panel. Pulling down reloads page 1 and pulling up
 * asks for the next page. Each pull first checks login expiry and, if the login has expired,
 * clears stored values and shows the login panel. OrderJiFenTask fetches a page through FuluApi in
 * the background. On the UI thread it then replaces or extends orderList, or rolls currentPageNo
 * back to remainPageNo. When the server returns status "93", the login is reset and an empty alias
 * is sent to JPush through mHandler. onActivityCreated and onResume start the first load by
 * triggering a refresh after 200 ms.
 */
package com.belredex.app.android.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MsgListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenOrder;
import com.belredex.app.android.response.JiFenOrderListResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.OrderJiFenActivity;
import com.belredex.app.android.ui.UCenterActivity;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.AnimationAdapter;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class OrderJiFenFragment2 extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Set in onAttach; the cast there means this fragment can only attach to an
	 * OrderJiFenActivity. It is passed to FuluApi when fetching.
	 */
	private OrderJiFenActivity activity;
	private TextView loginTextView;
	private ImageButton backButton;
	private PullToRefreshListView wrapListView;
	private ListView listView;
	private MsgListAdapter orderAdapter;
	/**
	 * Page most recently requested; reset to 1 on pull down.
	 */
	private int currentPageNo = 1;
	/**
	 * Page to fall back to when a load fails; onPullUpToRefresh stores currentPageNo here before
	 * incrementing it.
	 */
	private int remainPageNo = 1;
	/**
	 * Shared with the adapter; page 1 results replace its contents and later pages are appended.
	 */
	private ArrayList<JiFenOrder> orderList = new ArrayList<JiFenOrder>();
	private RelativeLayout noLoginJiFenRl;
	private RelativeLayout noDataRl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (OrderJiFenActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_jifen, null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are found through the activity's hierarchy, which by this callback includes this
		// fragment's inflated layout.
		wrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.jifen_listview);
		final SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
		wrapListView.setOnPullEventListener(soundListener);
		loginTextView  = (TextView) getActivity().findViewById(R.id.jifen_login_button);
		backButton = (ImageButton) getActivity().findViewById(R.id.back_button);
		
		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
		loginTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		noLoginJiFenRl = (RelativeLayout) getActivity().findViewById(R.id.no_login_jifen_rl);
		noDataRl = (RelativeLayout) getActivity().findViewById(R.id.no_data_order_jifen_rl);
		
		listView = wrapListView.getRefreshableView();
		orderAdapter = new MsgListAdapter(getActivity(), orderList);
		// Wraps orderAdapter so rows scale in; listView must already be assigned because
		// setAbsListView and setAdapter both use it.
		setScaleAdapter();

		// After 200 ms, ends any refresh in progress and then starts one, which calls
		// onPullDownToRefresh and loads page 1.
		wrapListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				wrapListView.onRefreshComplete();
				wrapListView.setRefreshing(true);
			}
		}, 200L);
	}
	
	public void onResume() {
		super.onResume();
		// A non-empty user type counts as logged in: the list is shown and reloaded. Otherwise the
		// login panel replaces the list.
		if(getActivity()!=null&& !TextUtils.isEmpty(FuluAccountPreference.getUserType())){
			if(noLoginJiFenRl!=null&&wrapListView!=null&&noDataRl!=null){
				noLoginJiFenRl.setVisibility(View.GONE);
				noDataRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.VISIBLE);
				wrapListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						wrapListView.onRefreshComplete();
						wrapListView.setRefreshing(true);
					}
				}, 200L);
			}
		}else{
			if(noLoginJiFenRl!=null&&wrapListView!=null&&noDataRl!=null){
				noLoginJiFenRl.setVisibility(View.VISIBLE);
				noDataRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Always requests page 1; used by pull down right after currentPageNo is reset to 1.
	 */
	private void getTask() {
		OrderJiFenTask orderJiFenTask = new OrderJiFenTask();
		orderJiFenTask.execute("1");
	}
	
	private void setScaleAdapter() {
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(orderAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * 设置别名
	 * 
	 * @return void
	 */
	private void setAlias(String alias) {

		// 调用 Handler 来异步设置别名
		if (isValidTagAndAlias(alias)) {
			// The alias is passed as msg.obj; mHandler makes the JPush call when it handles the
			// message.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,alias));
		}
	}

	/**
	 * 验证别名是否合法, 字符只能由中文、数字、英文、下划线和减号组成
	 * 
	 * @param s
	 * @return boolean
	 */
	public static boolean isValidTagAndAlias(String s) {
		// Accepts characters from U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen;
		// {0,} also matches the empty string, so setAlias("") passes. For example "ab_1" matches
		// and "a b" does not, because of the space.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	protected static final int MSG_SET_ALIAS = 1001;
	/**
	 * Handles MSG_SET_ALIAS by setting the alias with null tags, and reports the outcome to
	 * mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:

				Log.i("JPush", "18：" + (String) msg.obj);

				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(
						FuluApplication.getContext(), (String) msg.obj, null,
						mAliasCallback);
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code)
			{
			// For code 6002 the same alias is posted again after 1000 * 60 = 60,000 ms; every
			// other code is ignored.
			case 6002:
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);

				break;
			}

		}

	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Expiry is checked before every load, so an expired login never reaches the server
		// request.
		boolean badge = LoginUtil.isExpire(getActivity());
		if (badge) {//账号登录过期
			FuluSharePreference.putTBUid(getActivity(), "");
			FuluSharePreference.putTBOutKey(getActivity(), "");
			FuluSharePreference.putTBPoint(getActivity(), "");
			noLoginJiFenRl.setVisibility(View.VISIBLE);
			noDataRl.setVisibility(View.GONE);
			wrapListView.setVisibility(View.GONE);
		} else {
			currentPageNo = 1;
			getTask();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		boolean badge = LoginUtil.isExpire(getActivity());
		if (badge) {//账号登录过期
			FuluSharePreference.putTBUid(getActivity(), "");
			FuluSharePreference.putTBOutKey(getActivity(), "");
			FuluSharePreference.putTBPoint(getActivity(), "");
			noLoginJiFenRl.setVisibility(View.VISIBLE);
			noDataRl.setVisibility(View.GONE);
			wrapListView.setVisibility(View.GONE);
		} else {
			// Example: after page 2 loads, pulling up sets remainPageNo to 2 and requests page 3.
			// If page 3 comes back empty, onPostExecute restores 2, so the next pull up asks for
			// page 3 again.
			this.remainPageNo = this.currentPageNo;
			this.currentPageNo = this.currentPageNo + 1;
			OrderJiFenTask orderJiFenTask = new OrderJiFenTask();
			orderJiFenTask.execute(currentPageNo + "");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// The activity's from field picks the back target: "ucenter" in any case opens
			// UCenterActivity, anything else (including null or empty) opens MainActivity; both
			// finish the current activity.
			if(!TextUtils.isEmpty(((OrderJiFenActivity)getActivity()).from)&& "ucenter".equalsIgnoreCase(((OrderJiFenActivity)getActivity()).from)){//从会员中心过来的
				Intent intent = new Intent(getActivity(),UCenterActivity.class);
				startActivity(intent);
				getActivity().finish();
			}else{//从首页过来的
				Intent intent = new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
			break;
		case R.id.jifen_login_button://登录
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public class OrderJiFenTask extends AsyncTask<String, Integer, JiFenOrderListResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JiFenOrderListResponse doInBackground(String... params) {
			String pageNo = String.valueOf(params[0]);
			// Runs off the UI thread; a null response is handled by the final branch of
			// onPostExecute.
			return FuluApi.getJiFenOrder(activity,pageNo);
		}

		@Override
		protected void onPostExecute(JiFenOrderListResponse response) {
			super.onPostExecute(response);

			// Success needs a response with status "0" and at least one item. currentPageNo is
			// read when the task completes, not when it was started.
			if (response != null && "0".equals(response.status) && (response.data != null) && (response.data.size() > 0)) {
				noDataRl.setVisibility(View.GONE);
				noLoginJiFenRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.VISIBLE);
				if (1 == currentPageNo) {
					orderList.clear();
					orderList.addAll(response.data);
				} else {
					orderList.addAll(response.data);
				}
				orderAdapter.setOrderList(orderList);
				orderAdapter.notifyDataSetChanged();
				
			} else if(response!=null&&response.status!=null&&"93".equals(response.status)){
				LoginUtil.resetLogin();//清空登录数据，重新登录
				setAlias("");
				noDataRl.setVisibility(View.GONE);
				noLoginJiFenRl.setVisibility(View.VISIBLE);
				wrapListView.setVisibility(View.GONE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
				}
			}else {//当前是第一页时需要提示无数据
				// An empty or failed page 1 shows the no-data panel; a failed later page keeps the
				// already loaded rows visible.
				if(currentPageNo==1){
					noDataRl.setVisibility(View.VISIBLE);
					noLoginJiFenRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.GONE);
				}else{
					noDataRl.setVisibility(View.GONE);
					noLoginJiFenRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.VISIBLE);
				}
				// Rolls the page counter back to the value saved before the failed request, so
				// later pages are not skipped.
				currentPageNo = remainPageNo;
			}
			
			// Runs on every outcome so the pull-to-refresh indicator always stops.
			wrapListView.onRefreshComplete();
		}
	}
}
