/*
 * Runs one tab of QuickEditActivity that pages through shortcut entries requested with StatusCode
 * 1 and lets the user move an entry to the activity's showFragment list. The first load is
 * triggered by whichever of showTab or onActivityCreated runs first once the views exist, and
 * hideInited stops it from being repeated. GetQuickTask posts the request, and its onPostExecute
 * either replaces mDataList (page 0) or appends to it, advancing mPageNum. Pulling down reloads
 * page 0 here and on showFragment. Pulling up requests the next page.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.QuickEditHideAdapter;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.QuickPayResponse;
import com.belredex.app.android.ui.QuickEditActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickEditHideFragment extends BaseTabFragment implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView wrapListView;
	private RelativeLayout noDataRlHide;
	private QuickEditHideAdapter quickHideAdapter;
	private ListView listView;

	/**
	 * A single instance is kept in a static field, so newInstance returns the same fragment for
	 * the life of the process.
	 */
	private static QuickEditHideFragment instance = null;  
	public static QuickEditHideFragment newInstance() {
		if (instance == null) {
			instance = new QuickEditHideFragment();  
		}  
		return instance;  

	} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView=inflater.inflate(R.layout.fragment_quick_edit_hide, null);
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void hideTab() {
		super.hideTab();
	};
	
	/**
	 * After the first load it only rebinds mDataList. Otherwise it runs firstInit.
	 */
	@Override
	public void showTab() {
		super.showTab();
		if(hideInited){
			quickHideAdapter.setList(mDataList);
			quickHideAdapter.notifyDataSetChanged();
		}else{
			firstInit();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Each row button carries its bean under tag_first and its position under tag_second. The bean
	 * is marked _hadEdit=1, added to showFragment's list and removed from this one. For example,
	 * tapping position 2 of 5 leaves 4 rows here.
	 */
	private View.OnClickListener mShowListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Util.showKeyBoard(false,getActivity(),v);
			QuickPayResponse.QuickPayBean bean=(QuickPayResponse.QuickPayBean) v.getTag(R.id.tag_first);
			int pos=(Integer) v.getTag(R.id.tag_second);
			bean._hadEdit=1;
			QuickEditActivity mActivity=(QuickEditActivity) getActivity();
			mActivity.showFragment.mDataList.add(bean);
			mDataList.remove(pos);
			quickHideAdapter.setList(mDataList);
			quickHideAdapter.notifyDataSetChanged();
			
		}

	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up in the activity's hierarchy, not in the inflated contentView.
		wrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.quick_edit_hide_list);
		noDataRlHide = (RelativeLayout) getActivity().findViewById(R.id.no_data_hide_rl);
		listView=wrapListView.getRefreshableView();
	    quickHideAdapter = new QuickEditHideAdapter(getActivity(), mDataList,mShowListener);
		listView.setAdapter(quickHideAdapter);
		// The pull sound is attached only when the voice switch preference is on.
		boolean voiceFlag=FuluSharePreference.getVoiceSwitch();
		if(voiceFlag){
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
			wrapListView.setOnPullEventListener(soundListener);	
		}
		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(QuickEditHideFragment.this);
		wrapListView.setFilterTouchEvents(false);
		// showTab() may already have run the first load, so the load is not repeated here.
		if(!hideInited){
			firstInit();
		}
	}
	private void firstInit(){
		// The flag is set even when the views are not ready yet. In that case no load happens, and
		// a later showTab() only rebinds the list.
		hideInited=true;
		if(wrapListView!= null && noDataRlHide!= null){
			noDataRlHide.setVisibility(View.GONE);
			wrapListView.setVisibility(View.VISIBLE);
			wrapListView.onRefreshComplete();
			mHideNoNetRl=(RelativeLayout) getActivity().findViewById(R.id.zhi_no_net_rl);
			mHideNoNetImg=(ImageView) getActivity().findViewById(R.id.zhi_no_net_img);
			mHideNoNetImg.setOnClickListener(this);
			// The first request is sort 2, status 1, page mPageNum, which is 0 unless earlier
			// pages were loaded.
			loadGetQuickList(2,
					1, mPageNum);
		} 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that a recreated view of the same singleton loads again.
		hideInited=false;
	}
	public boolean hideInited=false;
	/**
	 * The next page to request. It only advances when a page comes back non-empty.
	 */
	private int mPageNum=0;
	/**
	 * The list the adapter renders. On page 0 it is replaced by the response's list reference.
	 */
	public ArrayList<QuickPayResponse.QuickPayBean> mDataList = new ArrayList<QuickPayResponse.QuickPayBean>();
	private RelativeLayout mHideNoNetRl=null;
	private ImageView mHideNoNetImg=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_hide_loading_img:
			// 获取网络状态
			if (NetworkUtil.isAvailable(getActivity())) {
				mHideNoNetRl.setVisibility(View.GONE);
				// A retry starts over from page 0.
				mPageNum=0;
				loadGetQuickList(2,
						1, mPageNum);
			} else { 
				mHideNoNetRl.setVisibility(View.VISIBLE);
				CommToast tst=CommToast.getInstance();
				tst.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");	
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 0 here and page 0 of showFragment with StatusCode 0, so both tabs refresh
		// together.
		mPageNum=0;
		loadGetQuickList(2,1, mPageNum);
		QuickEditActivity acti=(QuickEditActivity) getActivity();
		acti.showFragment.loadGetQuickList(2, 0, 0);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests mPageNum, the first page not yet received.
		loadGetQuickList(2, 1, mPageNum);
	}
	
	/**
	 * Public because it is also called for showFragment from onPullDownToRefresh.
	 */
	public void loadGetQuickList(int SortCode, int StatusCode,int PageIndex) {
		// Page 0, also when the shown page asks for it, replaces the list rather than being appended.
		if(PageIndex==0){
			mPageNum=0;
		}
		GetQuickTask getQuickTask = new GetQuickTask();
		// 进行数据请求操作
		getQuickTask.execute(new String[] { SortCode+"",
				StatusCode+"",PageIndex+"" });

	}
	public class GetQuickTask extends
			AsyncTask<String, Integer, QuickPayResponse> {
		private long mGetQuickListStartTime = System.currentTimeMillis();
		@Override
		protected QuickPayResponse doInBackground(String... params) {
			if (!isCancelled()) {
				try {
					String reqUri = Config.API_SERVER_HOST
							+ "/GetShortcutListV3/";
					String monitorStr = "/GetShortcutListV3/";
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					// ColumnID and LoginModeID are fixed in every request. The three task
					// parameters supply sort, status and page, in that order.
					postParams.put("ColumnID", "gHYYJJmWLN0=");
					postParams.put("LoginModeID", "1");
					postParams.put("SortCode", params[0]);
					postParams.put("StatusCode", params[1]);
					postParams.put("PageIndex", params[2]);
					QuickPayResponse result = (QuickPayResponse) HttpReq
							.getHttpData(postParams, QuickPayResponse.class,
									reqUri, monitorStr);
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}
		@Override
		protected void onPostExecute(QuickPayResponse response) {
			super.onPostExecute(response);
			// Only status "0" with a non-empty sList changes the page count.
			if (response != null && "0".equals(response.status)) {
				if(response.sList!= null && response.sList.size()> 0){
					if(mPageNum==0){
						mDataList.clear();
						// Each bean is tagged with _showPart "part_1" before display, both here
						// and on the append path.
						mDataList=response.sList;
						for(int i=0;i<mDataList.size();i++){
							mDataList.get(i)._showPart="part_1";
						}
					}else{
						for(int i=0;i<response.sList.size();i++){
							response.sList.get(i)._showPart="part_1";
						}
						mDataList.addAll(response.sList);
					}
					// For example, page 0 returns items and mPageNum becomes 1. A pull up then
					// asks for page 1, and if that page is empty, mPageNum stays at 1 and the list
					// is unchanged.
					mPageNum++;
					quickHideAdapter.setList(mDataList);
					quickHideAdapter.notifyDataSetChanged();
				}else{
					// An empty page 0 clears the list. An empty later page keeps what is already
					// shown.
					if(mPageNum==0){
						mDataList.clear();
						quickHideAdapter.setList(mDataList);
						quickHideAdapter.notifyDataSetChanged();
					}
				}

			} else if (response != null && "93".equalsIgnoreCase(response.status)) {
				LoginUtil.resetLogin();
				Util.ShowTips("您的账号已在其他的设备登录");
				mDataList.clear();
				quickHideAdapter.setList(mDataList);
				quickHideAdapter.notifyDataSetChanged();

			}else if (response != null && "1".equalsIgnoreCase(response.status)) {
				Util.ShowTips("游客不能获取，请登录后重试");
			}
			// Runs for every outcome, including a null response, so the pull indicator always
			// stops.
			wrapListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	

	
}
