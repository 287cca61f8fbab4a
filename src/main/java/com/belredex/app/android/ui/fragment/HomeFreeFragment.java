/*
 * Shows a points-exchange screen with a two-page tabbed pager under a daily sign-in header. On
 * each resume it checks the network and, when a stored user id exists, runs AddSignTask in the
 * background, then saves the returned points to preferences, updates the header and plays a sound
 * and animations. The tab buttons, the TabHost and the ViewPager are kept in step by
 * onIphoneChecked and onAndroidChecked, which both call updateTabChange so only one child fragment
 * is shown. initView must run, from onActivityCreated, before onResume touches the header views.
 * setAlias posts to a Handler that calls JPush and can reschedule itself.
 */
package com.belredex.app.android.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.AddSignResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;
import com.belredex.app.android.ui.widget.RiseNumberTextView;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeFreeFragment extends AbstractFragment implements View.OnClickListener {
	private View mView;
	/**
	 * The TabsAdapter is given this array and puts the pager's fragments in it; each initView call
	 * replaces it.
	 */
	private BaseTabFragment[] fragments;
	/**
	 * Both constants are pager positions and also indexes into the fragments array, so 0 must stay
	 * the "iphone" page and 1 the "android" page.
	 */
	public static final int TAG_IPHONE = 0;
	public static final int TAG_ANDROID = 1;

	public FuluApplication application;
	/**
	 * Holds "iphone" or "android", whichever check method ran last; it stays null until one of
	 * them runs.
	 */
	public String currentTab;
	public String tabSelect;

	private static HomeFreeFragment instance = null;
	private RelativeLayout iphoneButton;
	private RelativeLayout androidButton;
	private TextView iphoneText;
	private TextView androidText;
	private ImageView iphoneImg;
	private ImageView androidImg;
	/**
	 * This returns one shared instance.
	 */
	public static HomeFreeFragment newInstance() {
		if (instance == null) {
			instance = new HomeFreeFragment();
		}
		return instance;
	}
	private ViewPager mFreeViewPager;
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	/**
	 * Copied from MainActivity.tabSelect in initView only to choose the starting page.
	 */
	private String select;
	private Activity mActivity = null;
	private MediaPlayer mCurrentMediaPlayer;
	/**
	 * False while an AddSignTask is in flight and set back to true in onPostExecute, so repeated
	 * resumes cannot start a second request.
	 */
	private boolean bClickFinish = true;
	private JiFenShopZhiFragment zhiFragment;
	private JiFenShopLiFragment liFragment;
	
	private TextView mSignLoginTv = null;
	private RelativeLayout mSignJiFenRl = null;
	private TextView mSignCoinTv = null;
	private RiseNumberTextView mSignJiFenTv = null;
	private TextView mSignSpecTv = null;
	private TextView mSignAddPointTv = null;
	
	/**
	 * Both durations are in milliseconds: the count-up animation and the rising added-points
	 * label.
	 */
	private final int DUR_TIME_RISE = 2000;//2s
	private final int DUR_TIME_UP = 1000;//1s
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_free_old, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		// initView finds every view through mActivity.findViewById, which sees this fragment's
		// views only once they sit in the activity's hierarchy, as they do by this callback.
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from LoginActivity re-checks the sign-in state;
		// without a network only a toast is shown and the header is left as it was.
		if (NetworkUtil.isAvailable(getActivity())) {
			getSign();
		}else{
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
		}
		
	}
	
	private void initView() {
		setRightListener(mView);
		setMidTitle(mView,"积分兑换");
		


		mTabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
		// A TabHost obtained with findViewById must have setup() called before any tab is added.
		mTabHost.setup();

		application = (FuluApplication)mActivity.getApplication();

		mFreeViewPager = (ViewPager) mActivity.findViewById(R.id.free_pager);
		iphoneButton = (RelativeLayout) mActivity.findViewById(R.id.mob_iphone_button);
		iphoneText = (TextView) mActivity.findViewById(R.id.mob_iphone_textview);
		androidText = (TextView) mActivity.findViewById(R.id.mob_android_textview);
		iphoneImg = (ImageView) mActivity.findViewById(R.id.mob_iphone_img);
		androidImg = (ImageView) mActivity.findViewById(R.id.mob_android_img);
		androidButton = (RelativeLayout) mActivity.findViewById(R.id.mob_android_button);
		
		zhiFragment = new JiFenShopZhiFragment();
		liFragment = new JiFenShopLiFragment();
		
	// The adapter keeps this same array, and instantiateItem overwrites its entries, so
	// updateTabChange always reaches the fragments the pager really holds.
	fragments = new BaseTabFragment[]{zhiFragment,liFragment};
	mTabsAdapter = new TabsAdapter((FragmentActivity)mActivity, mTabHost, fragments);
	// Tabs are added in the array's order; their tags are what setCurrentTabByTag looks up in the
	// two check methods.
	mTabsAdapter.addTab(mTabHost.newTabSpec("iphone").setIndicator("iphone"), JiFenShopZhiFragment.class, null);
	mTabsAdapter.addTab(mTabHost.newTabSpec("android").setIndicator("android"), JiFenShopLiFragment.class, null);
	mFreeViewPager.setAdapter(mTabsAdapter);
	mFreeViewPager.setOnPageChangeListener(new myOnPageChangeListener(mTabHost));
	
	
	mSignLoginTv = (TextView) mActivity.findViewById(R.id.sign_login_tv);
	mSignLoginTv.setOnClickListener(this);
	mSignJiFenRl = (RelativeLayout) mActivity.findViewById(R.id.top_sign_jifen_rl);
	mSignCoinTv = (TextView) mActivity.findViewById(R.id.sign_coin_tv);
	mSignJiFenTv = (RiseNumberTextView) mActivity.findViewById(R.id.sign_jifen_tv);
	mSignSpecTv = (TextView) mActivity.findViewById(R.id.sign_spec_tv);
	mSignAddPointTv = (TextView) mActivity.findViewById(R.id.sign_add_jifen_tv);
	
	iphoneButton.setOnClickListener(this);
	androidButton.setOnClickListener(this);

	// The cast requires the host to be MainActivity. A tabSelect of "android" opens page 1;
	// anything else, including null or empty, opens page 0.
	select = ((MainActivity) mActivity).tabSelect;
	if (!TextUtils.isEmpty(select) && select.equals("android")) {
		mFreeViewPager.setCurrentItem(1);
	}else{
		mFreeViewPager.setCurrentItem(0);
	}
}
	
	private void getSign() {
		// A non-empty TBUid counts as logged in: the points block is shown and a sign request
		// starts; an empty or null id shows the login prompt instead.
		String TBUid = FuluSharePreference.getTBUid();
		if (!TextUtils.isEmpty(TBUid)) {
			//判断登录成功之后首页是否签到过
			showLoginBtn(false);
			addSign();
		}else{
			showLoginBtn(true);
		}
	}
	
private void showLoginBtn(boolean isShow){
	// Switches between the login prompt and the points block, and changes the explanatory text to
	// match.
	if (isShow) {//是否显示了登录按钮	
		mSignLoginTv.setVisibility(View.VISIBLE);
		mSignJiFenRl.setVisibility(View.GONE);
		mSignSpecTv.setText("登录后查看积分信息，免费兑换QB，话费");
	}else{
		mSignLoginTv.setVisibility(View.GONE);
		mSignJiFenRl.setVisibility(View.VISIBLE);
		mSignSpecTv.setText("今天已经签到过啦，记得明天再来哦~");
	}		
}

/**
 *登录成功后显示积分信息
 */
public void isShowJifenView(){
	// Runs only when a user type is stored. The stored points are DES3-decoded, forced to digits
	// by getFormatJifen, and divided by 100 for the money label, so "250" reads as 2.5.
	if(!TextUtils.isEmpty(FuluAccountPreference.getUserType())) {
		String tbPoint = FuluSharePreference.getTBPoint();
		String tempJifen = DES3.decode(tbPoint);
		tempJifen = getFormatJifen(tempJifen);
		String moneyStr = "积分可抵"+Float.parseFloat(tempJifen)/100+"元";
		mSignCoinTv.setText(moneyStr);
		mSignJiFenTv.setText(tempJifen);
	}
}

public void updateTabChange(int tabIndex) {
	// Before initView the array is null and nothing happens; otherwise the entry at tabIndex gets
	// showTab and every other entry gets hideTab.
	if (fragments != null) {
		for (int i = 0; i < fragments.length; i++) {
			if (i == tabIndex) {
				fragments[i].showTab();
			}else{
				fragments[i].hideTab();
			}
		}
	}
}

/**
 * Couples the TabHost to the pager: mTabs decides how many pages exist, while the fragments array
 * supplies the page objects.
 */
public static class TabsAdapter extends FuluFragmentPagerAdapter implements
										TabHost.OnTabChangeListener {
	private final Activity mContext;
	private final TabHost mTabHost;
	private final BaseTabFragment[] mFragments;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	/**
	 * TabHost requires content for each tab, so each tab gets an empty zero-size view and the
	 * visible content lives in the ViewPager.
	 */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
	public TabsAdapter(FragmentActivity activity, TabHost tabHost, BaseTabFragment[] fragments){
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mFragments = fragments;
		// The adapter registers as the tab listener, but onTabChanged does nothing; tab-to-page
		// syncing is done by the fragment's click handlers and page listener.
		mTabHost.setOnTabChangedListener(this);
	}
	
	/**
	 * Each call appends a TabInfo, adds the spec to the TabHost and notifies the pager so getCount
	 * grows by one.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);
		mTabs.add(info);
		mTabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The count comes from mTabs, so no more tabs may be added than the fragments array holds
		// or getItem throws ArrayIndexOutOfBoundsException.
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Position indexes the fragments array rather than creating a fragment from
		// TabInfo.clss, so tabs must be added in the same order as that array: index 0 for
		// "iphone", index 1 for "android".
		return mFragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Whatever object super.instantiateItem returns is written back into the array, so later
		// showTab and hideTab calls act on that instance; the cast requires it to be a
		// BaseTabFragment.
		Object item = super.instantiateItem(container, position);
		mFragments[position] = (BaseTabFragment) item;
		return item;
	}
	
	@Override
	public void onTabChanged(String tabId) {
	}
}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mob_iphone_button:	
			onIphoneChecked();
			break;
		case R.id.mob_android_button:	
			onAndroidChecked();
			break;
			
		case R.id.sign_login_tv:
			// After login the user comes back through onResume, which reruns getSign.
			startActivity(new Intent(mActivity,LoginActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drives tab and button selection from pager movement, so swiping and tapping end in the same
	 * state.
	 */
	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private TabHost mTabHost;
		public myOnPageChangeListener(TabHost mTabHost) {
			this.mTabHost = mTabHost;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// onPageScrolled fires repeatedly during a drag; a zero pixel offset means the page
			// has settled exactly on position, and only then is the matching check method run.
			mTabHost.setCurrentTab(position);
			if (position == TAG_IPHONE && positionOffsetPixels == 0) {
				HomeFreeFragment.this.onIphoneChecked();
			} else if (TAG_ANDROID == position && positionOffsetPixels == 0) {
				HomeFreeFragment.this.onAndroidChecked();
			}
		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			widget.setDescendantFocusability(oldFocusability);
		}
	
	};
	
	
	private void onIphoneChecked() {
		try {
		// Every view is null-checked, and the whole body sits in a try whose catch swallows any
		// exception, so a failure skips the remaining steps silently.
		if (null != mTabHost) {
			mTabHost.setCurrentTabByTag("iphone");
		}
		if (null != mFreeViewPager) {
			mFreeViewPager.setCurrentItem(0, true);
		}
		// Also published on the application object so code outside this fragment can read the
		// selected tab.
		application.mobCurrentTag = "iphone";
		currentTab = "iphone";
		if(null != iphoneButton){
			iphoneButton.setSelected(true);
		}
			if (null != androidButton) {
				androidButton.setSelected(false);
			}
			if (null != iphoneText) {
				iphoneText.setSelected(true);
			}
			if (null != androidText) {
				androidText.setSelected(false);
			}
			if (null != iphoneImg) {
				iphoneImg.setImageResource(R.drawable.free_tabicon_change_clicked);
			}
			if (null != androidImg) {
				androidImg.setImageResource(R.drawable.free_tabicon_gift_normal);
			}
			
		// Showing fragment 0 and hiding fragment 1 after the widgets are updated keeps the child
		// fragments matched to the buttons.
		updateTabChange(TAG_IPHONE);
		} catch (Exception e) {
		}
	
	}
	
	private void onAndroidChecked() {
		if (null != mTabHost) {
			mTabHost.setCurrentTabByTag("android");
		}
		if (null != mFreeViewPager) {
			
			mFreeViewPager.setCurrentItem(1, true);
		}
		application.mobCurrentTag = "android";
		currentTab = "android";
		if(null != iphoneButton){
			iphoneButton.setSelected(false);
		}
			if (null != androidButton) {
				androidButton.setSelected(true);
			}
			if (null != iphoneText) {
				iphoneText.setSelected(false);
			}
			if (null != androidText) {
				androidText.setSelected(true);
			}
			if (null != iphoneImg) {
				iphoneImg.setImageResource(R.drawable.free_tabicon_change_normal);
			}
			if (null != androidImg) {
				androidImg.setImageResource(R.drawable.free_tabicon_gift_clicked);
			}
		// Same sequence as onIphoneChecked with the selection and icons swapped, but with no try
		// around it.
		updateTabChange(TAG_ANDROID);
	}

	//starts the sign-in task unless one is still running
	private void addSign(){
		if(bClickFinish){
			AddSignTask addSignTask = new AddSignTask();
			addSignTask.execute();
			bClickFinish=false;
		}
	}
	
	/**
	 * Calls FuluApi.addSign on a worker thread and handles the response's status on the UI thread
	 * in onPostExecute.
	 */
	public class AddSignTask extends AsyncTask<String,Integer,AddSignResponse>{
		private long mSignStartTime;

		public AddSignTask() {
			super();
			mSignStartTime = System.currentTimeMillis();
		}
		
		@Override
		protected AddSignResponse doInBackground(String... params) {
			return FuluApi.addSign(mActivity);
		}

		@Override
		protected void onPostExecute(AddSignResponse result) {
			super.onPostExecute(result);
			// The guard flag is reset before the status is examined, so any outcome, including a
			// null result, allows the next request.
			bClickFinish = true;
			if (null != result) {
				// Status "0": the new total, call time (null becomes "0"), sign date and sign flag
				// are saved, and the shown points are then re-read through
				// LoginUtil.getCurrentPoint and DES3-decoded rather than taken from the result.
				if ("0".equals(result.status)) {
					FuluSharePreference.putTBPoint(result.SumPoints);
					FuluSharePreference.putSignTime(null == result.CallTime ? "0" : result.CallTime);
					FuluSharePreference.putSignDate(System.currentTimeMillis());
					FuluSharePreference.putIsSign("1");
					showLoginBtn(false);//显示主界面已经签到
					String tempJifen = DES3.decode(LoginUtil.getCurrentPoint(FuluApplication.getContext()));
					tempJifen = getFormatJifen(tempJifen);
					String moneyStr = "积分可抵"+Float.parseFloat(tempJifen)/100+"元";
					mSignCoinTv.setText(moneyStr);
					mSignJiFenTv.setText(tempJifen);//设置积分
					boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
					if (voiceFlag) {
						playSound(R.raw.flcheck);
					}
					// getFormatJifen guarantees digits only, though a digit string beyond int
					// range would still make parseInt throw NumberFormatException.
					int jifen = Integer.parseInt(tempJifen);
					showAnim(jifen);
					mSignAddPointTv.setText(result.AddPoints);
					showAddPointAnim(mSignAddPointTv);
				}else if("93".equals(result.status)) {
					showLoginBtn(true);//显示登录界面
					LoginUtil.resetLogin();
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignDate(System.currentTimeMillis());
					Util.ShowTips("账号在其他设备登录，请重新登录！");
				}else if("1".equals(result.status) && "今天已经签过了".equalsIgnoreCase(result.msg)){//判断是今天是否已经签到过了
					//直接显示积分信息
					showLoginBtn(false);//显示主界面已经签到
					String tempJifen = DES3.decode(LoginUtil.getCurrentPoint(FuluApplication.getContext()));
					tempJifen = getFormatJifen(tempJifen);
					String moneyStr = "积分可抵"+Float.parseFloat(tempJifen)/100+"元";
					mSignCoinTv.setText(moneyStr);
					mSignJiFenTv.setText(tempJifen);//设置积分
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignDate(System.currentTimeMillis());
				}else if("93".equals(result.status)) {
					showLoginBtn(true);//显示登录界面
					LoginUtil.resetLogin();
					setAlias("");
					Util.ShowTips("您的账号已在其他的设备登录");
				}else{
					showLoginBtn(true);//显示登录界面
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignDate(System.currentTimeMillis());
					Util.ShowTips(result.msg);
				}
			}else {
				//签到失败
				showLoginBtn(true);//显示登录界面
				Util.ShowTips("签到失败");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * Plays the given raw sound, releasing any previous player first.
	 * @param resId
	 */
	private void playSound(int resId) {
		// The previous player is stopped and released before a new one replaces it;
		// MediaPlayer.create returns null when it cannot build a player, so start is guarded.
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		mCurrentMediaPlayer = MediaPlayer.create(getActivity(), resId);
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.start();
		}
	}
	
	private void showAnim(int jifen){
		// RiseNumberTextView counts up to jifen over DUR_TIME_RISE; the end listener is empty, so
		// nothing follows the animation.
		mSignJiFenTv.withNumber(jifen);
		mSignJiFenTv.setDuration(DUR_TIME_RISE);
		mSignJiFenTv.start();
		mSignJiFenTv.setOnEnd(new RiseNumberTextView.EndListener() {
			
			@Override
			public void onEndFinish() {
			}
		});
	}
	
	private void showAddPointAnim(View animView){
		// Over one second the label's y goes from 100 to 35 pixels while its alpha goes 0.3, 1,
		// then 0, so it rises and fades out together.
		ObjectAnimator moveUpY_anim = ObjectAnimator.ofFloat(animView, "y",100,35);
		moveUpY_anim.setDuration(DUR_TIME_UP);
		ObjectAnimator scale_anim = ObjectAnimator.ofFloat(animView, "alpha",0.3f,1f,0f);
		scale_anim.setDuration(DUR_TIME_UP);
		AnimatorSet imgSet = new AnimatorSet();
		imgSet.playTogether(moveUpY_anim,scale_anim);
		imgSet.start();
	}
	
	private String getFormatJifen(String jifenSr) {
		// Null, empty or non-digit input becomes "0": "12a" gives "0", and so does "-5", because a
		// minus sign is not a digit.
		if(TextUtils.isEmpty(jifenSr) || (!TextUtils.isDigitsOnly(jifenSr))) {
			return "0";
		}
		return jifenSr;
	}
	
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * The Handler is created with the fragment on the main thread, so the JPush call and every
	 * delayed retry run there.
	 */
	private final Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(android.os.Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case MSG_SET_ALIAS:
	                Log.i("JPush", "27："+(String) msg.obj);
	                JPushInterface.setAliasAndTags(mActivity, (String) msg.obj, null, mAliasCallback);
	                break;
	        }
	    }
	};
	
	private void setAlias(String alias) {     
	    // An alias that fails the pattern is dropped silently and JPush is not called.
	    if (!isValidTagAndAlias(alias)) {
	        return;    
	    }      
	    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	
	/**    
	 * 检查Tag和Alias的合法性    
	 * 
	 * @param tagAlias 需要检查的tag或alias    
	 * @return 是否通过检查    
	 */
	public static boolean isValidTagAndAlias(String tagAlias) {
		// The pattern is compiled on every call; matches requires every character of the input to
		// fall in the bracketed class.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(tagAlias);
	    return m.matches();
	}
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// On code 6002 the same alias is posted again after a delay; all other codes are
			// ignored, so no further retry happens.
			switch(code) {
			case 6002:
				// retry after 60s
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				break;
			}
			
		}
		
	};

}
