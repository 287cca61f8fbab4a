/*
 * Hosts the points exchange screen, which has two tabs tagged "iphone" and "android". Their
 * content is a ViewPager showing JiFenShopZhiFragment and JiFenShopLiFragment, kept in step with a
 * TabHost and two custom buttons. onCreate builds the fragments array before creating TabsAdapter,
 * because the adapter becomes the pager's adapter and reads that array by position. Button clicks
 * and settled pager scrolls both go through onCheckedChanged. It moves the TabHost and the pager,
 * records the tag on the application and in currentTab, updates the selected states, and calls
 * updateTabChange. onResume shows the stored user name and decoded points when a user type is
 * stored.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.fragment.JiFenShopLiFragment;
import com.belredex.app.android.ui.fragment.JiFenShopZhiFragment;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;
import com.belredex.app.android.utils.DES3;

import java.util.ArrayList;

public class JiFenShopActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;

	    private RelativeLayout iphoneButton;
	    private RelativeLayout androidButton;
	    private TextView iphoneText;
	    private TextView androidText;
	   
	    public static  final int TAG_IPHONE=0;
	    public static  final int TAG_ANDROID =1;
        /**
         * Tag of the tab chosen last through onCheckedChanged, "iphone" or "android".
         */
        public String currentTab;
        
        public FuluApplication application;
        public String tabSelect;
        private String from;
        
 	private TextView jifenTextView;
	    @Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt each time the screen comes to the front, so points changed elsewhere show up on
		// return.
		isShowJifenView();
	}
	    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenshop_pager);
		setLeftListener();
		setMidTitle("积分兑换");
		// The right title image opens the order list or the login screen; see onClick.
		setRightListener(R.drawable.mine_jifen_order);
	        mTabHost = (TabHost)findViewById(android.R.id.tabhost);   
	        // A TabHost found by id must have setup() called before tabs can be added to it.
	        mTabHost.setup();
	        application=(FuluApplication) getApplication();
	        tabSelect = getIntent().getStringExtra("tab");
	        from = getIntent().getStringExtra("from");
	        mViewPager = (ViewPager)findViewById(R.id.pager);   
	      
	        iphoneButton=(RelativeLayout) findViewById(R.id.mob_iphone_button);
	        iphoneText = (TextView) findViewById(R.id.mob_iphone_textview);
            androidText = (TextView) findViewById(R.id.mob_android_textview);
	        androidButton = (RelativeLayout) findViewById(R.id.mob_android_button);
	        zhiFragment = new JiFenShopZhiFragment();
	        liFragment = new JiFenShopLiFragment();
	        // Index 0 (Zhi) matches tag "iphone" and pager position 0; index 1 (Li) matches
	        // "android" and position 1.
	        fragments = new BaseTabFragment[]{zhiFragment,liFragment};
	        mTabsAdapter = new TabsAdapter(this,mTabHost, mViewPager);
	        // The order of addTab calls sets the pager positions, so it must match the order of
	        // the fragments array.
	        mTabsAdapter.addTab(mTabHost.newTabSpec("iphone").setIndicator("iphone"),
	                JiFenShopZhiFragment.class, null);
	        mTabsAdapter.addTab(mTabHost.newTabSpec("android").setIndicator("android"),
        			JiFenShopLiFragment.class, null);
	        iphoneButton.setOnClickListener(this);
	        androidButton.setOnClickListener(this);
	        jifenTextView = (TextView) findViewById(R.id.jifen_text);
	    }
		// 显示当前用户名和积分
	       public void isShowJifenView() {
				// An empty user type hides the points line entirely.
				String userType = FuluAccountPreference.getUserType();
				if (!TextUtils.isEmpty(userType)) {
					jifenTextView.setVisibility(View.VISIBLE);
					String tbNick = FuluAccountPreference.getUserName();
					String tbPoint = FuluSharePreference.getTBPoint();
					// The points are stored encoded and decoded with DES3 before they are shown.
					String temPoint = DES3.decode(tbPoint);
					// Example: name N and points 120 render as N in gray, 120 in orange, then the
					// 积分 label in gray.
					jifenTextView.setText(Html.fromHtml("<font color='#999999'>"+ tbNick + " </font>"+ "<font color='#FF9C00'>"
							+ temPoint + " </font>" + "<font color='#999999'>积分</font>"));
				} else {
					jifenTextView.setVisibility(View.GONE);
				}
			}
	        
	        @Override  
	        public void onClick(View view) {
	        	switch (view.getId()) {
	    		case R.id.public_title_left_img:
	    			finish();
	    			break;
	    		case R.id.public_title_right_img:
	    			// A stored TB uid decides between the exchange order list and the login
	    			// screen.
	    			String TBUid = FuluSharePreference.getTBUid();
	    			if (!TextUtils.isEmpty(TBUid)) {
	    				Intent intent = new Intent(JiFenShopActivity.this,JiFenShopOrderActivity.class);
	    				startActivity(intent);
					} else {
		    			Intent intent = new Intent(JiFenShopActivity.this,LoginActivity.class);
		    			startActivity(intent);
					}
	    			break;
	    		default:
	    			// Any other id, such as the two tab buttons, is passed on to onCheckedChanged.
	    			onCheckedChanged(view.getId());
	    			break;
	    		}
	        }  
	        /**
	         * Ids other than the two tab buttons fall through to default and change nothing.
	         */
	        public void onCheckedChanged(int checkedId) {  
	            switch (checkedId)  
	            {  
	                case R.id.mob_iphone_button:
	                {  	mTabHost.setCurrentTabByTag("iphone");  
	                    // Passing true scrolls to the page with animation instead of jumping.
	                    mViewPager.setCurrentItem(0,true);
			            // The tag is also kept on the application object, where other code can
			            // read the current tab.
			            application.mobCurrentTag="iphone";	
	                    currentTab = "iphone";
			            iphoneButton.setSelected(true);
			            androidButton.setSelected(false);
						iphoneText.setSelected(true);
						androidText.setSelected(false);
						// Calls showTab() on the fragment at this index and hideTab() on every other one.
						updateTabChange(0);
	                    break;  
	                }  
	                case R.id.mob_android_button:
	                {  	mTabHost.setCurrentTabByTag("android");  
	                	mViewPager.setCurrentItem(1,true);
			            application.mobCurrentTag="android";
	                	currentTab = "android";
			            iphoneButton.setSelected(false);
			            androidButton.setSelected(true);
						iphoneText.setSelected(false);
						androidText.setSelected(true);
						updateTabChange(1);
	                    break;  
	                }
	                default:
	                	break;
	            }

	        }   
	       /**
	        * Read by TabsAdapter through its activity reference. It must be set before the pager
	        * asks for items.
	        */
	       private BaseTabFragment[] fragments;
	    /**
	     * The null check covers calls made before onCreate builds the array. An index outside 0
	     * and 1 calls hideTab on both fragments.
	     */
	    public void updateTabChange(int arg) {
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
	    private  JiFenShopZhiFragment zhiFragment;
	    private  JiFenShopLiFragment liFragment;
	    private TabsAdapter mTabsAdapter;
	         /**   
         * 保持Activity状态   
         */ 
        @Override 
        protected void onSaveInstanceState(Bundle outState)
       { 
               super.onSaveInstanceState(outState); 
               // Stores the current tab tag under the key "tab".
               outState.putString("tab", mTabHost.getCurrentTabTag()); 
       } 

        /**
         * Assigned in onCreate before TabsAdapter is built, because the adapter registers itself
         * on it.
         */
        private TabHost mTabHost;
        /**   
         * 声明TabHost.OnTabChangeListener和ViewPager.OnPageChangeListener接口，实现Tab跟随ViewPager滑动而切换   
         */   
        public static class TabsAdapter extends FuluFragmentPagerAdapter implements TabHost.OnTabChangeListener,   
                ViewPager.OnPageChangeListener { 

            /**
             * One record per added tab; getCount returns the number of records in mTabs.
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
             * TabHost needs content for each tab. This returns an empty zero-size View, so the
             * visible content comes only from the ViewPager.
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
            private final JiFenShopActivity mContext;   
            private final TabHost mTabHost;   
            private final ViewPager mViewPager;   
            private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();   

            /**
             * The constructor makes this object the TabHost's tab listener and the pager's adapter
             * and page listener in one step.
             */
            public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) { 
                super(activity.getSupportFragmentManager());   

                // The cast means only a JiFenShopActivity can build this adapter, because getItem
                // and instantiateItem use its fragments array.
                mContext = (JiFenShopActivity) activity;   
                mTabHost = tabHost;   
                mViewPager = pager;   
                mTabHost.setOnTabChangedListener(this);   
                mViewPager.setAdapter(this);   
                mViewPager.setOnPageChangeListener(this); 
            } 

            /**
             * Each call adds a record and a tab spec, then notifyDataSetChanged so the pager's
             * count grows to match.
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
                TabInfo info = mTabs.get(position);
                // Returns the fragment built in onCreate for this index, so fragments must have an
                // entry for every position below getCount.
                return mContext.fragments[position];    
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The item from super is written back into fragments, so updateTabChange acts on
                // the instance the pager shows even if it differs from the one built in onCreate.
                Object item = super.instantiateItem(container, position);
                mContext.fragments[position] = (BaseTabFragment) item;
                return item;
            }
            
            @Override   
            public void onTabChanged(String tabId) {		
            } 

            @Override  
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
                // Keeps the TabHost on the page under the scroll while the user drags.
                mTabHost.setCurrentTab(position); 
              	// The buttons are synced only once a page rests exactly (0 px offset), so a
              	// partial drag does not toggle them. Example: a swipe that ends on page 1 reports
              	// position 1 with offset 0 and selects the android button.
              	if(position==0&&positionOffsetPixels==0){
            		mContext.onCheckedChanged(R.id.mob_iphone_button);
            	}else if(1==position&&positionOffsetPixels==0){
            	   mContext.onCheckedChanged(R.id.mob_android_button); 
            	}
            } 

            @Override   
            public void onPageScrollStateChanged(int state) { 
            } 

            @Override   
            public void onPageSelected(int position) {   
                // When TabHost changes the current tab it also puts focus on it
                // when not in touch mode. Temporarily blocking descendant focus
                // keeps focus from being pulled out of the ViewPager.
                TabWidget widget = mTabHost.getTabWidget();   
                int oldFocusability = widget.getDescendantFocusability();   
                widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);   
                widget.setDescendantFocusability(oldFocusability);
                
            } 
        } 


}
