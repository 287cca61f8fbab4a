/*
 * Shows the same two-sided game screen, but its pages live in a ViewPager fed by TabsAdapter.
 * TabsAdapter also listens to the TabHost and the pager. On a restore the page fragments already
 * held by the fragment manager are reused, so the fragments array points at the instances on
 * screen. Switching runs through onCheckedChanged, from the buttons or from the pager settling on
 * a page. It moves both tab host and pager, marks the selection, calls showTab or hideTab on each
 * page and swaps the side's list into the sliding menu. Picks from a list toggle the menu and are
 * forwarded to the matching page fragment.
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
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.fragment.PhoneGameAndroidFragment;
import com.belredex.app.android.ui.fragment.PhoneGameIphoneFragment;
import com.belredex.app.android.ui.fragment.PhoneGameListAndroidFragment;
import com.belredex.app.android.ui.fragment.PhoneGameListIphoneFragment;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;

public class PhoneGameActivityBak extends BaseActivity implements View.OnClickListener,
        PhoneGameListIphoneFragment.OnGameSelectedListener,
        PhoneGameListAndroidFragment.OnGameAndroidSelectedListener {
    /**
     * Tabs carry only empty views from DummyTabFactory; the pager shows the real pages.
     */
    private TabHost mTabHost;
    private ViewPager mViewPager;
    /**
     * Bridges tab host and pager and supplies pages by position from fragments.
     */
    private TabsAdapter mTabsAdapter;
    public String tabSelect;

    public static final int TAG_IPHONE = 0;
    public static final int TAG_ANDROID = 1;

    public String currentTab;
    public String mGameId, mGameName;
    private String from;
    private RelativeLayout iphoneButton, androidButton;
    private TextView iphoneText, androidText;

    private PhoneGameListIphoneFragment iphoneListFragment;
    private PhoneGameListAndroidFragment androidListFragment;

    /**
     * Read by TabsAdapter.getItem through its activity reference, so it must be filled before the
     * adapter is built.
     */
    private BaseTabFragment[] fragments;

    public SlidingMenu slidingMenu;

    public FuluApplication application;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mob_pager);
        Log.i("test", "PhoneGameActivityBak");
        setLeftListener();
        setMidTitle("手游充值");
        // configure the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        // The menu comes from the right. TOUCHMODE_NONE keeps swipes on the content from opening
        // it, which leaves horizontal swipes to the pager.
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.shadowright);
        // 设置阴影图片的宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.menu_frame);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before tabs are added to a TabHost found by id.
        mTabHost.setup();
        application = (FuluApplication) getApplication();
        // On every create, a restore included, the start side, game id and game name are read from
        // the intent.
        tabSelect = getIntent().getStringExtra("tab");
        from = getIntent().getStringExtra("from");
        mGameId = getIntent().getStringExtra("gameId");
        mGameName = getIntent().getStringExtra("gameName");

        mViewPager = (ViewPager) findViewById(R.id.pager);
        iphoneButton = (RelativeLayout) findViewById(R.id.mob_iphone_button);
        iphoneText = (TextView) findViewById(R.id.mob_iphone_textview);
        androidText = (TextView) findViewById(R.id.mob_android_textview);
        androidButton = (RelativeLayout) findViewById(R.id.mob_android_button);

        PhoneGameIphoneFragment mobIphoneFragment = null;
        PhoneGameAndroidFragment mobAndroidFragment = null;
        // After a restore the fragment manager already holds the pager's pages. Picking them up
        // here keeps list picks going to the visible instances. getFragments can return null,
        // hence the check.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PhoneGameIphoneFragment) {
                    mobIphoneFragment = (PhoneGameIphoneFragment) f;
                } else if (f instanceof PhoneGameAndroidFragment) {
                    mobAndroidFragment = (PhoneGameAndroidFragment) f;
                }
            }
        }
        // On a fresh launch, or if a type was not found, a new instance is made.
        if (mobIphoneFragment == null) {
            mobIphoneFragment = new PhoneGameIphoneFragment();
        }
        if (mobAndroidFragment == null) {
            mobAndroidFragment = new PhoneGameAndroidFragment();
        }
        // Filled before the adapter at the next step. Its constructor calls setAdapter and addTab
        // calls notifyDataSetChanged, and either can ask getItem for pages.
        fragments = new BaseTabFragment[]{
                mobIphoneFragment,
                mobAndroidFragment};

        // The order of addTab sets pager positions: iphone 0 and android 1, matching TAG_IPHONE
        // and TAG_ANDROID.
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabsAdapter.addTab(mTabHost.newTabSpec("iphone").setIndicator("iphone"), PhoneGameIphoneFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("android").setIndicator("android"), PhoneGameAndroidFragment.class, null);

        iphoneButton.setOnClickListener(this);
        androidButton.setOnClickListener(this);

        // The extra decides the page shown first, mobCurrentTag and which platform's preference
        // keys receive the game, the game only when both id and name are non-empty.
        if ("android".equals(tabSelect)) {
            application.mobCurrentTag = "android";
            // The iphone branch sets no item, since a fresh pager starts at position 0.
            mViewPager.setCurrentItem(TAG_ANDROID);
            if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mGameName)) {
                FuluAccountPreference.putGameAndroidId(mGameId);
                FuluAccountPreference.putGameAndroidName(mGameName);
            }
        } else {
            application.mobCurrentTag = "iphone";
            if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mGameName)) {
                FuluAccountPreference.putGameMobId(mGameId);
                FuluAccountPreference.putGameMobName(mGameName);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any id besides the title's left image, the two buttons included, hides the keyboard and
        // goes to onCheckedChanged.
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                if (fragments != null && fragments.length > 0) {
                    ((PhoneGameIphoneFragment) fragments[TAG_IPHONE]).hidpro();

                }
                break;
            default:
                Util.showKeyBoard(false, PhoneGameActivityBak.this, v);
                onCheckedChanged(v.getId());

                break;
        }
    }

    /**
     * Reached from the buttons and from TabsAdapter.onPageScrolled. Unknown ids do nothing.
     */
    public void onCheckedChanged(int id) {
        switch (id) {
            case R.id.mob_iphone_button:

                mTabHost.setCurrentTabByTag("iphone");
                // With a smooth scroll, onPageScrolled fires as the page settles at offset 0 and
                // calls this method again for the same side. The second call repeats the same
                // state changes and replaces menu_frame with the same list fragment.
                mViewPager.setCurrentItem(TAG_IPHONE, true);
                application.mobCurrentTag = "iphone";
                currentTab = "iphone";
                iphoneButton.setSelected(true);
                androidButton.setSelected(false);
                iphoneText.setSelected(true);
                androidText.setSelected(false);
                // Tells the iphone page to show its data and the android page to hide.
                updateTabChange(TAG_IPHONE);
                if (iphoneListFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.menu_frame, iphoneListFragment)
                            .commit();
                } else {
                    iphoneListFragment = new PhoneGameListIphoneFragment();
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
                // The null check only decides whether the list fragment is created first; the
                // replace itself is the same.
                if (androidListFragment!=null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.menu_frame, androidListFragment)
                            .commit();
                }else {
                    androidListFragment = new PhoneGameListAndroidFragment();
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
     * 让对应的tab数据加载
     */
    public void updateTabChange(int arg) {
        // Example: arg 1 calls hideTab on fragments[0] and showTab on fragments[1]. An arg outside
        // 0..1 hides every page.
        if (fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                if (i == arg) {
                    fragments[i].showTab();
                } else {
                    fragments[i].hideTab();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current tag is saved under "tab"; onCreate here chooses the side from the intent
        // instead.
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    @Override
    public void onGameSelected(String gameId, String gameName) {
        // Toggling closes the menu holding the list. The cast relies on the iphone page at
        // TAG_IPHONE.
        slidingMenu.toggle();
        ((PhoneGameIphoneFragment) fragments[TAG_IPHONE]).choiceGameResult(gameId, gameName);
    }

    @Override
    public void onGameAndroidSelected(String gameId, String gameName) {
        // Same flow for the android list and the page at TAG_ANDROID.
        slidingMenu.toggle();
        ((PhoneGameAndroidFragment) fragments[TAG_ANDROID]).choiceGameAndroidResult(gameId, gameName);
    }

    /**
     * This is a helper class that connects a ViewPager with the associated
     * TabHost. The content part of the tab host is not shown, and the
     * TabsAdapter supplies its own dummy view as the tab content.
     */
    public static class TabsAdapter extends FuluFragmentPagerAdapter
            implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
        /**
         * The constructor casts its activity to this class, so any other activity type throws
         * ClassCastException. It is used to reach fragments and onCheckedChanged.
         */
        private final PhoneGameActivityBak mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        /**
         * List order equals pager position.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Records tag, class and arguments per tab; getItem reads only its position.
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
         * Supplies a zero-sized blank view for each tab, so the TabHost content area takes no
         * room.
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

        /**
         * Registers itself as the tab change listener, the pager's adapter and its page change
         * listener, so building it wires everything at once.
         */
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = (PhoneGameActivityBak) activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // Each tab gets a dummy view; the pager holds the real content.
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            // Lets the pager pick up the new count from getCount.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Pages come from the activity's fragments array by position; the TabInfo class and
            // args are not used to build them. Positions stay valid only while no more tabs are
            // added than the array holds (two).
            return mContext.fragments[position];
        }

        /**
         * Left empty: a tab change does not move the pager. Switching starts only from the buttons,
         * from the pager itself or from the starting tab extra.
         */
        @Override
        public void onTabChanged(String tabId) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // During a drag, position is the page at the left edge, so the tab host follows that
            // page.
            mTabHost.setCurrentTab(position);
            // Runs on every scroll callback, hiding the keyboard while pages move.
            Util.showKeyBoard(false, FuluApplication.getContext(), mTabHost);

            // A zero pixel offset means the page sits exactly in place. Example: swiping from 0 to
            // 1, the drag reports position 0 with offsets above zero and calls nothing. Once
            // settled it reports position 1 at offset 0, which takes the android branch.
            if (position == TAG_IPHONE && positionOffsetPixels == 0) {
                mContext.onCheckedChanged(R.id.mob_iphone_button);
            } else if (TAG_ANDROID == position && positionOffsetPixels == 0) {
                mContext.onCheckedChanged(R.id.mob_android_button);
            }
        }

        @Override
        public void onPageSelected(int position) {
            Log.i("PhoneGamePager", "position----------------" + position);
            // Unfortunately when TabHost changes the current tab, it kindly
            // also takes care of putting focus on it when not in touch mode.
            // This hack tries to prevent this from pulling focus out of our
            // ViewPager.
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            widget.setDescendantFocusability(oldFocusability);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll states are only logged; all switching is done in onPageScrolled.
            Log.i("PhoneGamePager", "state----------------" + state);
        }
    }

}
