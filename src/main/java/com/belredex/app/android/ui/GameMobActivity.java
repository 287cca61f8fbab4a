/*
 * Hosts a two-page recharge screen (iphone and android) in which a ViewPager, a TabHost with empty
 * tab content and two custom buttons are kept in step, next to a right-side sliding menu that
 * holds a game list. onCreate reads the intent extras, fills the fragments array with both page
 * fragments and wires TabsAdapter, which serves and refreshes that array. Every selection, from a
 * button click or from the pager settling on a page, goes through onCheckedChanged. It moves the
 * tab and the pager, updates the selected states, calls showTab or hideTab on the pages and swaps
 * the matching list fragment into the menu. When a game is picked from that list, the listener
 * callbacks close the menu and hand the id and name to the page fragment for that platform.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.fragment.ChongZhiGameMobAndroidFragment;
import com.belredex.app.android.ui.fragment.ChongZhiGameMobIphoneFragment;
import com.belredex.app.android.ui.fragment.GameMobAndroidListFragment;
import com.belredex.app.android.ui.fragment.GameMobListFragment;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;

public class GameMobActivity extends BaseActivity implements View.OnClickListener, GameMobListFragment.OnGameSelectedListener, GameMobAndroidListFragment.OnGameAndroidSelectedListener{
	/**
	 * Read by TabsAdapter through its activity reference in getItem. It is replaced on every
	 * onCreate.
	 */
	private BaseTabFragment[] fragments;
	private RelativeLayout iphoneButton;
	private RelativeLayout androidButton;
	private TextView iphoneText;
	private TextView androidText;
	public static final int TAG_IPHONE = 0;
	public static final int TAG_ANDROID = 1;
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;
	public String tabSelect;
	public String mGameId;
	public String mGameName;
	public FuluApplication application;
	//slidingmenu
	public SlidingMenu slidingMenu;
	public String currentTab;

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onActivityResult(int rCode, int rstCode, Intent data){
		super.onActivityResult(rCode, rstCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mob_pager);
		// The gameId extra only sets the static TaobaoBuyManager.isOrderList flag here: a
		// non-empty value sets it true, otherwise false.
		String orderList = getIntent().getStringExtra("gameId");
		if(orderList != null && orderList.length()>0){
			TaobaoBuyManager.isOrderList = true;
		}else{
			TaobaoBuyManager.isOrderList = false;
		}
		setLeftListener();
		setMidTitle("手游充值");
		Log.i("test", "gamemobactivity");
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// With touch mode NONE the menu cannot be swiped open, so only the toggle() calls in the
		// game-selected callbacks move it.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadowright);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setMenu(R.layout.menu_frame);
		setSwipeBackEnable(false);
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before any tab is added.
		mTabHost.setup();
		application = (FuluApplication)getApplication();
		tabSelect = getIntent().getStringExtra("tab");
		mGameId = getIntent().getStringExtra("gameId");
		mGameName = getIntent().getStringExtra("gameName");
		
		mViewPager = (ViewPager)findViewById(R.id.pager);
		
		iphoneButton = (RelativeLayout)findViewById(R.id.mob_iphone_button);
		iphoneText = (TextView)findViewById(R.id.mob_iphone_textview);
		androidText = (TextView)findViewById(R.id.mob_android_textview);
		androidButton = (RelativeLayout)findViewById(R.id.mob_android_button);
		
		ChongZhiGameMobIphoneFragment mobIphoneFragment = new ChongZhiGameMobIphoneFragment();
		ChongZhiGameMobAndroidFragment mobAndroidFragment = new ChongZhiGameMobAndroidFragment();
		// The order must match TAG_IPHONE (0), TAG_ANDROID (1) and the tab order added below,
		// because getItem and the selection callbacks index this array by those constants.
		fragments = new BaseTabFragment[]{mobIphoneFragment, mobAndroidFragment};
		
		// The constructor makes the adapter the pager's adapter and page listener. It starts with
		// zero tabs; each addTab raises the count and notifies the pager.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		mTabsAdapter.addTab(mTabHost.newTabSpec("iphone").setIndicator("iphone"),
				ChongZhiGameMobIphoneFragment.class, null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("android").setIndicator("android"),
				ChongZhiGameMobAndroidFragment.class, null);
		iphoneButton.setOnClickListener(this);
		androidButton.setOnClickListener(this);
		// Any other value, including a missing extra, falls to the iphone branch, and the pager
		// stays on its default page 0. The game id and name are saved only when both are
		// non-empty, under the preference keys of the chosen platform.
		if("android".equals(tabSelect)){
			application.mobCurrentTag = "android";
			mViewPager.setCurrentItem(TAG_ANDROID);
			if(!TextUtils.isEmpty(mGameId)&&!TextUtils.isEmpty(mGameName)){
				FuluAccountPreference.putGameAndroidId(mGameId);
				FuluAccountPreference.putGameAndroidName(mGameName);
			}
		}
		else {
			application.mobCurrentTag = "iphone";
			if(!TextUtils.isEmpty(mGameId)&&!TextUtils.isEmpty(mGameName)){
				FuluAccountPreference.putGameMobId(mGameId);
				FuluAccountPreference.putGameMobName(mGameName);
			}
		}

	}
	/**
	 * Connects a ViewPager with the associated TabHost. Each tab gets an
	 * empty dummy view as its content; the pages come from the shared
	 * fragments array.
	 */
	public static class TabsAdapter extends FuluFragmentPagerAdapter
			implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		/**
		 * The constructor casts the activity, so it only works with a GameMobActivity.
		 */
		private final GameMobActivity mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		/**
		 * getCount depends only on how many TabInfo entries exist; the pages themselves come from
		 * the activity's fragments array.
		 */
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
		 * Each TabHost tab needs content, so every tab gets an empty view with zero minimum size,
		 * and the visible page comes from the pager.
		 */
		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = (GameMobActivity)activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			if (mViewPager != null) {
				mViewPager.setAdapter(this);
				mViewPager.setOnPageChangeListener(this);
			}
			
		}

		/**
		 * Tabs are indexed in the order they are added, which must match the fragments array.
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
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// This returns the preset fragment at position, so fragments must have at least
			// getCount entries.
			return mContext.fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Writing the returned object back makes fragments point at the instance the
			// superclass actually shows. That way, showTab, hideTab and choiceGameResult reach the
			// live page.
			Object item = super.instantiateItem(container, position);
			mContext.fragments[position] = (BaseTabFragment) item;
			return item;
		}

		@Override
		public void onTabChanged(String tabId) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// This runs on every scroll frame, syncing the tab and hiding the keyboard each time.
			// Only a fully settled page (offset 0 px) triggers a selection: swiping from page 0 to
			// page 1 reports position 0 with growing pixels, then position 1 with 0, which selects
			// android.
			mTabHost.setCurrentTab(position);
			Util.showKeyBoard(false, FuluApplication.getContext(), mTabHost);
			if(position ==0&&positionOffsetPixels==0){
				mContext.onCheckedChanged(R.id.mob_iphone_button);
			}else if(1==position&&positionOffsetPixels==0){
				mContext.onCheckedChanged(R.id.mob_android_button);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Temporarily blocks descendant focus on the tab widget so that
			// it does not pull focus out of the ViewPager.
			Log.i("dan", "position----------------");
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	@Override
	public void onClick(View v) {
		// The title's back image closes the screen. Any other registered view (the two platform
		// buttons) hides the keyboard and is routed by id to onCheckedChanged.
		switch (v.getId()) {
			case R.id.public_title_left_img:
				finish();
				break;
			default:
				Util.showKeyBoard(false, this, v);
				onCheckedChanged(v.getId());
				break;
		}
	}

	/**
	 * Both branches run the same steps for opposite platforms. The menu's list fragment is created
	 * once, on its first selection, and reused afterwards. Ids other than the two buttons are
	 * ignored.
	 */
	public void onCheckedChanged(int id){

		switch (id) {
			case R.id.mob_iphone_button:
				mTabHost.setCurrentTabByTag("iphone");
				mViewPager.setCurrentItem(TAG_IPHONE, true);
				application.mobCurrentTag = "iphone";
				currentTab = "iphone";
				iphoneButton.setSelected(true);
				androidButton.setSelected(false);
				iphoneText.setSelected(true);
				androidText.setSelected(false);
				updateTabChange(TAG_IPHONE);
				if(iphoneListFragment != null){
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, iphoneListFragment)
							.commit();
				}else{
					iphoneListFragment = new GameMobListFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, iphoneListFragment)
							.commit();
				}
				break;
			case R.id.mob_android_button:
				mTabHost.setCurrentTabByTag("android");
				mViewPager.setCurrentItem(TAG_ANDROID, true);
				application.mobCurrentTag = "android";
				currentTab = "android";
				iphoneButton.setSelected(false);
				androidButton.setSelected(true);
				iphoneText.setSelected(false);
				androidText.setSelected(true);
				updateTabChange(TAG_ANDROID);
				if(androidListFragment != null){
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, androidListFragment)
							.commit();
				}else{
					androidListFragment = new GameMobAndroidListFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, androidListFragment)
							.commit();
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * The null check covers calls made before onCreate fills the array.
	 */
	public void updateTabChange(int arg){
		// The null check covers calls made before onCreate fills the array. The fragment at arg
		// gets showTab() and all others get hideTab().
		if(fragments != null){
			for(int i=0;i<fragments.length;i++){
				if(i == arg){
					fragments[i].showTab();
				}else{
					fragments[i].hideTab();
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}
	/**
	 * These are null until their platform is first selected, and are kept for reuse on later
	 * switches.
	 */
	private GameMobListFragment iphoneListFragment;
	private GameMobAndroidListFragment androidListFragment;

	@Override
	public void onGameSelected(String game_id, String game_name) {
		// The menu is toggled before the chosen game is passed to the iphone page.
		slidingMenu.toggle();
		((ChongZhiGameMobIphoneFragment) fragments[TAG_IPHONE]).choiceGameResult(game_id, game_name);
	}

	@Override
	public void onGameAndroidSelected(String game_id, String game_name) {
		slidingMenu.toggle();
		((ChongZhiGameMobAndroidFragment) fragments[TAG_ANDROID]).choiceGameAndroidResult(game_id, game_name);
	}
}
