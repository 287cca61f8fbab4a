/*
 * Shows the user's orders in a paged pull-to-refresh list, with the title chosen by account type
 * and a redirect to LoginActivity when no user type is stored. Each onResume either schedules a
 * refresh 200 ms later or, when the user type is empty, opens login and finishes the activity.
 * Pull-down and pull-up first check LoginUtil.isExpire; when it reports true they clear three
 * stored values and hide both views, and otherwise an OrderTaoBaoFromAppTask fetches a page.
 * Results replace or extend orderList, which OrderTaobaoAdapter shares behind a
 * ScaleInAnimationAdapter. Tapping a row opens one of two detail activities, chosen by the order's
 * category code and Config.showP27.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.OrderTaobaoAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.TaobaoOrderSimple;
import com.belredex.app.android.response.TaobaoOrderSimpleResponse;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.OrderTaobaoDetailActivity;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.AnimationAdapter;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderTaoBaoFragment2 extends BaseFragment implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private PullToRefreshListView wrapListView;
	private ListView listView;
	private View mView;
	private RelativeLayout noDataTaobaoRl;

	private OrderTaobaoAdapter orderAdapter;
	private String userType;// 用户类型
	/**
	 * Page sent to the server; 0 means replace the list, higher numbers append.
	 */
	private int currentPageNo = 0;
	/**
	 * Page from before the last pull-up, restored when a load fails or returns nothing.
	 */
	private int remainPageNo = 0;
	/**
	 * Passed by reference to OrderTaobaoAdapter and read by onItemClick, so both see every change
	 * made here.
	 */
	private ArrayList<TaobaoOrderSimple> orderList = new ArrayList<TaobaoOrderSimple>();

	/**
	 * Empties the list the adapter reads and requests a garbage collection.
	 */
	public void finish() {
		//清空集合对象
		orderList.clear();
		//手动释放
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * This handler only acts on MSG_SET_ALIAS, which it passes to JPush with null tags and
	 * mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush", "19："+ (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// Only code 6002 is retried: the same alias is queued again after 60000 ms, and other
			// codes are ignored.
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

	@Override
	public void onResume() {
		super.onResume();
		// 第三方账号登录时显示的标题不同
		userType = FuluAccountPreference.getUserType();
		// The three types are compared without regard to case; any other value, including
		// TYPE_TAOBAO or an empty one, gets the other title. Because onResume runs after
		// onActivityCreated, this replaces the title set there.
		if ("TYPE_QQ".equalsIgnoreCase(userType)
				|| "TYPE_SINA".equalsIgnoreCase(userType)
				|| "TYPE_WX".equalsIgnoreCase(userType)) {
			setMidTitle(mView, "购物订单");
		} else {
			setMidTitle(mView, "我的订单");
		}
		// 未登录则跳转登录界面
		
		if(getActivity() != null && !TextUtils.isEmpty(userType)){
			if (wrapListView != null && noDataTaobaoRl != null) {
				noDataTaobaoRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.VISIBLE);
				// Runs after 200 ms: any running refresh is ended, then the list is put back into
				// its refreshing state, so each resume reloads the list.
				wrapListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						wrapListView.onRefreshComplete();
						wrapListView.setRefreshing(true);
					}
				}, 200);
			}
		}else{
			// This needs listView to be set, which happens in onActivityCreated; the "taobaoorder"
			// extra goes to LoginActivity along with the redirect.
			if (listView != null && noDataTaobaoRl != null) {
				noDataTaobaoRl.setVisibility(View.GONE);
				wrapListView.setVisibility(View.GONE);
				getActivity().startActivity(new Intent(getActivity(),LoginActivity.class).putExtra("taobaoorder", "taobaoorder"));
				getActivity().finish();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because setMidTitle and setLeftListener take this view as an argument.
		mView = inflater.inflate(R.layout.fragment_order_taobao, null);
		return mView;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setScaleAdapter() {
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(
				orderAdapter);
		// After this, the list holds the animation wrapper rather than orderAdapter itself.
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLeftListener(mView);// 添加监听器
		setMidTitle(mView, "淘宝订单");

		//下拉刷新
		wrapListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.order_taobao_listview);
		wrapListView.setShowIndicator(false);//设置箭头的是否显示
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
		
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		if (voiceFlag) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
					getActivity());
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			wrapListView.setOnPullEventListener(soundListener);
		}
		listView = wrapListView.getRefreshableView();
		noDataTaobaoRl = (RelativeLayout) getActivity().findViewById(
				R.id.no_data_order_taobao_rl);
		// The adapter has to exist before setScaleAdapter wraps it.
		orderAdapter = new OrderTaobaoAdapter(getActivity(), orderList);

		setScaleAdapter();

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 从平台获取订单
	private void loadOrderTaoBaoFromApp(String paramStr) {
		OrderTaoBaoFromAppTask orderTaoBaoFromAppTask = new OrderTaoBaoFromAppTask();
		orderTaoBaoFromAppTask.execute(paramStr);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the title's left image is handled, and it finishes the hosting activity.
		case R.id.public_title_left_img:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// When LoginUtil.isExpire reports true, three stored values are set to empty strings, both
		// views are hidden, and no task is started.
		if(LoginUtil.isExpire(getActivity())){
			FuluSharePreference.putTBUid("");
			FuluSharePreference.putTBOutKey("");
			FuluSharePreference.putTBPoint("");
			noDataTaobaoRl.setVisibility(View.GONE);
			wrapListView.setVisibility(View.GONE);
		}else{
			currentPageNo = 0;
			loadOrderTaoBaoFromApp(0 + "");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(LoginUtil.isExpire(getActivity())){
			FuluSharePreference.putTBUid("");
			FuluSharePreference.putTBOutKey("");
			FuluSharePreference.putTBPoint("");
			noDataTaobaoRl.setVisibility(View.GONE);
			wrapListView.setVisibility(View.GONE);
		}else{
			// Example: with currentPageNo at 1, remainPageNo becomes 1 and page 2 is requested.
			remainPageNo = currentPageNo;
			currentPageNo++;
			loadOrderTaoBaoFromApp(currentPageNo + "");
		}
	}

	private void setAlias(String alias) {
		// Aliases that fail the pattern are dropped; valid ones reach JPush through mHandler.
		if (!isValidTagAndAlias(alias)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	public static boolean isValidTagAndAlias(String s) {
		// {0,} allows zero characters, so the empty alias from the "93" branch passes this check.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	/**
	 * Only redraws the rows from orderList; it does not start a network refresh.
	 */
	public void setRefreshing() {
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// 列表带有下拉头，位置需减一
		TaobaoOrderSimple bean = orderList.get(position-1);
		// Category 10 opens IcePriceOrderDetailActivity for a result with request code 3030.
		// Otherwise Config.showP27 opens the same screen without a result, or else
		// OrderTaobaoDetailActivity opens; that screen takes the order id under "orderId", not
		// "id".
		if(Integer.parseInt(bean.CategoryCode) == 10){
			Intent intent = new Intent(getActivity(), IcePriceOrderDetailActivity.class);
        	intent.putExtra("id", bean.OrderID);
        	startActivityForResult(intent, 3030);
		}else{
			if(Config.showP27){
	        	Intent intent = new Intent(getActivity(), IcePriceOrderDetailActivity.class);
	        	intent.putExtra("id", bean.OrderID);
	        	getActivity().startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), OrderTaobaoDetailActivity.class);
		            intent.putExtra("orderId", bean.OrderID);
		            intent.putExtra("serverArea", bean.CatalogName);
		            intent.putExtra("serverCode", bean.CatalogID);
		            getActivity().startActivity(intent);
			}
		 }
	
	}

	public class OrderTaoBaoFromAppTask extends
			AsyncTask<String, Integer, TaobaoOrderSimpleResponse> {
		private long mOrderTaoBaoStartTime;

		public OrderTaoBaoFromAppTask() {
			this.mOrderTaoBaoStartTime = System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaobaoOrderSimpleResponse doInBackground(String... params) {
			// Stays null when the user type matches none of the four checked types, or when the
			// call throws, because the exception is caught and printed.
			TaobaoOrderSimpleResponse taobaoOrderSimpleResponse = null;
			try {
				String userType = FuluAccountPreference.getUserType();
				// The last argument is false for TYPE_TAOBAO and true for the three other account
				// types.
				if ("TYPE_TAOBAO".equalsIgnoreCase(userType)) {
					taobaoOrderSimpleResponse = FuluApi.GetTBOrderSimpleList(
							getActivity(), params[0], false);
				} else if ("TYPE_SINA".equalsIgnoreCase(userType)
						|| "TYPE_QQ".equalsIgnoreCase(userType)
						|| "TYPE_WX".equalsIgnoreCase(userType)) {
					taobaoOrderSimpleResponse = FuluApi.GetTBOrderSimpleList(
							getActivity(), params[0], true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return taobaoOrderSimpleResponse;
		}

		@Override
		protected void onPostExecute(TaobaoOrderSimpleResponse response) {
			super.onPostExecute(response);
			// A null response leaves the views untouched and restores the page counter; the refresh
			// is ended.
			if (response != null) {

				// Unlike a plain non-null check, success here also needs a non-empty list, so an
				// empty page takes the last branch below.
				if ((response != null)
						&& "0".equals(response.status)
						&& response.data != null
						&& response.data.size() > 0) {
					noDataTaobaoRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.VISIBLE);
					if (currentPageNo == 0) {// 下拉刷新，先清除原来数据
						orderList.clear();
						orderList.addAll(response.data);
					} else {// 上拉加载更多
						orderList.addAll(response.data);
					}

					orderAdapter.setOrderList(orderList);
					orderAdapter.notifyDataSetChanged();
				} else if("93".equals(response.status)){
					LoginUtil.resetLogin();
					setAlias("");
					noDataTaobaoRl.setVisibility(View.GONE);
					wrapListView.setVisibility(View.GONE);
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"账号在其他设备登录，请重新登录！");
					Activity activity = getActivity();
					if (activity != null) {
						activity.startActivity(
								new Intent(activity,
										LoginActivity.class).putExtra("taobaoorder", "taobaoorder"));
						activity.finish();
					}
				}else {
					// Example: a pull-up from page 1 to 2 that returns no rows keeps the list
					// visible and sets currentPageNo back to 1, so the next pull-up asks for page
					// 2 again.
					if (currentPageNo == 0) {
						noDataTaobaoRl.setVisibility(View.VISIBLE);
						wrapListView.setVisibility(View.GONE);
					} else {
						noDataTaobaoRl.setVisibility(View.GONE);
						wrapListView.setVisibility(View.VISIBLE);
					}
					currentPageNo = remainPageNo;
				}
			} else {
				currentPageNo = remainPageNo;
			}
			// Each response that reaches here, null or not, ends the refresh indicator.
			wrapListView.onRefreshComplete();
		}
	}

}
