/*
 * Drives the account box home screen. It loads the server's account types and their saved
 * accounts, shows them as tabs, and adds an aggregate tab with id "-1" at index 0. Each tab's
 * accounts are paged as head images in a clipped ViewPager. Selecting an account binds its header,
 * a recharge menu filtered by service, and, asynchronously, spending statistics as pie, bar and
 * table views. Shared state is response together with currentTypeIndex/currentTypeInfo and
 * currentAccountIndex/currentAccount; bindData must build the tabs before onTabClick and
 * bindAccountInfo read them. EventBus events and onActivityResult leave pending ids that the next
 * bindData and onTabClick consume once, and with no accounts an empty screen lists account types
 * for adding a first one.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBoxAccountConsumeTableAdapter;
import com.belredex.app.android.adapter.AccountBoxAccountTypeAdapter;
import com.belredex.app.android.adapter.AccountBoxHomeHeadImgAdapter;
import com.belredex.app.android.adapter.AccountBoxPieViewListAdapter;
import com.belredex.app.android.adapter.AccountBoxReChargeAdapter;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo;
import com.belredex.app.android.bean.AccountBoxchargeMenuInfo;
import com.belredex.app.android.event.EventBus_Accountbox_AddAccount;
import com.belredex.app.android.event.EventBus_Accountbox_EditAccount;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager.CallBack;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.AccountBox1_AccountTypeResponse;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce.AccountBox_Data;
import com.belredex.app.android.response.AccountBoxHomeResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.RemarkAccountActivity;
import com.belredex.app.android.ui.SelectAccountTypeActivity;
import com.belredex.app.android.ui.SelectSupplierActivity;
import com.belredex.app.android.ui.widget.BarChartView;
import com.belredex.app.android.ui.widget.ClipViewPager;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MultiStateView.ViewState;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.MyScrollTabIndicator;
import com.belredex.app.android.ui.widget.MyScrollTabIndicator.OnTabChangedListener;
import com.belredex.app.android.ui.widget.PieChartView;
import com.belredex.app.android.ui.widget.ScalePageTransformer;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommDialogManager.CommDialogClickListener;
import com.belredex.app.tools.CommDialogManager.CommDialogProperty;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*********************************************************************************************
 * 功能：号箱界面
 *********************************************************************************************/
public class Home_AcountBoxFragment extends AbstractFragment implements OnClickListener {

	MyScrollTabIndicator mytabindicator;
	private Dialog mGuide;
	private Dialog mTopGuide;

	Context context;

	MyGridView rechargeGridView;
	MyGridView grid_number_type;

	AccountBoxReChargeAdapter reChargeAdapter;

	ImageView account_headimg;
	TextView account_num;

	TextView account_data_mounth;
	TextView account_data_year;

	PieChartView piechartview;
	MyGridView pieview_list;

	TextView accountbox_info_remark;// 备注
	TextView accountbox_info_nickname;// 昵称
	ImageView accountbox_account_edit; //编辑图标
	ImageView accountbox_account_delete;//删除图标
	MyListView xiaofei_list;
	MyListView xiaofei_list2;
	LinearLayout account_info_nike_ll;
	LinearLayout expense_info;
	
	ScrollView scrollview;
	RelativeLayout charge_list_rl;
	ImageView charge_list_iv;
	RelativeLayout noaccount_ll;
	RelativeLayout xiaofei_nodata;
	private MultiStateView mMultiStateView;
	View rootView = null;
	/**
	 * Single shared fragment handed out by newInstance, so its cached rootView and all fields
	 * persist across calls.
	 */
	private static Home_AcountBoxFragment instance = null;
	
	HorizontalScrollView barchart_scroll;

	BarChartView barchartview;

	AccountBoxAccountInfo currentAccount;
	AccountBoxBoxTypeInfo currentTypeInfo;
	/**
	 * Last successful home response. After bindData or refresh its boxTypeList carries the
	 * aggregate type at index 0, so tab indices and list indices line up.
	 */
	AccountBoxHomeResponse response;
	/**
	 * Index of the selected tab in response.data.boxTypeList, where 0 is the aggregate tab.
	 */
	int currentTypeIndex = 0;
	/**
	 * Index of the selected account within currentTypeInfo.chargeAccountList. It may be set before
	 * onTabClick runs so that method lands on a given page.
	 */
	int currentAccountIndex = 0;
	int editAccountIndex = 0;
	
	private RelativeLayout rela_chongzhi;
	private RelativeLayout rela_data;
	private ScrollView no_data;
	private RelativeLayout rela_fenlei;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		EventBus.getDefault().register(this);
		// The view is inflated only once and reused, so a recreated view keeps its earlier widget
		// state. Registering on every call is balanced by the unregister in onDestroyView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home_acountbox, null);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Creates the instance lazily on the first call and returns that same instance on every later
	 * call.
	 */
	public static Home_AcountBoxFragment newInstance() {
		if (instance == null) {
			instance = new Home_AcountBoxFragment();
		}
		return instance;
	}
	
	/**
	 * 添加帐号后刷新界面
	 * @param event
	 */
	public void onEventMainThread(EventBus_Accountbox_AddAccount event){
		// Remembers the current type and the new account's id so the following full rebind
		// reselects this tab and onTabClick moves to the new account. currentTypeInfo must already
		// have been set by an earlier onTabClick.
		accountTypeId = currentTypeInfo.id;
		accountId = event.accountId;
		getData(false);
	}
	
	
	/**
	 * 记录需要定位的分类和帐号
	 * @param event
	 */
	public void onEventMainThread(EventBus_MainActivity_CheckPosition event){
		// Only records the target. bindData turns accountTypeId into a tab index and onTabClick
		// turns account into a page index, each clearing its value after use.
		accountTypeId = event.accountbox_TypeId;
		account = event.account;
		Log.i("test", "accountTypeId:"+accountTypeId+"  account:"+account);
	}
	
	
	/**
	 * 修改帐号备注和头像后更新界面
	 * @param event
	 */
	public void onEventMainThread(EventBus_Accountbox_EditAccount event){
		// The same account can sit in both its own type list and the aggregate list, so every type
		// list is scanned. The break ends the scan of one list only.
		for(int i = 0;i < response.data.boxTypeList.size();i++){
			for(int j = 0;j < response.data.boxTypeList.get(i).chargeAccountList.size();j++){
				if(currentAccount.id.equals(response.data.boxTypeList.get(i).chargeAccountList.get(j).id)){
					response.data.boxTypeList.get(i).chargeAccountList.get(j).remarkName=event.accountInfo.remarkName;
					response.data.boxTypeList.get(i).chargeAccountList.get(j).userImage=event.accountInfo.userImage;
					response.data.boxTypeList.get(i).chargeAccountList.get(j).selectUserImage=event.accountInfo.selectUserImage;
					break;
				}
			}
		}
		
		accountbox_info_remark.setText(event.accountInfo.remarkName);
		headAdapter.setSelect(currentAccountIndex);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setMidTitle(rootView, "号箱");
		mytabindicator = (MyScrollTabIndicator) rootView.findViewById(R.id.mytabindicator);
		rechargeGridView = (MyGridView) rootView.findViewById(R.id.charge_list);

		account_data_mounth = (TextView) rootView.findViewById(R.id.account_data_mounth);
		account_data_year = (TextView) rootView.findViewById(R.id.account_data_year);

		piechartview = (PieChartView) rootView.findViewById(R.id.piechartview);
		barchartview = (BarChartView) rootView.findViewById(R.id.barchartview);
		pieview_list = (MyGridView) rootView.findViewById(R.id.pieview_list);

		accountbox_info_remark = (TextView) rootView.findViewById(R.id.accountbox_info_remark);
		accountbox_info_nickname = (TextView) rootView.findViewById(R.id.accountbox_info_nickname);

		xiaofei_list = (MyListView) rootView.findViewById(R.id.xiaofei_list);
		xiaofei_list2 = (MyListView) rootView.findViewById(R.id.xiaofei_list2);
		
		account_headimg = (ImageView) rootView.findViewById(R.id.account_headimg);
		account_num = (TextView) rootView.findViewById(R.id.account_num);

		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
		charge_list_rl = (RelativeLayout) rootView.findViewById(R.id.charge_list_rl);
		charge_list_iv = (ImageView) rootView.findViewById(R.id.charge_list_iv);
		noaccount_ll = (RelativeLayout) rootView.findViewById(R.id.noaccount_ll);
		xiaofei_nodata = (RelativeLayout) rootView.findViewById(R.id.xiaofei_nodata);
		barchart_scroll = (HorizontalScrollView) rootView.findViewById(R.id.barchart_scroll);
		// Date.getMonth is zero based, so month+2 slots cover each month so far plus one, each
		// 66dp wide. For example, in March getMonth returns 2 and the chart is 66dp*4 wide.
		// onBarViewTouch uses the same slot count and width.
		int mounth = new Date().getMonth();
		int width = Util.dip2px(context, 66) * (mounth + 2);
		LayoutParams params = new LayoutParams(width, Util.dip2px(context, 136));
		barchartview.setLayoutParams(params);
		barchartview.setOnTouchListener(onBarViewTouch);
		
		rela_chongzhi = (RelativeLayout) rootView.findViewById(R.id.rela_chongzhi);
		rela_data = (RelativeLayout) rootView.findViewById(R.id.rela_data);
		no_data = (ScrollView) rootView.findViewById(R.id.no_data);
		rela_fenlei = (RelativeLayout) rootView.findViewById(R.id.rela_fenlei);
		rela_fenlei.setOnClickListener(this);
		initNoAccountView();
		expense_info = (LinearLayout) rootView.findViewById(R.id.expense_info);
		accountbox_account_edit = (ImageView) rootView.findViewById(R.id.accountbox_account_edit);
		accountbox_account_delete = (ImageView) rootView.findViewById(R.id.accountbox_account_delete);
		account_info_nike_ll = (LinearLayout) rootView.findViewById(R.id.account_info_nike_ll);
		
		rela_data.setVisibility(View.GONE);
		no_data.setVisibility(View.GONE);
		
		account_data_mounth.setOnClickListener(this);
		account_data_year.setOnClickListener(this);
		charge_list_rl.setOnClickListener(this);
		accountbox_account_edit.setOnClickListener(this);
		accountbox_account_delete.setOnClickListener(this);
		
		
		mViewPager = (ClipViewPager) rootView.findViewById(R.id.viewpager);
		mViewPager.setPageTransformer(true, new ScalePageTransformer());

		// Touches on the surrounding gallery area are forwarded to the pager, so swipes that start
		// outside the pager's own bounds still move it.
		rootView.findViewById(R.id.ab_gallery_rl).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});

		mytabindicator.setOnTabChangedListener(new OnTabChangedListener() {

			@Override
			public void onTabChanged(int currentIndex, boolean isClick) {
				// A user tap resets to the first account, as does a type chosen on the category
				// screen (onActivityResult). Other programmatic selections keep
				// currentAccountIndex, so a pending position survives.
				if (isClick) {
					currentAccountIndex = 0;
					Log.i("test", "currentAccountIndex(click):" + currentAccountIndex);
				}
				onTabClick(currentIndex);
			}
		});

		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		// Starts in the loading state; getData later switches it to content or error.
		mMultiStateView.setViewState(ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(ViewState.ERROR).findViewById(R.id.error_retry);// 找到我们设置好的错误界面
		error_retry.setOnClickListener(new View.OnClickListener() {// 点击错误界面的图片，重新载入加载中的界面
					@Override
					public void onClick(View v) {
						// With a network the request is retried. Without one, the state view is
						// hidden and shown again 10ms later together with a toast.
						if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
							mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
							getData(false);// 重新加载
						} else {
							mMultiStateView.setVisibility(View.GONE);
							new Handler().postDelayed(new Runnable() {// 延迟10ms跳回来，因为没网时马上跳回来有点怪怪的
										@Override
										public void run() {
											CommToast.getInstance();
											CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
											mMultiStateView.setVisibility(View.VISIBLE);
										}
									},
									10);
						}
					}
				});
	}
	
	/**
	 * Set by pauseFrament and cleared by resumeFrament. While it is true, no guide dialog is
	 * opened.
	 */
	private boolean onPause;
	/**
	 * 获取数据
	 */
	public void getData(final boolean isRefresh) {
		AccountBoxManager.getAccountBoxHome(getActivity(), new AsyncTaskCommManager.OKHttpCallBack() {

			@Override
			public void onSuccess(OKHttpBaseRespnse result) {
				mMultiStateView.setViewState(ViewState.CONTENT);
				((BaseActivity) getActivity()).hideProgress();
				// The generic OKHttpBaseRespnse is converted by serialising it to JSON and parsing
				// that JSON into AccountBoxHomeResponse.
				String string = new Gson().toJson(result);
				Log.i("test", "string:" + string);
				AccountBoxHomeResponse responseTemp = new Gson().fromJson(string, AccountBoxHomeResponse.class);
				if ("10000".equals(responseTemp.code)) {
					response = responseTemp;
					if (isFirst) {
						bindData();
						isFirst = false;
					} else {
						if(isRefresh){
							refresh();
						}else{
							bindData();
						}
					}
				}
			}

			@Override
			public void onFailure(OKHttpBaseRespnse result) {
				// Failures only show the error view; response keeps its previous value.
				mMultiStateView.setViewState(ViewState.ERROR);
			}

		});
	}
	
	
	/**
	 * Rebinds a newly fetched response without rebuilding the tabs. It inserts a fresh aggregate
	 * type, clamps the page index and rebinds the current account. It reads currentTypeInfo, so a
	 * tab must have been selected before it is called.
	 */
	public void refresh(){
		Log.i("fulu", "Home_AcountBoxFragment refresh");
		scrollview.smoothScrollTo(0, 0);
		// The aggregate type, id "-1", gathers the accounts of all types. Inserting it at index 0
		// keeps tab indices aligned with boxTypeList.
		AccountBoxBoxTypeInfo allBoxType = new AccountBoxBoxTypeInfo();
		allBoxType.chargeAccountList = new ArrayList<AccountBoxAccountInfo>();
		allBoxType.chargeMenuList = new ArrayList<AccountBoxchargeMenuInfo>();
		allBoxType.name = "全部";
		allBoxType.id = "-1";
				
		for (int i = 0; i < response.data.boxTypeList.size(); i++) {
			allBoxType.chargeAccountList.addAll(response.data.boxTypeList.get(i).chargeAccountList);
		}
		Log.i("fulu", "size:"+allBoxType.chargeAccountList.size());
		// With no account at all, the empty screen replaces the data views and the account type
		// list for it is loaded.
		if(allBoxType.chargeAccountList.size() == 0){
			((BaseActivity) getActivity()).hideProgress();
			mMultiStateView.setVisibility(View.GONE);
			rela_data.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.public_title_right_img).setVisibility(View.GONE);
			nodata = true;
			initNoAccountData();
			
		}else{
			setRightWithImgListener(rootView, R.drawable.ico_add);
			mMultiStateView.setVisibility(View.VISIBLE);
			rela_data.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			rootView.findViewById(R.id.public_title_right_img).setVisibility(View.VISIBLE);
			// Once any account exists, the type-selection guide is marked as seen, so
			// initNoAccountData no longer opens it.
			FuluSharePreference.putValue(context, "accountbox_guide_selecttype", true);
			if(!onPause){
				// The top guide opens only when not paused, when the add-account flag is set and
				// when it is not already showing.
				if(FuluSharePreference.getBoolValue(context, "accountbox_guide_addaccount", false) && mTopGuide == null){
					mTopGuide = CommDialogManager.showTopGuideDialog(context, false);
				}
			}
		}
		response.data.boxTypeList.add(0,allBoxType);
		
		// Keeps the page index inside the list: for example, index 4 with 3 accounts becomes 2. An
		// empty list gives -1, which the size check below keeps from being used.
		if(currentAccountIndex > currentTypeInfo.chargeAccountList.size()-1){
			currentAccountIndex = currentTypeInfo.chargeAccountList.size()-1;
		}
		if (currentTypeInfo.chargeAccountList != null && currentTypeInfo.chargeAccountList.size() > 0) {
			mViewPager.setCurrentItem(currentAccountIndex);
			getAccountData(currentAccountIndex);
			bindAccountInfo(currentAccountIndex);
		}
	}
	
	
	/**
	 * Builds the tab titles and the aggregate type from response, then selects currentTypeIndex.
	 * Titles start with the aggregate title followed by the server type names, matching
	 * boxTypeList after the insert at index 0.
	 */
	public void bindData() {
		ArrayList<String> listStr = new ArrayList<String>();
		AccountBoxBoxTypeInfo allBoxType = new AccountBoxBoxTypeInfo();
		allBoxType.chargeAccountList = new ArrayList<AccountBoxAccountInfo>();
		allBoxType.chargeMenuList = new ArrayList<AccountBoxchargeMenuInfo>();
		allBoxType.name = "全部";
		allBoxType.id = "-1";
		listStr.add(0, "全部");
		for (int i = 0; i < response.data.boxTypeList.size(); i++) {
			listStr.add(response.data.boxTypeList.get(i).name);
			allBoxType.chargeAccountList.addAll(response.data.boxTypeList.get(i).chargeAccountList);
			// A pending accountTypeId becomes a tab index offset by one for the aggregate tab,
			// then is cleared so it applies once. For example, a match on the server's second type
			// (i=1) selects tab 2.
			if(!TextUtils.isEmpty(accountTypeId)&&accountTypeId.equals(response.data.boxTypeList.get(i).id)){
				currentTypeIndex = i+1;
				accountTypeId = "";
			}
		}
		Log.i("fulu", "size:"+allBoxType.chargeAccountList.size());
		if(allBoxType.chargeAccountList.size() == 0){
			((BaseActivity) getActivity()).hideProgress();
			mMultiStateView.setVisibility(View.GONE);
			rela_data.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.public_title_right_img).setVisibility(View.GONE);
			nodata = true;
			initNoAccountData();
			
		}else{
			setRightWithImgListener(rootView, R.drawable.ico_add);
			mMultiStateView.setVisibility(View.VISIBLE);
			rela_data.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			rootView.findViewById(R.id.public_title_right_img).setVisibility(View.VISIBLE);
			FuluSharePreference.putValue(context, "accountbox_guide_selecttype", true);
		}
		// Inserted after the loop, so the loop walks only the server's own types.
		response.data.boxTypeList.add(0,allBoxType);
		mytabindicator.setData(listStr,false);
		mytabindicator.setSelect(currentTypeIndex);
	}

	/**
	 * Selects the tab at pos. It resets the account and the expanded recharge list, then either
	 * shows the empty panel for a type without accounts or resolves a pending target to a page and
	 * rebuilds the head pager.
	 */
	public void onTabClick(int pos) {
		currentTypeIndex = pos;
		scrollview.smoothScrollTo(0, 0);
		currentTypeInfo = response.data.boxTypeList.get(pos);
		currentAccount = null;
		charge_list_iv.setImageResource(R.drawable.ico_accountbox_xiajiantou);// 充值列表显示全部或更多按钮切换icon
		isShowAllRecharge = false;
		// A type with no accounts returns before any pager or account binding, so currentAccount
		// stays null while it is shown.
		if (currentTypeInfo.chargeAccountList == null||currentTypeInfo.chargeAccountList.size() == 0) {
			if(!FuluSharePreference.getBoolValue(context, 
					"accountbox_guide_top"+LoginUtil.getMid(FuluApplication.getContext()), false) && !nodata){
			}
			noaccount_ll.setVisibility(View.VISIBLE);
			scrollview.setVisibility(View.GONE);
			return;
		}else{
			noaccount_ll.setVisibility(View.GONE);
			scrollview.setVisibility(View.VISIBLE);
		}
		
		
		if (currentTypeInfo.chargeAccountList != null && currentTypeInfo.chargeAccountList.size() > 0) {
			// Pending targets are matched by account number first and then by id, and each is
			// cleared once found. If both match, the id match decides because it runs last.
			if(!TextUtils.isEmpty(account)){
				for(int i = 0;i < currentTypeInfo.chargeAccountList.size();i++){
					if(account.equals(currentTypeInfo.chargeAccountList.get(i).chargeAccount)){
						currentAccountIndex = i;
						account = "";
						break;
					}
				}
			}
			if(!TextUtils.isEmpty(accountId)){
				for(int i = 0;i < currentTypeInfo.chargeAccountList.size();i++){
					if(accountId.equals(currentTypeInfo.chargeAccountList.get(i).id)){
						currentAccountIndex = i;
						accountId = "";
						break;
					}
				}
			}
			Log.i("test", "currentAccountIndex:" + currentAccountIndex);
		}
		
		// A new adapter is built for each tab. The offscreen limit equals the account count, so
		// head pages are kept alive on each side.
		headAdapter = new AccountBoxHomeHeadImgAdapter(context);
		mViewPager.setAdapter(headAdapter);
		mViewPager.setOffscreenPageLimit(currentTypeInfo.chargeAccountList.size());

		headAdapter.addAll(currentTypeInfo.chargeAccountList);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				headAdapter.setSelect(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("test", "onPageScrollStateChanged:" + state);
				// Account data is bound only after scrolling settles, 100ms later, and for
				// whichever page is current then. Pages passed during a fast swipe are not bound
				// one by one.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					Log.i("test", "mViewPager.getCurrentItem():" + mViewPager.getCurrentItem());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							bindAccountInfo(mViewPager.getCurrentItem());
							if (currentTypeInfo.chargeAccountList != null && currentTypeInfo.chargeAccountList.size() > 0) {
								getAccountData(mViewPager.getCurrentItem());
							}
						}
					}, 100);
				}

			}
		});

		Log.i("test", "currentAccountIndex(setCurrentItem):" + currentAccountIndex);
		// A non-zero target is reached by moving the pager after 50ms and leaving the binding to
		// the scroll listener above. Index 0 needs no move, so it is bound at once.
		if (currentAccountIndex != 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mViewPager.setCurrentItem(currentAccountIndex);
				}
			}, 50);
		} else {
			getAccountData(currentAccountIndex);
			bindAccountInfo(currentAccountIndex);
		}

	}

	/**
	 * Main-thread handler used for the delayed page moves and binds.
	 */
	Handler handler = new Handler();

	/**
	 * Makes the account at index current and fills the header and recharge menu. index must be
	 * valid for currentTypeInfo.chargeAccountList.
	 */
	public void bindAccountInfo(int index) {
		currentAccountIndex = index;
		currentAccount = currentTypeInfo.chargeAccountList.get(index);
		accountbox_info_remark.setText(currentAccount.remarkName);
		account_num.setText(currentAccount.chargeAccount);
		// Accounts whose accountBoxId is "1" show a fetched avatar and nickname, which are fetched
		// when missing and cached on the account object. All other accounts show their service
		// icon and no nickname row.
		if("1".equals(currentAccount.accountBoxId)){
			if(TextUtils.isEmpty(currentAccount.qqImg) || TextUtils.isEmpty(currentAccount.qqNikeName)){
				GoodShelfManager.getQQInfo(context, currentAccount.chargeAccount, new GoodShelfManager.CallBack() {
					
					@Override
					public void onSuccess(String result) {
						if (TextUtils.isEmpty(result)) {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "请求失败");
						} else {
							// This payload is decoded with the app's own Base64 class, not the
							// android.util.Base64 used elsewhere in this class.
							String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
							Log.i("test", "QQ信息:"+result1);
							QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);
							if(obj != null && "10000".equals(obj.code)){
								if (null != obj.data) {
									// The lookup is asynchronous, so the result is applied only if
									// the screen still shows the account it was requested for.
									if (currentAccount != null && currentAccount.chargeAccount.equals(obj.data.qq)) {
										currentAccount.qqImg = obj.data.avatar;
										currentAccount.qqNikeName = obj.data.nickName;
										// Account numbers shorter than five characters get a
										// bundled drawable instead of the fetched avatar.
										if (currentAccount.chargeAccount.length() < 5) {
											ImageLoader.getInstance().displayImage(
													"drawable://2130837917", account_headimg,
													Util.getRoundOptions(Util.dip2px(context, 4),
															R.drawable.ic_launcher));
										} else {
											ImageLoader.getInstance().displayImage(obj.data.avatar, account_headimg,
													Util.getRoundOptions(Util.dip2px(context, 4),
															R.drawable.ico_accountbox_default));
										}
										if (TextUtils.isEmpty(currentAccount.qqNikeName)) {
											account_info_nike_ll.setVisibility(View.GONE);
										} else {
											account_info_nike_ll.setVisibility(View.VISIBLE);
											accountbox_info_nickname.setText(currentAccount.qqNikeName);
										}
									}
								}
							}
						}
					}
					
					@Override
					public void onFailure() {
						
					}
				});
				 
			}else{
				account_info_nike_ll.setVisibility(View.VISIBLE);
				accountbox_info_nickname.setText(currentAccount.qqNikeName);
				if (currentAccount.chargeAccount.length() < 5) {
					ImageLoader.getInstance().displayImage("drawable://2130837921", account_headimg,
							Util.getRoundOptions(Util.dip2px(context, 4),
									R.drawable.ico_accountbox_default));
				} else {
					ImageLoader.getInstance().displayImage(currentAccount.qqImg, account_headimg,Util.getRoundOptions(Util.dip2px(context, 4),
									R.drawable.ico_accountbox_default));
				}
			}
		}else{
			ImageLoader.getInstance().displayImage(currentAccount.serviceIconUrl, account_headimg,Util.getRoundOptions(Util.dip2px(context, 4),
							R.drawable.ico_accountbox_default));
			account_info_nike_ll.setVisibility(View.GONE);
		}

		// On the aggregate tab the recharge menu comes from the account's own type, found by
		// matching accountBoxId to a type id. The loop stops at the first match.
		if ("-1".equals(currentTypeInfo.id)) {
			for (int i = 0; i < response.data.boxTypeList.size(); i++) {
				if (response.data.boxTypeList.get(i).id.equals(currentAccount.accountBoxId)) {
					charge_list_iv.setImageResource(R.drawable.ico_accountbox_xiajiantou);// 充值列表显示全部或更多按钮切换icon
					isShowAllRecharge = false;
					List<AccountBoxchargeMenuInfo> chargeMenuList = new ArrayList<AccountBoxchargeMenuInfo>();
					for (int j = 0; j < response.data.boxTypeList.get(i).chargeMenuList.size(); j++) {
						// Menu items with no serviceId apply to every account; any other item
						// applies only to an account with the same serviceId.
						if (TextUtils.isEmpty(response.data.boxTypeList.get(i).chargeMenuList.get(j).serviceId) || 
								response.data.boxTypeList.get(i).chargeMenuList.get(j).serviceId.equals(currentAccount.serviceId)) {
							chargeMenuList.add(response.data.boxTypeList.get(i).chargeMenuList.get(j));
						}
					}
					reChargeAdapter = new AccountBoxReChargeAdapter(context, chargeMenuList);
					rechargeGridView.setAdapter(reChargeAdapter);
					// The expand toggle appears only for more than five items. For example, seven
					// items with two for another service leave five, so the toggle stays hidden.
					if(chargeMenuList.size() > 5){
						charge_list_rl.setVisibility(View.VISIBLE);
					}else{
						charge_list_rl.setVisibility(View.GONE);
					}
					break;
				}
			}

		} else {
			charge_list_iv.setImageResource(R.drawable.ico_accountbox_xiajiantou);// 充值列表显示全部或更多按钮切换icon
			isShowAllRecharge = false;
			List<AccountBoxchargeMenuInfo> chargeMenuList = new ArrayList<AccountBoxchargeMenuInfo>();
			for (int i = 0; i < currentTypeInfo.chargeMenuList.size(); i++) {
				if (TextUtils.isEmpty(currentTypeInfo.chargeMenuList.get(i).serviceId) || 
						currentTypeInfo.chargeMenuList.get(i).serviceId.equals(currentAccount.serviceId)) {
					chargeMenuList.add(currentTypeInfo.chargeMenuList.get(i));
				}
			}
			reChargeAdapter = new AccountBoxReChargeAdapter(context, chargeMenuList);
			rechargeGridView.setAdapter(reChargeAdapter);

			if(chargeMenuList.size() > 5){
				charge_list_rl.setVisibility(View.VISIBLE);
			}else{
				charge_list_rl.setVisibility(View.GONE);
			}
		}
		
		reChargeAdapter.setAccount(currentAccount);
	}

	
	/**
	 * Statistics of the account last requested. It is cleared when each request starts, so the
	 * month/year buttons bind nothing until the new data arrives.
	 */
	AccountBoxGetStatisticsInfoResponce dataResponce;

	/**
	 * Fetches statistics for the account at index. On success it resets the view to the month tab,
	 * binds that tab and fills the bar chart and yearly table.
	 */
	public void getAccountData(int index) {
		dataResponce = null;
		AccountBoxManager.getStatisticsInfo(currentTypeInfo.chargeAccountList.get(index).id, new CallBack() {

			@Override
			public void onSuccess(String result) {
				String string = new String(Base64.decode(result, Base64.DEFAULT));
				dataResponce = new Gson().fromJson(string, AccountBoxGetStatisticsInfoResponce.class);
				if ("10000".equals(dataResponce.code)) {
					// An empty yearData shows the no-data panel in place of the charts.
					if (dataResponce.data.yearData == null || dataResponce.data.yearData.size() == 0) {
						xiaofei_nodata.setVisibility(View.VISIBLE);
						expense_info.setVisibility(View.GONE);
					} else {
						xiaofei_nodata.setVisibility(View.GONE);
						expense_info.setVisibility(View.VISIBLE);
						account_data_mounth.setEnabled(false);
						account_data_mounth.setTextColor(Color.parseColor("#FFFFFF"));
						account_data_year.setEnabled(true);
						account_data_year.setTextColor(Color.parseColor("#939393"));
						bindAccountData(0);
						// Scrolls the horizontal bar chart to its right end before the bar data is
						// set.
						barchart_scroll.scrollTo(barchartview.getRight(), 0);
						barchartview.setData(dataResponce.data.amountByMonth);
						
						if(dataResponce.data.yearData != null && dataResponce.data.yearData.size()>0){
							xiaofei_list2.setVisibility(View.VISIBLE);
							xiaofei_list2.setAdapter(new AccountBoxAccountConsumeTableAdapter(context,dataResponce.data.yearData,1));
						}else{
							xiaofei_list2.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Binds the pie chart, legend grid and table to monthData when type is 0 and to yearData for
	 * any other value; null data becomes an empty list. Returns early when no statistics have
	 * arrived yet.
	 */
	public void bindAccountData(int type) {
		if (dataResponce == null || dataResponce.data == null) {
			return;
		}
		List<AccountBox_Data> datas;
		if (type == 0) {
			datas = dataResponce.data.monthData;
		} else {
			datas = dataResponce.data.yearData;
		}
		if (datas == null) {
			datas = new ArrayList<AccountBox_Data>();
		}
		piechartview.setDate(datas);
		pieview_list.setAdapter(new AccountBoxPieViewListAdapter(context, datas));
		// For the legend layout, one item uses one column and two items use two columns 24dp
		// apart. Any other count, including zero, uses three columns.
		if(datas.size() == 1){
			pieview_list.setNumColumns(1);
			pieview_list.setHorizontalSpacing(Util.dip2px(context, 0));
		}else if(datas.size() == 2){
			pieview_list.setNumColumns(2);
			pieview_list.setHorizontalSpacing(Util.dip2px(context, 24));
		}else{
			pieview_list.setNumColumns(3);
			pieview_list.setHorizontalSpacing(Util.dip2px(context, 0));
		}
		if(datas != null && datas.size()>0){
			xiaofei_list.setVisibility(View.VISIBLE);
			xiaofei_list.setAdapter(new AccountBoxAccountConsumeTableAdapter(context,datas,0));
		}else{
			xiaofei_list.setVisibility(View.GONE);
		}
	}

	AccountBoxHomeHeadImgAdapter headAdapter;

	/**
	 * True until the first successful getData; onResume refreshes only after that.
	 */
	boolean isFirst = true;

	ClipViewPager mViewPager;
	/**
	 * Whether the recharge grid is expanded. Every rebind of the menu resets it to collapsed.
	 */
	boolean isShowAllRecharge = false;
	/**
	 * Account types for the empty screen's grid, loaded by initNoAccountData. Grid positions index
	 * into this list.
	 */
	List<AccountBox1_AccountType> boxTypeList;
	AccountBox1_AccountTypeResponse myResponse;
	/**  当前信息 **/
	private String accountTypeId = "";
	/**  当前帐号 **/
	private String account = "";
	/**
	 * Id of a just-added account; onTabClick moves to it and then clears it.
	 */
	private String accountId = "";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountbox_account_edit:// 编辑
			// currentAccount is null until an account is bound, for example while loading or on a
			// type without accounts.
			if (null == currentAccount) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			} else {
				Intent intent = new Intent(getActivity(), RemarkAccountActivity.class);
				Log.i("fulu", "id:"+currentAccount.id);
				intent.putExtra("id", currentAccount.id);
				intent.putExtra("remark", currentAccount.remarkName);
				intent.putExtra("selectUserImage", currentAccount.selectUserImage);//皮肤
				startActivity(intent);
			}
			break;
		case R.id.accountbox_account_delete:// 删除
			CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
			property.pop_comit_btn_textColor = "#606060";
			property.pop_cancel_btn_textColor = "#606060";

			CommDialogManager.showCommDialog(context, "删除账号", "确定", "取消", "确定删除该账号？", null, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (null == currentAccount) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					} else {
						((BaseActivity) getActivity()).showProgress();
						AccountBoxManager.deleteAccountToBox(currentAccount.id, new CallBack() {
							@Override
							public void onSuccess(String result) {
								// Removes the account object from the current list, then by id
								// from every type list including the aggregate one. The break ends
								// the scan of one list only.
								currentTypeInfo.chargeAccountList.remove(currentAccount);
								for(int i = 0 ;i < response.data.boxTypeList.size();i++){
									for(int j = 0; j < response.data.boxTypeList.get(i).chargeAccountList.size();j++){
										if(currentAccount.id.equals(response.data.boxTypeList.get(i).chargeAccountList.get(j).id)){
											response.data.boxTypeList.get(i).chargeAccountList.remove(j);
											break;
										}
									}
								}
								// An empty aggregate list means no account remains, so a full
								// reload switches to the empty screen. Otherwise only the tab
								// indicator is refreshed.
								if(response.data.boxTypeList.get(0).chargeAccountList.size() == 0){
									getData(false);
								}else{
									mytabindicator.refresh();
								}
								((BaseActivity) getActivity()).hideProgress();
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "删除成功");
							}

							@Override
							public void onFailure() {
								((BaseActivity) getActivity()).hideProgress();
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "删除失败");
							}
						});

					}
				}
			}, property);

			break;
		case R.id.account_data_mounth:// 用户消费折线图
			// The active button is disabled and drawn white, while the other is enabled and grey.
			account_data_mounth.setEnabled(false);
			account_data_mounth.setTextColor(Color.parseColor("#FFFFFF"));
			account_data_year.setEnabled(true);
			account_data_year.setTextColor(Color.parseColor("#939393"));

			bindAccountData(0);
			break;
		case R.id.account_data_year:// 用户消费折线图
			account_data_mounth.setEnabled(true);
			account_data_mounth.setTextColor(Color.parseColor("#939393"));
			account_data_year.setEnabled(false);
			account_data_year.setTextColor(Color.parseColor("#FFFFFF"));

			bindAccountData(1);
			break;
		case R.id.public_title_right_img:// 添加号码
			// Ignored until a tab has been selected.
			if(null == currentTypeInfo){
				return;
			}
			// From the aggregate tab the user first picks a type. A type with serviceAutoSelect
			// "1" takes the number directly in a dialog; any other type goes to supplier
			// selection.
			if("-1".equals(currentTypeInfo.id)){
				Intent intent1=new Intent(getActivity(), SelectAccountTypeActivity.class);
				intent1.putExtra("type", "1");
				getActivity().startActivity(intent1);
			}else{
				if("1".equals(currentTypeInfo.serviceAutoSelect)){
					CommDialogManager.showAccountBox_AddAccountDialog(context, dialogClickListener);
				}else{
					Intent intent=new Intent(getActivity(), SelectSupplierActivity.class);
					intent.putExtra("accounttype", currentTypeInfo.id);
					getActivity().startActivity(intent);
				}
			}
			
			break;
			
		case R.id.rela_fenlei:// 分类
			Intent intent=new Intent(getActivity(), SelectAccountTypeActivity.class);
			intent.putExtra("type", "0");
			// Request code 0; the chosen type id comes back in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.charge_list_rl:// 显示所有充值列表
			// Flips between collapsed and expanded and passes the new state to the current
			// adapter, if there is one.
			if (isShowAllRecharge) {
				charge_list_iv.setImageResource(R.drawable.ico_accountbox_xiajiantou);// 充值列表显示全部或更多按钮切换icon
				isShowAllRecharge = false;
			} else {
				charge_list_iv.setImageResource(R.drawable.ico_accountbox_shangjiantou);// 充值列表显示全部或更多按钮切换icon
				isShowAllRecharge = true;
			}
			if (reChargeAdapter != null) {
				reChargeAdapter.setIsShowAll(isShowAllRecharge);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Handles the add dialog for a type tab. The input is tested against each supplier's regExp in
	 * list order, and the first full match decides the supplier.
	 */
	CommDialogClickListener dialogClickListener = new CommDialogClickListener() {
		
		@Override
		public void okClickListener(final Dialog myDialog, final String data) {
			for (int i = 0; i < currentTypeInfo.accountServiceList.size(); i++) {
				final AccountBox1_Supplier supplier = currentTypeInfo.accountServiceList.get(i);
				Pattern p = Pattern.compile(supplier.regExp);
				Matcher m = p.matcher(data);
				// matches() needs the whole input to fit, so partial matches do not count. Once a
				// supplier matches, no later one is tried.
				if (m.matches()) {
					
					AccountBoxManager.chargeAccountExistsV2(currentTypeInfo.id, data, supplier.id, new CallBack() {
						
						@Override
						public void onSuccess(String result) {
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("test", "检查号码是否添加："+responseJson);
							AccountBox1_AddAccountResponse response = new Gson()
									.fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							if (response.code.equals("10000")) {
								// resultCode "0" shows the server's message and keeps the dialog
								// open. Any other value opens the remark screen with type,
								// supplier and number and closes the dialog.
								if ("0".equals(response.data.resultCode)) {
									CommToast.showToast(context, response.data.resultMsg);
								} else {
									Intent intent = new Intent(context, RemarkAccountActivity.class);
									intent.putExtra("accounttype", currentTypeInfo.id);
									intent.putExtra("supplier", supplier.id);
									intent.putExtra("accountnumber", data);
									context.startActivity(intent);
									myDialog.dismiss();
								}
							}
						}
						
						@Override
						public void onFailure() {
						}
					});
					return;
				}
			}
			// Reached only when no supplier pattern matched, including when the type has no
			// suppliers.
			CommToast.showToast(context, "请输入正确账号");
		}
			
		@Override
		public void cancelClickListener(Dialog myDialog, String data) {
			myDialog.dismiss();
		}
	};
	
	
	
	/**
	 * Same flow as dialogClickListener, but for the type tapped on the empty screen and stored in
	 * currentAccountBox1_AccountType.
	 */
	CommDialogClickListener dialogClickListener_nodata = new CommDialogClickListener() {
		
		@Override
		public void okClickListener(final Dialog myDialog, final String data) {
			for (int i = 0; i < currentAccountBox1_AccountType.accountServiceList.size(); i++) {
				final AccountBox1_Supplier supplier = currentAccountBox1_AccountType.accountServiceList.get(i);
				Pattern p = Pattern.compile(supplier.regExp);
				Matcher m = p.matcher(data);
				if (m.matches()) {
					AccountBoxManager.chargeAccountExistsV2(currentAccountBox1_AccountType.id, data, supplier.id, new CallBack() {
						
						@Override
						public void onSuccess(String result) {
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("test", "检查号码是否添加："+responseJson);
							AccountBox1_AddAccountResponse response = new Gson()
									.fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							if (response.code.equals("10000")) {
								if ("0".equals(response.data.resultCode)) {
									CommToast.showToast(context, response.data.resultMsg);
								} else {
									Intent intent = new Intent(context, RemarkAccountActivity.class);
									intent.putExtra("accounttype", currentAccountBox1_AccountType.id);
									intent.putExtra("supplier", supplier.id);
									intent.putExtra("accountnumber", data);
									context.startActivity(intent);
									myDialog.dismiss();
								}
							}
						}
						
						@Override
						public void onFailure() {
						}
					});
					return;
				}
			}
			CommToast.showToast(context, "请输入正确账号");
		}
			
		@Override
		public void cancelClickListener(Dialog myDialog, String data) {
			myDialog.dismiss();
		}
	};
	
	
	
	// 重新获取号箱数据并绑定
	private void updataData() {
		AccountBoxManager.getAccountBoxHome(getActivity(), new AsyncTaskCommManager.OKHttpCallBack() {

			@Override
			public void onSuccess(OKHttpBaseRespnse result) {
				String string = new Gson().toJson(result);
				Log.i("test", "string:" + string);
				response = new Gson().fromJson(string, AccountBoxHomeResponse.class);
				if ("10000".equals(response.code)) {
					Log.i("test", "" + response.data.boxTypeList.size());
					bindData();
				}
			}

			@Override
			public void onFailure(OKHttpBaseRespnse result) {
				((BaseActivity) getActivity()).hideProgress();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			String id =data.getStringExtra("id");
			Log.i("test", "id:"+id);
			if(!TextUtils.isEmpty(id)){
				for(int i = 0 ;i < response.data.boxTypeList.size();i++){
					if(id.equals(response.data.boxTypeList.get(i).id)){
						currentAccountIndex = 0;
						mytabindicator.setSelect(i);
						break;
					}
				}
				
			}
		}
	}
	// 点击柱状图时选中对应月份的柱子
	OnTouchListener onBarViewTouch = new OnTouchListener() {
		
		// Press x position, kept from ACTION_DOWN until ACTION_UP.
		int StartX = 0;
		
		// Treats a release within 10 pixels of the press as a tap and selects the bar under the
		// press point. Bar i spans 18dp to 48dp inside its 66dp slot, so at a density of 2, bar 1
		// spans pixels 168 to 228. Returns false so the event is not consumed here.
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				StartX = (int)event.getX();
				break;
			case MotionEvent.ACTION_UP:
				int endX = (int)event.getX();
				int deltX = endX - StartX;
				if(Math.abs(deltX)<10){
					int mounth = new Date().getMonth();
					for(int i =0;i<mounth+2;i++){
						int left = Util.dip2px(context, 66)*i+Util.dip2px(context, 18);
						int right = Util.dip2px(context, 66)*i+Util.dip2px(context, 18)+Util.dip2px(context, 30);
						if(StartX>left&&StartX<right){
							Log.i("test", "i:"+i);
							barchartview.setClickItem(i);
						}
					}
				}
				break;
			}
			
			return false;
		}
	};
	

	/**
	 * Sets up the empty screen's type grid. A tap stores the type and opens either the number
	 * dialog or supplier selection, as the add button does for a type tab.
	 */
	private void initNoAccountView() {
		setRightWithImgListener(rootView, R.drawable.ico_add);
		grid_number_type = (MyGridView) rootView.findViewById(R.id.grid_number_type);
		grid_number_type.setOverScrollMode(View.OVER_SCROLL_NEVER);
		grid_number_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				
				// boxTypeList must already have been loaded by initNoAccountData for the tapped
				// position to exist.
				currentAccountBox1_AccountType = boxTypeList.get(position);
				if("1".equals(currentAccountBox1_AccountType.serviceAutoSelect)){
					CommDialogManager.showAccountBox_AddAccountDialog(context, dialogClickListener_nodata);
				}else{
					Intent intent = new Intent(getActivity(), SelectSupplierActivity.class);
					intent.putExtra("accounttype", currentAccountBox1_AccountType.id);
					startActivity(intent);
				}
			}

			
		});
	}
	
	AccountBox1_AccountType currentAccountBox1_AccountType = null;
	/**
	 * Loads account types for the empty screen. When not paused, it shows the type guide as long
	 * as the selecttype flag is unset and no guide is open.
	 */
	private void initNoAccountData() {
		AccountBoxManager.getAccountBoxTypeList(new CallBack() {
			@Override
			public void onSuccess(String result) { 
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
					Log.i("fulu", "responseJson :"+responseJson);
					if (!TextUtils.isEmpty(responseJson)) {
						myResponse = new Gson().fromJson(responseJson, AccountBox1_AccountTypeResponse.class);
						if (null != myResponse && null != myResponse.data) {
							Log.i("fulu", "size :"+myResponse.data.boxTypeList.size());
							boxTypeList = myResponse.data.boxTypeList;
							grid_number_type.setAdapter(new AccountBoxAccountTypeAdapter(getActivity(),boxTypeList));
							if(!onPause){
								if(!FuluSharePreference.getBoolValue(context, "accountbox_guide_selecttype",false) && mGuide == null){
									mGuide = CommDialogManager.showSelectTypeGuide(context,boxTypeList);
								}
							}
						}
					}
				}
				
			}
			
			@Override
			public void onFailure() {
				Log.i("fulu", "onFailure :");
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		});
	}
	
	/**
	 * Set once the empty screen has been shown; onTabClick reads it.
	 */
	private boolean nodata = false;

	@Override
	public void onResume() {
		super.onResume();
		// Every resume after the first load refetches with isRefresh true, which keeps the
		// selected tab and account.
		if (!isFirst) {
			getData(true); 
		}
	}
	
	/**
	 * Called by the host rather than by the fragment lifecycle. Closes and forgets both guide
	 * dialogs so they can be opened again later.
	 */
	public void pauseFrament(){
		onPause = true;
		Log.i("fulu", "Home_AcountBoxFragment pauseFrament");
		if(mTopGuide != null){
			mTopGuide.dismiss();
			mTopGuide.cancel();
			mTopGuide = null;
		}
		if(mGuide != null){
			mGuide.dismiss();
			mGuide.cancel();
			mGuide = null;
		}
	}
	
	/**
	 * Allows guide dialogs to open again.
	 */
	public void resumeFrament(){
		onPause = false;
	}
}
