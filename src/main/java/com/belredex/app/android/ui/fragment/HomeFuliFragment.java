/*
 * Runs the welfare tab: an auto-rotating ad pager, a list of benefit entries and a login prompt
 * shown instead of the list when the user is logged out. Data can come from the bean passed to
 * newInstance, from cached home JSON reloaded on an EventBus refresh event, or from a network
 * request made on resume when logged in. The last two converge on setData, which swaps
 * mBenefitBean, rebuilds the list adapter, refreshes the ad adapter and then fires the red-dot
 * callback. mPagerHandler drives auto-scroll: message 0 advances one page and reposts itself every
 * SLEEP_TIME, message 1 restarts the loop under application flags, and onPause drops all pending
 * messages.
 */
package com.belredex.app.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.HomeFuliAdAdapter;
import com.belredex.app.android.bean.BenefitBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_HomeDataRefresh;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.HomeResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.widget.HomeViewPager;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 新首页 -福利 Tab <br>
 */
public class HomeFuliFragment extends AbstractFragment implements View.OnClickListener {

	/**
	 * newInstance uses its argument only when this is null, so later calls ignore their data;
	 * onDestroy clears it when this instance dies, so the next call builds a fresh fragment.
	 */
	private static HomeFuliFragment mThis;

	private View mView; // 全局View
	private FuluApplication mApplication;
	private HomeViewPager mHomeADpager; //viewpager
	private HomeFuliAdAdapter mAdapter; // 广告适配器
	private TextView mTxtIndicator;
	private LinearLayout mUnLoginLayout; //未登录
	private ListView mFuliListView;  //福利tab列表
	/**
	 * Read by the list click listener, the page indicator, the pager handler and isFuliHasNew;
	 * setData replaces it as a whole.
	 */
	private BenefitBean mBenefitBean; // 福利tab数据源
	private FuliListAdapter mFuliListAdapter;
	/**
	 * Called at the end of each setData call that receives non-null data.
	 */
	private FuliRefreshNewCallback mTabRefreshNewCallback;  //刷新红点

	public static boolean mIsReactToRoot = false;

	interface FuliRefreshNewCallback {
		public void onRefreshNew();
	}

	/**
	 * Public no-argument constructor that the framework uses when it recreates the fragment; such
	 * an instance starts with a null mBenefitBean.
	 */
	public HomeFuliFragment() {
		super();
	}
	/** 创建实例 */
	@SuppressLint("ValidFragment")
	private HomeFuliFragment(BenefitBean data) {
		// The bean is kept only in a field, not in the arguments Bundle, so a recreated instance
		// does not get it back.
		super();
		mBenefitBean = data;
	}


	public static HomeFuliFragment newInstance(BenefitBean data){
		if(mThis == null){
			mThis = new HomeFuliFragment(data);
		}
		return mThis;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; onEventMainThread is delivered on the main thread
		// by EventBus's method-name convention.
		EventBus.getDefault().register(this);
		mApplication = (FuluApplication) getActivity().getApplication();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_home_fuli_list, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * Rebuilds the tab from the cached home JSON rather than from the event's contents.
	 */
	public void onEventMainThread(EventBus_HomeDataRefresh event){
		Log.i("test","福利收到刷新事件");
		bindData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume because login can complete in LoginActivity, which the tab's
		// login button opens.
		checkLogin();
		// Each resume posts one message 0, and onPause removes all pending messages, so pause and
		// resume cycles do not stack parallel scroll loops.
		mPagerHandler.sendEmptyMessageDelayed(0, SLEEP_TIME);
		if(FuluSdkManager.isFuluLogin(getActivity())) {
			// The network fetch runs only for a logged-in user, and its result goes through
			// setData.
			getBenefitData();
		}
	}

	//添加viewpage定时器
	private final long SLEEP_TIME = 3000;

	private void initView(){
		mHomeADpager = (HomeViewPager)mView.findViewById(R.id.home_ad_pager);
		// The cast requires the host activity to be a MainActivity.
		mAdapter = new HomeFuliAdAdapter((MainActivity)getActivity());
		mHomeADpager.setAdapter(mAdapter);
		mHomeADpager.setOnPageChangeListener(mOnPageChangeListener); //viewpage的滑动事件
		mHomeADpager.setTimerlistener(mPagerHandler);
		mUnLoginLayout = (LinearLayout)mView.findViewById(R.id.unlogin_layout);
		mTxtIndicator = (TextView)mView.findViewById(R.id.text_ad_indicator);
		mFuliListView = (ListView)mView.findViewById(R.id.home_fuli_list);
		mFuliListView.setOnItemClickListener(mListener); //ListView的监听
		mView.findViewById(R.id.login_button).setOnClickListener(this);
		mView.findViewById(R.id.button_ad_more).setOnClickListener(this);

		//以下的是快速入口监听
		mView.findViewById(R.id.fuli_jifen_shangcheng).setOnClickListener(this);
		mView.findViewById(R.id.fuli_huodong_zhongxin).setOnClickListener(this);

		// Only the bean given to newInstance is shown here; data that setData stored before the
		// view existed is picked up as well.
		if(mBenefitBean != null) {
			if (mBenefitBean.imageItemInfo != null && mBenefitBean.imageItemInfo.size() > 0) {

				mAdapter.setData(mBenefitBean.imageItemInfo);
				mAdapter.notifyDataSetChanged();

				//如果有了viewpage就先隐藏广播
				mView.findViewById(R.id.fuli_huodong_zhongxin).setVisibility(View.GONE);

				// The indicator starts at the first page, for example "1/3" for three images;
				// onPageSelected updates it afterwards.
				mTxtIndicator.setText("1/" + mBenefitBean.imageItemInfo.size());
				if(mBenefitBean.imageItemInfo.size() <= 1){
					mTxtIndicator.setVisibility(View.GONE);
				}else{
					mTxtIndicator.setVisibility(View.VISIBLE);
				}

				//获取到了广告页,就默认隐藏广播,否则展示
				if(mBenefitBean.imageItemInfo.size() > 0) {
					mView.findViewById(R.id.fuli_huodong_zhongxin).setVisibility(View.GONE);
				}
			}

			if(mBenefitBean.benefit != null){
				mFuliListAdapter = new FuliListAdapter(getActivity(),mBenefitBean.benefit);
				mFuliListView.setAdapter(mFuliListAdapter);
			}
		}
		// Runs after the views are found, since checkLogin does nothing while they are null.
		checkLogin();
	}


	/**
	 * mBenefitBean.benefit的数组中如果包含红点,返回true
	 */
	public boolean isFuliHasNew() {
		// Returns true as soon as any entry has hasNew equal to "1"; it returns false for a null
		// bean or a null list.
		if (mBenefitBean != null&&mBenefitBean.benefit!=null) {
			for (int i = 0; i < mBenefitBean.benefit.size(); i++) {
				if ("1".equals(mBenefitBean.benefit.get(i).hasNew)) {
					return true;
				}
			}
		}
		return false;
	}


	public void bindData(){

		// Reads the home response cached under HOME_PAGE_DATA; when nothing usable is stored, the
		// null checks below skip setData.
		String homePageDataStr = FuluSharePreference.getStringValue(getContext(),"HOME_PAGE_DATA","");
		Gson gson = new Gson();
		HomeResponse response = gson.fromJson(homePageDataStr,HomeResponse.class);
		if (response != null && response.data != null) {
			// Only the benefitData part of the cached response is used.
			setData(response.data.benefitData);
		}

	}


	//设置数据
	public void setData(BenefitBean data){
		// Null data is ignored completely: the old bean stays and the callback does not fire.
		if(data != null) {
			mBenefitBean = data;
			if (mBenefitBean.benefit != null && !mBenefitBean.benefit.isEmpty()) {
				Log.i("test","mBenefitBean.benefit.get(0).name"+mBenefitBean.benefit.get(0).name);
			}
			// mFuliListView is null before initView; the bean is still stored, so initView shows
			// it once the view exists.
			if(mBenefitBean.benefit != null  && mFuliListView != null){
				mFuliListAdapter = new FuliListAdapter(getActivity(),mBenefitBean.benefit);
				mFuliListView.setAdapter(mFuliListAdapter);
			}

			// An empty image list still reaches the adapter, but then the broadcast entry is not
			// hidden and the indicator is hidden.
			if (mAdapter != null && mBenefitBean.imageItemInfo != null) {
				mAdapter.setData(mBenefitBean.imageItemInfo);
				mAdapter.notifyDataSetChanged();

				//获取到了广告页,就默认隐藏广播,否则展示
				if(mBenefitBean.imageItemInfo.size() > 0) {
					mView.findViewById(R.id.fuli_huodong_zhongxin).setVisibility(View.GONE);
				}

				if(mBenefitBean.imageItemInfo.size() <= 1){
					mTxtIndicator.setVisibility(View.GONE);
				}else{
					mTxtIndicator.setVisibility(View.VISIBLE);
				}
			}

			// Fired after mBenefitBean is replaced, so the callback can call isFuliHasNew against
			// the new data.
			if (mTabRefreshNewCallback != null) {
				mTabRefreshNewCallback.onRefreshNew();
			}
		}
	}


	//检查是否登录
	private void checkLogin(){
		// Does nothing until initView has found both views; when logged out it shows the prompt
		// layout and hides the list, and the reverse when logged in.
		if(mUnLoginLayout != null && mFuliListView != null) {
			if (!FuluSdkManager.isFuluLogin(getActivity())) {
				mUnLoginLayout.setVisibility(View.VISIBLE);
				mFuliListView.setVisibility(View.GONE);
			}else {
				mUnLoginLayout.setVisibility(View.GONE);
				mFuliListView.setVisibility(View.VISIBLE);
			}

		}
	}


	//获取福利信息
	private void getBenefitData(){
		HomeManager.getBenefitData(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				if(TextUtils.isEmpty(result)){
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"请求失败");
				}else {
					// The response body is Base64 text; it is decoded to bytes and turned into a
					// String with the platform default charset before JSON parsing.
					String resultDecode = new String(Base64.decode(result));
					Log.i("==HomeFuliFragment==", "请求信息:" + resultDecode);
					Gson gson = new Gson();
					HomeResponse response = gson.fromJson(resultDecode, HomeResponse.class);
					// Only code "10000" counts as success; the other fields of response.data are
					// dropped by copying just benefit and imageItemInfo into a new bean.
					if (response != null && "10000".equals(response.code)) {
						BenefitBean bean = new BenefitBean();
						bean.benefit = response.data.benefit;
						bean.imageItemInfo = response.data.imageItemInfo;
						setData(bean);
					} else {
						CommToast.getInstance();
						// Shows the server's msg when a response was parsed, otherwise a generic
						// failure text.
						CommToast.showToast(FuluApplication.getContext(),response != null ? response.msg : "请求失败");
					}
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing isRun stops message 1 from restarting the scroll loop while the fragment is
		// paused.
		mApplication.isRun = false;
		// A null token removes every pending message and callback, ending the scroll loop.
		mPagerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the cache only if it still points at this instance.
		if (mThis == this) {
			mThis = null;
		}
	}


	//Listview点击事件
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//type 来判断点击了哪一项
			if(mBenefitBean != null && mBenefitBean.benefit != null){
				// The list adapter is always built from mBenefitBean.benefit, so the row position
				// indexes the same list here.
				BenefitBean.Benefit bean = mBenefitBean.benefit.get(position);
				if(!android.text.TextUtils.isEmpty(bean.isOpen) && bean.isOpen.equals("1")) {
					Bundle bundle = new Bundle();
					Log.i("test","bean.type:"+bean.type);
					// type must be numeric text; Integer.valueOf throws NumberFormatException
					// otherwise.
					bundle.putInt("typeCode",Integer.valueOf(bean.type));
					bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
					bundle.putString("mkey",LoginUtil.getCurrentKey(FuluApplication.getContext()));
					//alpha 版本传 1,否则传 0
					bundle.putString("apiVer",Config.curVersion==Config.IS_ALPHA?"1":"0");
					// Opens the React Native welfare screen with the user's mid and key and the
					// API flag.
					ReactManager.startActivity(getActivity(),"WelFareReactNativeActivity",bundle);
				}else{
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"支付任意金额订单后解锁");
				}
			}else{
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"系统错误");
			}
		}
	};


	//Viewpager滑动
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if(mBenefitBean.imageItemInfo != null) {
				// Shows a 1-based page index; position 0 of 3 images gives "1/3".
				mTxtIndicator.setText((position+1) + "/" + mBenefitBean.imageItemInfo.size());
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	//Viewpager自动滑动
	private Handler mPagerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0: // 切到下一页并继续计时
					// With no pager or no images the message is dropped without reposting, which
					// ends the loop until the next resume or a message 1.
					if(mHomeADpager != null && mBenefitBean != null && mBenefitBean.imageItemInfo != null && mBenefitBean.imageItemInfo.size() > 0) {
						// Wraps around to the first page; with 3 images, (2 + 1) % 3 gives 0.
						final int nextItem = (mHomeADpager.getCurrentItem() + 1) % mBenefitBean.imageItemInfo.size();
						mHomeADpager.setCurrentItem(nextItem, true);
						sendEmptyMessageDelayed(0, SLEEP_TIME);
					}
					break;

				case 1: // 条件满足时恢复自动滑动
					// Restarts the loop only while the application's isRun is set and isDown is
					// not.
					if (mApplication.isRun && !mApplication.isDown) {
						sendEmptyMessageDelayed(0, SLEEP_TIME);
					}
					break;

				default:
					break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		// Of the views registered in initView, button_ad_more and fuli_huodong_zhongxin match no
		// case here, so their clicks do nothing.
		switch (v.getId()){
			case R.id.login_button:
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				// The "from" extra tells LoginActivity where the login was opened from.
				loginIntent.putExtra("from","home_quick");
				startActivity(loginIntent);
				break;

			case R.id.fuli_jifen_shangcheng:
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"积分商城");
				break;
		}
	}

	/**
	 * Binds one row per Benefit entry; open entries show a red dot when hasNew is "1", and locked
	 * entries show the express badge and icon.
	 */
	public class FuliListAdapter extends BaseAdapter{

		private List<BenefitBean.Benefit> mBenefit;
		private Context mContext;

		public FuliListAdapter(Context context,List<BenefitBean.Benefit> data){
			mContext = context;
			mBenefit = data;
		}

		public void setBenefitList(List<BenefitBean.Benefit> data){
			mBenefit = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list yields zero rows.
			return (mBenefit == null) ? 0 : mBenefit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Benefit entry; the click listener reads the
			// entry from mBenefitBean instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are recycled and keep their earlier state, so the red dot, the right icon and the
			// express badge are set in every branch below.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fuli_list,null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.item_title_text);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.item_icon_image);
				viewHolder.red = (ImageView)convertView.findViewById(R.id.item_new_image);
				viewHolder.iv_flsd = (ImageView)convertView.findViewById(R.id.iv_flsd);
				viewHolder.righticon = (ImageView)convertView.findViewById(R.id.item_righticon_image);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			if(mBenefit != null){
				BenefitBean.Benefit benefit = mBenefit.get(position);
				viewHolder.title.setText(benefit.name);

				//判断福利是否开通
				if (!android.text.TextUtils.isEmpty(benefit.isOpen) && benefit.isOpen.equals("1")){
					//已开通时隐藏福利速达
					viewHolder.iv_flsd.setVisibility(View.GONE);
					// Open entries get no right-side icon; locked entries set one in the branch
					// below.
					viewHolder.righticon.setImageDrawable(null);
					//条目已开通且 hasNew 为 1 时展示红点
					if("1".equals(benefit.hasNew)){
						viewHolder.red.setVisibility(View.VISIBLE);
					}else{
						viewHolder.red.setVisibility(View.GONE);
					}

				}else {
					//如果这个条目没有开通.就展示一个福利速达
					viewHolder.righticon.setImageResource(R.drawable.ico_flsd);
					viewHolder.iv_flsd.setVisibility(View.VISIBLE);
					viewHolder.red.setVisibility(View.GONE);
				}

				//1 签到 , 2 消费, 3 活动 , 4 等级 , 5 分享
				if("1".equals(benefit.type)){
					// Types outside "1" to "5" set no icon background here.
					viewHolder.icon.setBackgroundResource(R.drawable.home_fuli_qiandao_icon);
				}else if("2".equals(benefit.type)){
					viewHolder.icon.setBackgroundResource(R.drawable.home_fuli_xiaofei_icon);
				}else if("3".equals(benefit.type)){
					viewHolder.icon.setBackgroundResource(R.drawable.home_fuli_huodong_icon);
				}else if("4".equals(benefit.type)){
					viewHolder.icon.setBackgroundResource(R.drawable.home_fuli_level_icon);

				}else if("5".equals(benefit.type)){
					viewHolder.icon.setBackgroundResource(R.drawable.ico_fuli_share);
				}

			}

			return convertView;
		}


		//优化List列表
		private class ViewHolder{
			ImageView icon;//图片
			TextView title;//标题
			ImageView red;//红
			ImageView righticon;//右侧img
			ImageView iv_flsd;//福利速达
		}
	}


	/**
	 * Replaces any earlier callback; passing null stops setData from notifying.
	 */
	public void setFuliRefreshNewCallback(FuliRefreshNewCallback callback){
		mTabRefreshNewCallback = callback;
	}

}
