/*
 * Shows a pull-to-refreshable, paged list of JiFenShop items fetched through FuluApi, with
 * loading, error and no-data views and a per-item countdown. Loads are started by firstInit,
 * pull-down, pull-up or scrolling to the last row, and each one runs a JiFenShopTask whose
 * onPostExecute, on the UI thread, replaces (page 0) or appends to jiFenShopList, the same list
 * the adapter holds. currentPageNo and remainPageNo are shared by these triggers and the task so
 * that a failed next-page load can roll the page number back. mHandler drives a one-second tick
 * that counts down each item's RestTime, and it also makes the JPush alias calls used when the
 * server answers with status 93.
 */
package com.belredex.app.android.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JiFenShopZhiAdapter_New;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.JiFenShopResponse;
import com.belredex.app.android.ui.MainActivity;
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

public class JiFenShopZhiFragment_New extends BaseTabFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {

	private PullToRefreshListView2 wrapListView;
	private RelativeLayout         noDataRlZhi;
	/**
	 * Delay in ms between countdown ticks, and also the amount taken off each item's RestTime on
	 * every tick.
	 */
	private static final int       TIME_GAP = 1000;
	/**
	 * Set by firstInit once the view exists and cleared in onDestroy; onCreateView and showTab
	 * only start a first load while it is false.
	 */
	public boolean                 iphoneInited = false;
    /**
     * currentPageNo is the page last requested; remainPageNo keeps its previous value so a failed
     * next-page load can restore it.
     */
    private int             currentPageNo = 0;
    private int               remainPageNo = 0;
    /**
     * Set in onPreExecute and cleared in onPostExecute; only the idle-scroll trigger reads it.
     */
    private boolean           isPageLoading = false;
    private ListView                listView;
    private JiFenShopZhiAdapter_New orderAdapter;
    private RelativeLayout        mLoadingZhiRl = null;
    private ImageView            mLoadingZhiImg = null;
    private AnimationDrawable    mLoadingDrawable = null;
    /**
     * The adapter, the task and the countdown all use this one list, so the list is never
     * reassigned, only cleared and filled.
     */
    private ArrayList<JiFenShop> jiFenShopList = new ArrayList<JiFenShop>();  
    private MultiStateView        mMultiStateView;
    
    private static final int           MSG_SET_ALIAS = 1001;
    private static final int  MSG_REFRESH_LIST_STATE = 1002;
    private static final int     MSG_REFRESH_BTN_ZHI = 2001;
    private static final int       MSG_TIMER_COUNT   = 3001;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_jifenshop_zhi_new, null);

		wrapListView = (PullToRefreshListView2)rootView.findViewById(R.id.zhi_pull_list);

		noDataRlZhi     = (RelativeLayout) rootView.findViewById(R.id.no_data_order_jifen_zhi_rl);
		mLoadingZhiRl   = (RelativeLayout) rootView.findViewById(R.id.zhi_loading_rl);
		mLoadingZhiImg  = (ImageView)rootView.findViewById(R.id.zhi_loading_img);
		// The image's background must be an AnimationDrawable or this cast throws; the animation
		// is started before a load and stopped at the end of every task.
		mLoadingDrawable = (AnimationDrawable)mLoadingZhiImg.getBackground();

		listView = wrapListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		orderAdapter = new JiFenShopZhiAdapter_New((MainActivity)getActivity(), jiFenShopList);
		listView.setAdapter(orderAdapter);
        listView.setOnScrollListener(this);
        
        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
        soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
        wrapListView.setOnPullEventListener(soundListener);
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);
        
		wrapListView.setDisableScrollingWhileRefreshing(true);
		wrapListView.setPullToRefreshOverScrollEnabled(true);
		wrapListView.setScrollingWhileRefreshingEnabled(true);
		wrapListView.setShowViewWhileRefreshing(true);
		
		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		// Starts as LOADING; checkNetwork below switches it to ERROR or CONTENT straight away.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With a network, the page is reset to 0 so the result replaces the list; without
				// one, the view is hidden and made visible again 10 ms later together with the
				// toast.
				if (NetworkUtil.isAvailable(getActivity())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					currentPageNo = 0;
					firstInit();
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				} else {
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
		
		checkNetwork();
		// The flag is false on a fresh view, so the animation starts and page 0 is requested as
		// soon as the view is built.
		if(!iphoneInited) {
	        mLoadingDrawable.start();
			firstInit();
		}
        
		return rootView;
	}	
	

	@Override
	public void hideTab() {
		super.hideTab();
	}
	

	@Override
    public void showTab() {
        super.showTab();
        // Loads when the tab is shown, but only while the application's mobCurrentTag equals
        // "iphone" and no load has run since the last onDestroy.
        if("iphone".equals(FuluApplication.getContext().mobCurrentTag) && !iphoneInited) {
            firstInit();
        }
    }
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * The flag is set after the view check, so a call made before onCreateView leaves the first
	 * load to onCreateView. onDestroy clears it, letting the next created view load again.
	 */
	private void firstInit() {
        if((wrapListView == null) || (noDataRlZhi == null) ) {
        	return;
        }
        iphoneInited = true;  // 数据已经初始化
        
		noDataRlZhi.setVisibility(View.GONE);
		wrapListView.setVisibility(View.VISIBLE);
        // Ends any pull-refresh header that is still showing before the page-0 request starts.
        wrapListView.onRefreshComplete();
        
        JiFenShopTask Task = new JiFenShopTask();
        Task.execute("0");
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		iphoneInited = false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zhi_no_net_img:
				// Unlike the error-retry path, this does not reset currentPageNo, so the result
				// replaces the list only when currentPageNo is already 0.
				if (NetworkUtil.isAvailable(getActivity())) {
				    mLoadingDrawable.start();
					mLoadingZhiRl.setVisibility(View.VISIBLE);
					JiFenShopTask Task = new JiFenShopTask();
		        	Task.execute("0");
	            } else  {
	                CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
	            }
			default: break;
		}
	}
	

	
	class JiFenShopTask extends AsyncTask<String, Integer, JiFenShopResponse> {
		private long mJiFenShopStartTime = 0;
		
		public JiFenShopTask() {
			mJiFenShopStartTime = System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isPageLoading = true;
		}

		@Override
		protected void onPostExecute(JiFenShopResponse response) {
			super.onPostExecute(response);
			isPageLoading = false;
			
		    // Success needs status "0" and non-null data; a null response, or any status other
		    // than "0" and "93", takes the last branch.
		    if(null != response && "0".equals(response.status) && null != response.data ) {
		    	
		    	// Example: after a pull-down, currentPageNo is 0, so the 20 loaded rows replace
		    	// the list; after a pull-up to page 1, the new rows are added after them.
		    	if(0 == currentPageNo) {                        // 此时该清空数据了
		    		jiFenShopList.clear();
			        jiFenShopList.addAll(response.data);
			    } else {                                        // 加载更多
			        jiFenShopList.addAll(response.data);
			    }
			    
		    	if(jiFenShopList.size() > 0) {
		    		if((wrapListView != null) && (noDataRlZhi!= null)) {
		    			noDataRlZhi.setVisibility(View.GONE);
		    			wrapListView.setVisibility(View.VISIBLE);
		    		}
		    		
		    		orderAdapter.setOrderList(jiFenShopList);
		            orderAdapter.notifyDataSetChanged();

		    		// Clearing any pending tick first keeps a single countdown chain; otherwise
		    		// each successful load would start another chain and RestTime would fall
		    		// several times per second.
		    		mHandler.removeMessages(MSG_TIMER_COUNT);
                    mHandler.sendEmptyMessageDelayed(MSG_TIMER_COUNT, TIME_GAP);
                    
		        } else {
		        	if((wrapListView != null) && (noDataRlZhi!= null)) {
		        		noDataRlZhi.setVisibility(View.VISIBLE);
		        		wrapListView.setVisibility(View.GONE);
		        	}
		        }
		    } 
		    else if((response != null) && (response.status != null) && "93".equals(response.status)) {
				
		    	LoginUtil.resetLogin();
		    	setAlias("");
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
		    	
		    	if((wrapListView != null) && (noDataRlZhi!= null)) {
		    		noDataRlZhi.setVisibility(View.VISIBLE);
		    		wrapListView.setVisibility(View.GONE);
		    	}
			}
		    else {
				// A failed first page hides the list; a failed later page keeps the rows already
				// shown.
				if(0 == currentPageNo ) {
					wrapListView.setVisibility(View.GONE);
				} else {
					wrapListView.setVisibility(View.VISIBLE);
				}
			
				// Example: on page 2 a pull-up sets remainPageNo to 2 and currentPageNo to 3; if
				// page 3 fails, currentPageNo goes back to 2 and the next pull-up asks for 3
				// again.
				currentPageNo = remainPageNo;                     // 此时需要恢复被污染的数据
				
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		    
        	// Runs for every outcome, clearing the pull header, the animation and the loading
        	// overlay.
        	wrapListView.onRefreshComplete();
			mLoadingDrawable.stop();
			mLoadingZhiRl.setVisibility(View.GONE);
			
		}

		@Override
		protected JiFenShopResponse doInBackground(String... params) {
            String PageNo = params[0];
			// Runs on a worker thread; the first two arguments are fixed and only the page string
			// changes between calls.
			return FuluApi.getJiFenShop(getActivity(), "1", "20", PageNo);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		checkNetwork();
		
		// Page 0 makes onPostExecute clear the list before it adds the result.
		currentPageNo = 0;
		JiFenShopTask Task = new JiFenShopTask();
		Task.execute("0");
		
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {                 // 上拉更新时候
		// Example: currentPageNo 0 becomes 1 and page "1" is requested, with remainPageNo holding
		// 0 for rollback.
		remainPageNo = currentPageNo;                            // 保存一下当前页数 
	    currentPageNo ++;                                        // 下一页的时候用	
		JiFenShopTask task = new JiFenShopTask();
		task.execute(currentPageNo + "");
	}


	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		switch(state) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:                                     // 滚动停止
	            // Starts a load only when scrolling stops with the last row visible and no task is
	            // running; the page bookkeeping is the same as in pull-up.
	            if(!isPageLoading && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {	                                    	
	            	remainPageNo = currentPageNo;                             // 保存一下当前页数 
	            	currentPageNo ++;                                         // 下一页的时候用		            	
	            	JiFenShopTask task = new JiFenShopTask();    
	    			task.execute(currentPageNo + "");	
	            }
		        break;
		
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:                                    // 滚动做出了抛的动作
				break;
				
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:                             // 正在滚动
		        break;

			default: break;
		}
	}


	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 needs nothing more; code 6002 retries the same alias after 60,000 ms; any
            // other code is ignored.
            switch (code) {
                case 0:
                    break;
                case 6002:
                	mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }

        }
    };
    
    
    private void setAlias(String alias){
        if( isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        } 
    }

    
	private final Handler mHandler = new Handler() {
        
    	@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Runs on the handler's thread with the alias carried in msg.obj, which is how
                    // both setAlias and the 6002 retry reach JPush.
                    Log.i("JPush", "25：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_REFRESH_LIST_STATE:
                	wrapListView.setRefreshing(true);
                	break;
                case MSG_REFRESH_BTN_ZHI:
                	if(!NetworkUtil.isAvailable(getActivity())) {
                		CommToast.getInstance();
        				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
        			}
                	break; 
                case MSG_TIMER_COUNT:
            		boolean needCount = false;
            		// Each tick subtracts TIME_GAP from every item's RestTime and clamps it at 0
            		// so it never goes negative.
            		for (int i = 0; i < jiFenShopList.size(); i++) {
            			long timeLeft = jiFenShopList.get(i).RestTime;
            			if ((timeLeft - TIME_GAP) >= 0) {
            				jiFenShopList.get(i).RestTime = timeLeft - TIME_GAP;
            			} else {
            				jiFenShopList.get(i).RestTime = 0;
            			}
            			
            			// needCount tests the value from before the subtraction. For example, 1500
            			// becomes 500 and then 0, and both of those ticks schedule another; the
            			// chain stops on the first tick where every RestTime was already 0,
            			// without a final refresh.
            			if (!needCount && timeLeft > 0) {
            				needCount = true;
            			}
            		}
            		if (needCount) {
            			orderAdapter.notifyDataSetChanged();
            			mHandler.sendEmptyMessageDelayed(MSG_TIMER_COUNT, TIME_GAP);
            		}
            		break;
                    
                default:
                    break;
            }
        }
    };
    
    
    public static boolean isValidTagAndAlias(String tagAlias) {
        // Accepts letters, digits, underscore, hyphen and the CJK ideograph range U+4E00 to
        // U+9FA5, in any count including zero.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(tagAlias);
        return m.matches();
    }
    
    
    private void checkNetwork() {
		// Only switches the MultiStateView between ERROR and CONTENT; it starts no load itself.
		if (!NetworkUtil.isAvailable(getActivity())) {
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		}
	}
    
}
