/*
 * Shows a two-sided game screen, iphone and android, where a TabHost with empty dummy content only
 * tracks the current side. The visible page is swapped into realtabcontent by fragment
 * transactions. A right-hand SlidingMenu holds a game list fragment for the current side. onCreate
 * takes the starting side and game from saved state or the intent, stores the game in preferences,
 * then calls onCheckedChanged, the single switch point also reached from the two buttons. When a
 * list reports a pick, the menu is toggled and the pick goes to that side's page fragment through
 * the shared fragments array.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
import com.belredex.app.android.utils.DummyTabContent;
import com.belredex.app.android.utils.Util;

public class PhoneGameActivity extends BaseActivity implements View.OnClickListener,
        PhoneGameListIphoneFragment.OnGameSelectedListener, PhoneGameListAndroidFragment.OnGameAndroidSelectedListener {
    /**
     * Holds the tabs "iphone" and "android". Its current tag is written in onSaveInstanceState and
     * read back in onCreate as tabSelect.
     */
    private TabHost mTabHost;
    /**
     * Comes from the saved "tab" key after a restore, else from the intent extra "tab".
     */
    public String tabSelect;

    /**
     * Index constants for fragments, matching the array order built in onCreate: iphone at 0,
     * android at 1.
     */
    public static final int TAG_IPHONE = 0;
    public static final int TAG_ANDROID = 1;

    /**
     * Set in onCheckedChanged to the same value as application.mobCurrentTag.
     */
    public String currentTab;
    /**
     * mGameId is forced to null after a restore, so the preference write in onCreate runs only on
     * a fresh launch.
     */
    public String mGameId, mGameName;
    private String from;
    private RelativeLayout iphoneButton, androidButton;
    private TextView iphoneText, androidText;

    /**
     * Each list fragment is made on the first switch to its side and reused on later switches. It
     * is always placed in the sliding menu's menu_frame.
     */
    private PhoneGameListIphoneFragment iphoneListFragment;
    private PhoneGameListAndroidFragment androidListFragment;

    private FragmentManager fragmentManager;

    private PhoneGameIphoneFragment mobIphoneFragment;
    private PhoneGameAndroidFragment mobAndroidFragment;

    /**
     * Being static, it holds the array from the most recent onCreate of any instance. Slots follow
     * TAG_IPHONE and TAG_ANDROID.
     */
    private static BaseTabFragment[] fragments;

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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mob_pager);
        setLeftListener();
        setMidTitle("手游充值");
        fragmentManager = getSupportFragmentManager();

        // configure the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        // The menu comes from the right. TOUCHMODE_NONE stops swipes on the content from opening
        // it.
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.shadowright);
        // 设置阴影图片的宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // Attaches to the whole window; setMenu inflates menu_frame, whose container later
        // receives the list fragment.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.menu_frame);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is found by id instead of through a
        // TabActivity.
        mTabHost.setup();
        application = (FuluApplication) getApplication();
        // Example: rotated while android is showing, outState has "tab" = "android", so android is
        // chosen even if the intent asked for iphone.
        tabSelect = savedInstanceState != null ? savedInstanceState.getString("tab") : getIntent().getStringExtra("tab");
        from = getIntent().getStringExtra("from");
        mGameId = savedInstanceState != null ? null : getIntent().getStringExtra("gameId");
        mGameName = getIntent().getStringExtra("gameName");

        iphoneButton = (RelativeLayout) findViewById(R.id.mob_iphone_button);
        iphoneText = (TextView) findViewById(R.id.mob_iphone_textview);
        androidText = (TextView) findViewById(R.id.mob_android_textview);
        androidButton = (RelativeLayout) findViewById(R.id.mob_android_button);

        // New page fragments are made on every onCreate, a restore included, and replace
        // realtabcontent through onCheckedChanged.
        mobIphoneFragment = new PhoneGameIphoneFragment();
        mobAndroidFragment = new PhoneGameAndroidFragment();
        fragments = new BaseTabFragment[]{mobIphoneFragment, mobAndroidFragment};

        // These tag strings are the ones passed to setCurrentTabByTag and saved in
        // onSaveInstanceState.
        mTabHost.addTab(mTabHost.newTabSpec("iphone").setIndicator("iphone")
                .setContent(new DummyTabContent(getBaseContext())));
        mTabHost.addTab(mTabHost.newTabSpec("android").setIndicator("android")
                .setContent(new DummyTabContent(getBaseContext())));

        iphoneButton.setOnClickListener(this);
        androidButton.setOnClickListener(this);

        // Any "tab" extra other than exactly "android", including null when the extra is absent,
        // selects the iphone side. Game id and name are stored only when both are non-empty, and
        // only under the chosen platform's preference keys; a restore stores nothing.
        if ("android".equals(tabSelect)) {
            application.mobCurrentTag = "android";
            if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mGameName)) {
                FuluAccountPreference.putGameAndroidId(mGameId);
                FuluAccountPreference.putGameAndroidName(mGameName);
            }

            // Running the switch here fills both realtabcontent and menu_frame before the screen
            // first appears.
            onCheckedChanged(R.id.mob_android_button);
        } else {
            application.mobCurrentTag = "iphone";
            if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mGameName)) {
                FuluAccountPreference.putGameMobId(mGameId);
                FuluAccountPreference.putGameMobName(mGameName);
            }
            onCheckedChanged(R.id.mob_iphone_button);

        }

    }

    @Override
    public void onClick(View v) {
        // Any id besides the title's left image, the two buttons included, hides the keyboard and
        // goes to onCheckedChanged, which ignores ids it does not know.
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                if (fragments != null && fragments.length > 0) {
                    ((PhoneGameIphoneFragment) fragments[TAG_IPHONE]).hidpro();

                }
                break;
            default:
                Util.showKeyBoard(false, PhoneGameActivity.this, v);
                onCheckedChanged(v.getId());
                break;
        }
    }

    /**
     * Each known id moves the tab host, records the side in mobCurrentTag and currentTab, sets
     * exactly one button and text as selected, puts that side's page in realtabcontent and its
     * list in menu_frame. Unknown ids change nothing.
     */
    public void onCheckedChanged(int id) {
        switch (id) {
            case R.id.mob_iphone_button:

                mTabHost.setCurrentTabByTag("iphone");
                application.mobCurrentTag = "iphone";
                currentTab = "iphone";
                iphoneButton.setSelected(true);
                androidButton.setSelected(false);
                iphoneText.setSelected(true);
                androidText.setSelected(false);
                setIphoneFragment();
                // Both branches commit the same replace. The null check only decides whether the
                // list fragment is created first.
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
                application.mobCurrentTag = "android";
                currentTab = "android";
                iphoneButton.setSelected(false);
                androidButton.setSelected(true);
                iphoneText.setSelected(false);
                androidText.setSelected(true);
                setAndroidFragment();
                if (androidListFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.menu_frame, androidListFragment)
                            .commit();
                } else {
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
     * replace removes whatever fragment sits in realtabcontent. commit is asynchronous, so the
     * swap happens on a later frame.
     */
    public void setIphoneFragment(){
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, mobIphoneFragment).commit();
    }

    public void setAndroidFragment(){
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, mobAndroidFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate reopen the same side after the activity is recreated.
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    @Override
    public void onGameSelected(String gameId, String gameName) {
        // Toggling closes the menu that showed the list. The cast relies on the iphone page
        // sitting at TAG_IPHONE.
        slidingMenu.toggle();
        ((PhoneGameIphoneFragment) fragments[TAG_IPHONE]).choiceGameResult(gameId, gameName);
    }

    @Override
    public void onGameAndroidSelected(String gameId, String gameName) {
        // Same flow for the android list, forwarding to the page at TAG_ANDROID.
        slidingMenu.toggle();
        ((PhoneGameAndroidFragment) fragments[TAG_ANDROID]).choiceGameAndroidResult(gameId, gameName);
    }

}
