/*
 * Shows a paged, sortable list of quick-pay shortcuts fetched from the server, under a header with
 * their total amount and count. initView restores the saved sort role, wires up the sort menu, the
 * pull-to-refresh list and the no-network view, then starts loading the first page. Pull gestures
 * and sort choices all go through loadGetQuickList, which runs GetQuickTask; its onPostExecute
 * either replaces or extends mDataList and advances mPageNum. Hiding a row removes it locally
 * first and then sends the hide request through GetQuickEditTask. mIndex, bHasReverse, mBean and
 * mReverserView track one flipped row and are reset whenever row positions change.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.ralrira.im.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.QuickPayAdapter;
import com.belredex.app.android.adapter.QuickSortAdapter;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.QuickPayResponse;
import com.belredex.app.android.response.QuickPayResponse.QuickPayBean;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.QuickEditActivity;
import com.belredex.app.android.ui.widget.MyRotateAnimation.InterpolatedTimeListener;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase.OnRefreshListener2;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase.State;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The fragment registers itself as the click, pull-to-refresh and list-item listener, so all of
 * these callbacks arrive at this one instance.
 */
public class HomeQuickFragment extends AbstractFragment implements OnClickListener, OnRefreshListener2<ListView>, OnItemClickListener {
	private MainActivity mActivity = null;
	private View mView;
	private RelativeLayout mQuick_top_spec_rl = null;
	private TextView mQuick_top_amount_tv = null, mQuick_top_sort_tv = null;
	/**
	 * The role is sent to the server as SortCode and persisted in preferences; a popup position p
	 * maps to role p + 1.
	 */
	private int mSortRole = 1;// 1按时间，2按金额，3按次数
	private RelativeLayout mLoadingZhiRl = null;
	private ImageView mLoadingZhiImg = null;
	private AnimationDrawable mLoadingDrawable = null;
	private RelativeLayout mPopSortMenuRl = null;
	private TextView mSortMenuTimeTv = null, mSortMenuMoneyTv = null, mSortMenuCountTv = null;
	private RelativeLayout mNoNetRl = null;
	private ImageView mNoNetImg = null;

	private PullToRefreshListView wrapListView;
	private ListView listView;
	/**
	 * Index of the next page to request, where 0 means the response replaces the list. It grows
	 * only after a non-empty page, so after two such pages a pull-up asks for PageIndex 2.
	 */
	private int mPageNum = 0;
	private QuickPayAdapter quickAdapter;
	/**
	 * A first-page response replaces this reference with the response's own list, which is why the
	 * adapter is handed the list again through setList after every change.
	 */
	private ArrayList<QuickPayBean> mDataList = new ArrayList<QuickPayBean>();
	/**
	 * Cached by newInstance, so every caller gets the same fragment object for as long as the
	 * process lives.
	 */
	private static HomeQuickFragment instance = null;
	private boolean firstInit = true;
	/**
	 * Guards against overlapping list requests; it is cleared only in GetQuickTask.onPostExecute.
	 */
	private boolean isLoading;
	/**
	 * Position in mDataList of the row whose displayed part rotateListener swaps; -1 means no row.
	 */
	private int mIndex = -1;
	private boolean bHasReverse = false;
	private QuickPayBean mBean = null;
	private View mReverserView = null;
	private RelativeLayout noDataRl;
	private OnClickListener ItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	private OnClickListener mHideListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Util.showKeyBoard(false, getActivity(), v);
			// The adapter stores the bean and its row position as view tags; the position indexes
			// mDataList and is only valid while the list matches what the adapter last bound.
			QuickPayBean bean = (QuickPayBean) v.getTag(R.id.tag_first);
			int pos = (Integer) v.getTag(R.id.tag_second);
			String ShortcutID = bean.id;
			String Memo = bean.memo;
			String IsHide = "1";// 0显示 1隐藏

			// Clears the flip state before removing the row, because removal shifts every later
			// position and a stored index would then point at the wrong row.
			mIndex = -1;
			bHasReverse = false;
			mBean = null;
			mReverserView = null;
			mDataList.remove(pos);
			quickAdapter.setList(mDataList);
			quickAdapter.notifyDataSetChanged();

			// 调用隐藏接口
			GetQuickEditTask getQuickEditTask = new GetQuickEditTask();
			// Arguments are passed in the order that doInBackground reads them: ShortcutID, Memo,
			// IsHide.
			getQuickEditTask.execute(ShortcutID, Memo, IsHide);
		}
	};
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_REFRESH_ACT_STATE = 1008;
	private boolean enableRefresh;
	private InterpolatedTimeListener rotateListener = new InterpolatedTimeListener() {
		// 当插值改变调用
		@Override
		public void interpolatedTime(float interpolatedTime) {
			// Swaps the row's visible part once the rotation passes its halfway point. Clearing
			// enableRefresh on the first such frame makes the adapter refresh only once per
			// animation; mIndex must be a valid position at that moment.
			if (enableRefresh && interpolatedTime > 0.5f) {
				enableRefresh = false;
				mDataList.get(mIndex)._showPart = showPartStr;
				quickAdapter.setList(mDataList);
				quickAdapter.notifyDataSetChanged();
			}
		}
	};
	private PopupWindow sortPopupWindow;
	private ListView mSortPoplistView;
	/**
	 * Order matters: the popup position plus one gives the sort role, so index 0 is role 1.
	 */
	private String[] mSortStr = { "时间排序", "金额排序", "次数排序" };
	private ArrayList<String> mSortItemList = new ArrayList<String>();
	private View mPopView;
	private String showPartStr;

	public HomeQuickFragment() {
		super();
	}

	/**
	 * Creates the fragment only on the first call and returns the cached object afterwards.
	 */
	public static HomeQuickFragment newInstance() {
		if (instance == null) {
			instance = new HomeQuickFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		mView = inflater.inflate(R.layout.frag_quick, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivity; initView also looks up views in the activity's layout,
		// so it runs only after the activity exists.
		mActivity = (MainActivity) getActivity();
		initView();
	}

	private void initView() {
		setMidTitle(mView, "账号快充");
		setRightWithImgListener(mView, R.drawable.topbar_edit);

		// 初始化排序数据集合
		mSortItemList.clear();
		for (int i = 0; i < mSortStr.length; i++) {
			mSortItemList.add(mSortStr[i]);
		}

		mSortRole = FuluSharePreference.getQuickSortRole();
		// The loading overlay belongs to the host activity's layout, not to this fragment's view.
		mLoadingZhiRl = (RelativeLayout) getActivity().findViewById(R.id.home_quick_loading_rl);
		mLoadingZhiImg = (ImageView) getActivity().findViewById(R.id.home_quick_loading_img);
		mLoadingDrawable = (AnimationDrawable) mLoadingZhiImg.getBackground();

		mQuick_top_spec_rl = (RelativeLayout) mView.findViewById(R.id.quick_top_spec_rl);
		mQuick_top_spec_rl.setVisibility(View.VISIBLE);

		mQuick_top_amount_tv = (TextView) mView.findViewById(R.id.quick_top_num_tv);
		mQuick_top_sort_tv = (TextView) mView.findViewById(R.id.quick_top_sort_tv);
		mQuick_top_sort_tv.setOnClickListener(this);
		mPopSortMenuRl = (RelativeLayout) mView.findViewById(R.id.quick_sort_parent_rl);
		mPopSortMenuRl.setOnClickListener(this);
		mSortMenuTimeTv = (TextView) mView.findViewById(R.id.quick_sort_time_tv);
		mSortMenuTimeTv.setOnClickListener(this);
		mSortMenuMoneyTv = (TextView) mView.findViewById(R.id.quick_sort_money_tv);
		mSortMenuMoneyTv.setOnClickListener(this);
		mSortMenuCountTv = (TextView) mView.findViewById(R.id.quick_sort_count_tv);
		mSortMenuCountTv.setOnClickListener(this);

		// A role outside 1 to 3 leaves the label as the layout defined it.
		setSortText(mSortRole, mQuick_top_sort_tv);

		wrapListView = (PullToRefreshListView) mView.findViewById(R.id.quick_list);
		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);// 设置PullToRefreshListView不过滤触摸事件
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
		// A sound plays when the list enters the PULL_TO_REFRESH state.
		soundListener.addSoundEvent(State.PULL_TO_REFRESH, R.raw.f44);
		wrapListView.setOnPullEventListener(soundListener);
		listView = wrapListView.getRefreshableView();

		// Row hide buttons call mHideListener, which reads the bean and position tags the adapter
		// sets.
		quickAdapter = new QuickPayAdapter(mActivity, mDataList, mHideListener);
		listView.setAdapter(quickAdapter);
		listView.setOnItemClickListener(this);

		noDataRl = (RelativeLayout) mView.findViewById(R.id.home_quick_no_data_quick_rl);

		mNoNetRl = (RelativeLayout) mView.findViewById(R.id.home_quick_no_net_rl);
		mNoNetImg = (ImageView) mView.findViewById(R.id.no_net_img);
		mNoNetImg.setOnClickListener(this);

		// With a network, this loads page 0 with the saved role and StatusCode 0, and shows the
		// loading animation until onPostExecute stops it. Without one, it shows the no-network
		// view and a toast and starts no request.
		if (NetworkUtil.isAvailable(mActivity)) {
			mNoNetRl.setVisibility(View.GONE);
			mPageNum = 0;
			loadGetQuickList(mSortRole, 0, 0);
			mLoadingZhiRl.setVisibility(View.VISIBLE);
			mLoadingDrawable.start();
		} else {
			mNoNetRl.setVisibility(View.VISIBLE);
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
		}

	}

	/** 根据role设置排序 */
	private void setSortText(int role, TextView tv) {
		switch (role) {
		case 1:
			tv.setText("时间排序");
			break;
		case 2:
			tv.setText("金额排序");
			break;
		case 3:
			tv.setText("次数排序");
			break;
		}
	}

	/**
	 * Resets the same four flip-state fields that the hide listener and a first-page load reset.
	 */
	public void clearState() {
		mIndex = -1;
		bHasReverse = false;
		mBean = null;
		mReverserView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Because the instance is static it may be reused, but initView reads mSortRole from
		// preferences again, so the value set here is overwritten on the next view creation.
		firstInit = true;
		mSortRole = 2;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.public_title_right_img:
			intent = new Intent();
			intent.setClass(mActivity, QuickEditActivity.class);
			startActivity(intent);
			break;
		case R.id.no_net_img:
			if (NetworkUtil.isAvailable(mActivity)) {
				mNoNetRl.setVisibility(View.GONE);
				// Ends any refresh still showing, then starts a new one 200 ms later through
				// MSG_REFRESH_ACT_STATE, so the reload goes through the refresh listener.
				wrapListView.onRefreshComplete();
				mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ACT_STATE, 200);
			} else {
				mNoNetRl.setVisibility(View.VISIBLE);
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
			break;
		case R.id.quick_top_sort_tv:
			initSortPop();
			break;
		// Each inline menu entry hides the menu, restarts at page 0, updates the label and role,
		// starts a refresh and persists the role.
		case R.id.quick_sort_time_tv:
			mPopSortMenuRl.setVisibility(View.GONE);
			mPageNum = 0;
			mQuick_top_sort_tv.setText("时间排序");
			mSortRole = 1;
			wrapListView.setRefreshing(true);
			FuluSharePreference.putQuickSortRole(mSortRole);
			break;
		case R.id.quick_sort_money_tv:
			mPopSortMenuRl.setVisibility(View.GONE);
			mPageNum = 0;
			mQuick_top_sort_tv.setText("金额排序");
			mSortRole = 2;
			wrapListView.setRefreshing(true);
			FuluSharePreference.putQuickSortRole(mSortRole);
			break;
		case R.id.quick_sort_count_tv:
			mPopSortMenuRl.setVisibility(View.GONE);
			mPageNum = 0;
			mQuick_top_sort_tv.setText("次数排序");
			mSortRole = 3;
			wrapListView.setRefreshing(true);
			FuluSharePreference.putQuickSortRole(mSortRole);
			break;
		}

	}

	/** 初始化排序气泡 */
	private void initSortPop() {
		// The popup view and window are built anew on every tap of the sort label.
		mPopView = LayoutInflater.from(mActivity).inflate(R.layout.popup_listview, null);
		mSortPoplistView = (ListView) mPopView.findViewById(R.id.game_choice_list);
		TextView title = (TextView) mPopView.findViewById(R.id.title_textview);
		sortPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable lets the popup receive outside touches, so it can be dismissed by
		// tapping outside it.
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// outsideTouchable popupWindow以外是否可点击
		sortPopupWindow.setOutsideTouchable(true);
		sortPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// touchable popupWindow是否可点击
		sortPopupWindow.setTouchable(true);
		// focusable setTouchable(true)前提下,down事件后是否拦截其它事件，focusable决定isShow状态
		sortPopupWindow.setFocusable(true);

		sortPopupWindow.update();
		mSortPoplistView.setFocusableInTouchMode(true);
		// 监听触摸close
		mPopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
					sortPopupWindow.dismiss();
				}
			}
		});

		// The window was just created and is not yet showing, so this branch runs on every call.
		if (!sortPopupWindow.isShowing()) {
			title.setText("选择排序");
			QuickSortAdapter priceAdapter = new QuickSortAdapter(mActivity, mSortItemList);
			mSortPoplistView.setAdapter(priceAdapter);

			mSortPoplistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int selectPosition, long id) {
					String sortStr = mSortItemList.get(selectPosition);
					mPageNum = 0;
					mQuick_top_sort_tv.setText(sortStr);
					// For example, tapping the second entry (position 1) gives role 2, the amount
					// sort.
					mSortRole = selectPosition + 1;
					wrapListView.setRefreshing(true);
					FuluSharePreference.putQuickSortRole(mSortRole);
					if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
						sortPopupWindow.dismiss();
					}
				}
			});
		}
		// 先设置adapter，再设置show
		sortPopupWindow.showAtLocation((View) mActivity.findViewById(R.id.frag_quick_parent_rl), Gravity.CENTER, 0, 0);
	}

	/** 获取后台账号快充列表 */
	private void loadGetQuickList(int SortCode, int StatusCode, int PageIndex) {
		// Only one request runs at a time. isLoading is set even when the call is skipped, and it
		// stays set until the running task finishes; that task's onRefreshComplete also ends the
		// indicator for a skipped pull.
		if (!isLoading) {
			GetQuickTask getQuickTask = new GetQuickTask();
			getQuickTask.execute("" + SortCode, "" + StatusCode, "" + PageIndex);
		}
		isLoading = true;

	}

	/** 填充头布局数据 */
	private void fillTopData(float totalAmount, int totalCount) {
		mQuick_top_spec_rl.setVisibility(View.VISIBLE);
		// Joins a float with strings, so an amount of 12.5 and a count of 3 read "12.5元/3次", and a
		// whole amount of 10 reads "10.0元/3次".
		String numStr = totalAmount + "元/" + totalCount + "次";
		mQuick_top_amount_tv.setText(numStr);
	}

	/** PullToRefreshListView下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 0 makes the response replace the list instead of being appended.
		mPageNum = 0;
		loadGetQuickList(mSortRole, 0, mPageNum);
	}

	/** PullToRefreshListView上提加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests mPageNum, which is the first page not yet loaded.
		loadGetQuickList(mSortRole, 0, mPageNum);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_ACT_STATE:
				wrapListView.setRefreshing(true);
				break;
			case MSG_SET_ALIAS:
				Log.i("JPush", "25：" + (String) msg.obj);
				// Registers the alias carried in msg.obj with JPush; mAliasCallback receives the
				// result.
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0: // 成功

				break;
			case 6002:  // 60s后重试
				// Posts MSG_SET_ALIAS with the same alias after 60,000 ms, so handleMessage calls
				// setAliasAndTags again; codes other than 0 and 6002 are ignored.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			}
		}
	};

	private RelativeLayout mQuickGuideRl = null;
	private ImageView mQuickKnowImg = null;
	private OnClickListener konwImgListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finishGuide();
		}
	};

	private void showQuickGuide() {
	}

	private void finishGuide() {
	}

	private void showQuickGuideHideClick() {
	}

	/** GetQuickTask异步类 */
	public class GetQuickTask extends AsyncTask<String, Integer, QuickPayResponse> {
		private long mGetQuickListStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected QuickPayResponse doInBackground(String... params) {
			try {
				String reqUri = Config.API_SERVER_HOST + "/GetShortcutListV3/";
				String monitorStr = "/GetShortcutListV3/";
				HashMap<String, Object> postParams = new HashMap<String, Object>();
				postParams.put("ColumnID", "gHYYJJmWLN0=");
				postParams.put("LoginModeID", "1");
				// Parameters arrive as strings in the order loadGetQuickList passes them: sort
				// role, status code, page index.
				postParams.put("SortCode", params[0]);// 1按时间;2按金额;3按次数
				postParams.put("StatusCode", params[1]);
				postParams.put("PageIndex", params[2]);

				QuickPayResponse re = HttpReq.getHttpData(postParams, QuickPayResponse.class, reqUri, monitorStr);

				return re;
			} catch (Exception e) {
				// Any exception leads to a null result, which onPostExecute handles by showing no
				// tip and only ending the refresh and loading states.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(QuickPayResponse bean) {
			super.onPostExecute(bean);
			// The flag is cleared before any checks, so the next load is allowed even after a
			// failed or null response.
			isLoading = false;
			if (bean != null && "0".equals(bean.status)) {
				// 填充头布局数据
				fillTopData(bean.totalAmount, bean.totalCount);

				if (bean.sList != null && bean.sList.size() > 0) {
					// A first page replaces the list. Every row starts with _showPart set to
					// "part_1", and the flip state is reset because its positions referred to the
					// old list.
					if (mPageNum == 0) {
						mDataList.clear();
						mDataList = bean.sList;
						for (int i = 0; i < bean.sList.size(); i++) {
							mDataList.get(i)._showPart = "part_1";
						}
						// 新的数据源时重置
						mIndex = -1;
						bHasReverse = false;
						mBean = null;
						mReverserView = null;
					} else {
						// Later pages are marked the same way and appended after the existing
						// rows.
						ArrayList<QuickPayBean> tempList = bean.sList;
						for (int i = 0; i < tempList.size(); i++) {
							tempList.get(i)._showPart = "part_1";
						}
						mDataList.addAll(tempList);
					}

					quickAdapter.setList(mDataList);
					quickAdapter.notifyDataSetChanged();

					noDataRl.setVisibility(View.GONE);
					if (mActivity.currentPos == 1) {
						showQuickGuide();
					}
					// Advanced only after a non-empty page, so an empty page leaves the index
					// unchanged and the next pull-up asks for the same page again.
					mPageNum++;
				} else {
					// An empty first page clears the shown list; an empty later page leaves it as
					// it is.
					if (mPageNum == 0) {
						mDataList.clear();
						quickAdapter.setList(mDataList);
						quickAdapter.notifyDataSetChanged();
					}
				}
			} else if (bean != null && "93".equalsIgnoreCase(bean.status)) {
				// Status "93" resets the login, shows a tip and empties the list.
				LoginUtil.resetLogin();
				Util.ShowTips("您的账号已在其他的设备登录");
				mDataList.clear();
				quickAdapter.setList(mDataList);
				quickAdapter.notifyDataSetChanged();
			} else if (bean != null && "1".equalsIgnoreCase(bean.status)) {
				// Status "1" only shows a tip and keeps the current rows.
				Util.ShowTips("游客不能获取，请登录后重试");
			} else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
				Util.ShowTips(bean.msg);
			}

			// Runs for every outcome, including a null response, so the pull indicator and the
			// loading animation are always stopped.
			wrapListView.onRefreshComplete();
			if (null != mLoadingDrawable && mLoadingZhiRl != null) {
				mLoadingDrawable.stop();
				mLoadingZhiRl.setVisibility(View.GONE);
			}
		}
	}

	private class GetQuickEditTask extends AsyncTask<String, Integer, BaseResponse> {
		private long mGetQuickEditStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			try {
				// A cancelled task sends no request and returns null.
				if (!isCancelled()) {
					String reqUri = Config.API_SERVER_HOST + "/NoteShortcutMulti/";
					String monitorStr = "/NoteShortcutMulti/";
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					postParams.put("ShortcutID", params[0]);
					postParams.put("Memo", params[1]);
					postParams.put("IsHide", params[2]);

					return HttpReq.getHttpData(postParams, BaseResponse.class, reqUri, monitorStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseResponse bean) {
			super.onPostExecute(bean);
			// The row was already removed locally before the request, so a failed or null response
			// shows a tip but does not put the row back.
			if (bean != null && "0".equals(bean.status)) {
				showQuickGuideHideClick();
			} else {
				Util.ShowTips("fail!");
			}
		}
	}

}
