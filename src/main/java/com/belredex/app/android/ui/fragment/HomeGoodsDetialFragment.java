/*
 * Shows a goods entry as an auto-rotating ad pager above a child fragment chosen from the entry's
 * type codes. The caller passes a GoodsBean to setGoodsBean, which prunes its image items.
 * onCreateView then inflates the layout and builds a container with a random id. It also sets up
 * the pager, its indicator and a Handler that turns pages on a timer, and finally commits the
 * child fragment into the container. initView reads mGoodsBean only once, so only a bean set
 * before onCreateView affects the pager and child. onDestroyView clears the Handler's pending
 * messages.
 */
package com.belredex.app.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.HomeAdAdapter;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.ui.widget.HomeViewPager;
import com.belredex.app.android.ui.widget.viewpage.CirclePageIndicator;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.util.Random;

public class HomeGoodsDetialFragment extends AbstractFragment
{
    HomeGoodsGridFragment           mGridFragment;
    
    private CirclePageIndicator     mIndicator;
    public GoodsBean       mGoodsBean = null;
    RelativeLayout rl_frgment_content;
    private FrameLayout  mFrameLayout;
    
    private HomeAdAdapter          mAdapter;
    private HomeViewPager mHomeADpager;
    private Handler           mPagerHandler;
    /**
     * Delay in milliseconds between automatic page turns, and before the first one.
     */
    private final long        SLEEP_TIME = 3000;
    
    /**
     * View id given to the child container. It is set in onCreateView to a value from 0 to 19998.
     */
    int fragmentId = 0;
    
    public void setGoodsBean(GoodsBean bean)
    {
    	mGoodsBean = bean;
    	
    	// Removes image items whose startTime is still in the future, whose endTime has passed, or
    	// whose isHide is "1". An empty time string means that bound is not checked.
    	if(mGoodsBean != null && mGoodsBean.imageItemInfo != null && mGoodsBean.imageItemInfo.size() > 0) {
    		for (int i = 0; i < mGoodsBean.imageItemInfo.size(); i++) {
				if(!TextUtils.isEmpty(mGoodsBean.imageItemInfo.get(i).startTime)
						&& Util.dateToLong(mGoodsBean.imageItemInfo.get(i).startTime) > System.currentTimeMillis()) {
					// After remove(i) the next item shifts into slot i, so i-- makes the loop
					// check it. With items [A (future start), B], A is removed at i=0 and i
					// becomes -1. The loop's i++ brings it back to 0, so B is checked rather than
					// skipped.
					mGoodsBean.imageItemInfo.remove(i);
					i--;
					continue;
				}
				if(!TextUtils.isEmpty(mGoodsBean.imageItemInfo.get(i).endTime)
						&& Util.dateToLong(mGoodsBean.imageItemInfo.get(i).endTime) < System.currentTimeMillis()) {
					mGoodsBean.imageItemInfo.remove(i);
					i--;
					continue;
				}
				if(!TextUtils.isEmpty(mGoodsBean.imageItemInfo.get(i).isHide)
				        && mGoodsBean.imageItemInfo.get(i).isHide.equals("1")){
				    // This is the last check in the loop body, so no continue is needed after it.
				    mGoodsBean.imageItemInfo.remove(i);
				    i--;
				}
			}
    	}
    }
    
    private View mView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i("test", "HomeGoodsDetialFragment.onCreateView");
        mView = inflater.inflate(R.layout.frag_home_googs_detial, null);
        Random random = new Random();
        // Sum of two values from 0 to 9999. It is later used as the container's id, so replace()
        // in addDetialFragment targets this fragment's own FrameLayout.
        fragmentId = random.nextInt(10000) + random.nextInt(10000);
        initView();
        return mView;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Runtime.getRuntime().gc();
        Log.i("test", "HomeGoodsDetialFragment.onDestroy");
    }
    
    @Override
    public void onDestroyView()
    {
        if (mPagerHandler != null)
        {
            // Passing null drops every pending message. Case 0 re-posts itself every 3000 ms, so
            // without this the page loop would keep firing after the view is gone.
            mPagerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    private void initView()
    {
        rl_frgment_content = (RelativeLayout) mView.findViewById(R.id.rl_frgment_content);
        
        // The container is created in code instead of the layout so it can carry the random
        // fragmentId.
        mFrameLayout = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(params1);
        mFrameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameLayout.setId(fragmentId);
        rl_frgment_content.addView(mFrameLayout);
        
        mAdapter = new HomeAdAdapter(getActivity());
        mHomeADpager = (HomeViewPager) mView.findViewById(R.id.home_ad_pager);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        // The pager is screen width minus 114 dp wide, with height kept at a 147:279 ratio. For
        // example, a 1080 px screen at density 3 gives 1080 - 342 = 738, and 738*147/279 = 388.8,
        // which is cast to 388 px.
        int width = getResources().getDisplayMetrics().widthPixels - Util.dip2px(getContext(), 114);
        int tempHeight = (int)(width*147/279f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tempHeight);
        mHomeADpager.setLayoutParams(params);
        mHomeADpager.setAdapter(mAdapter);
        mHomeADpager.setOffscreenPageLimit(4);
        mPagerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // Advances one page, wrapping with modulo. With 3 items, page 2 goes to
                    // (2+1)%3 = 0. It then re-schedules itself, and the loop stops once the bean
                    // or its list is empty.
                    case 0:
                    	if (mHomeADpager != null && mGoodsBean != null && mGoodsBean.imageItemInfo != null && mGoodsBean.imageItemInfo.size() > 0) {
                    		int iItem = (mHomeADpager.getCurrentItem() + 1) % mGoodsBean.imageItemInfo.size();
                    		mHomeADpager.setCurrentItem(iItem, true);
                    		sendEmptyMessageDelayed(0, SLEEP_TIME);
                    	}
                        
                        break;
                    case 1:
                        // Case 1 only schedules the next page turn, and only while the
                        // application's isRun flag is true and isDown is false.
                        if (FuluApplication.getContext().isRun && !FuluApplication.getContext().isDown)
                        {
                            sendEmptyMessageDelayed(0, SLEEP_TIME);
                        }
                        break;
                    
                    default:
                        break;
                }
            }
        };
        // Must run after mPagerHandler is created, because doAD hands that handler to the pager.
        doAD();
        if(mGoodsBean != null && mGoodsBean.imageItemInfo != null){
        	mAdapter.setData(mGoodsBean.imageItemInfo);
        	mAdapter.notifyDataSetChanged();
        	// An empty list hides the whole ad area. One item hides the indicator and starts no
        	// rotation. Two or more items show the indicator and start the first turn after
        	// SLEEP_TIME.
        	if(mGoodsBean.imageItemInfo.size() <= 0) {
        		mView.findViewById(R.id.fl_container).setVisibility(View.GONE);
        	}else{
        	    mView.findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
                if(mGoodsBean.imageItemInfo.size() == 1){
                    mIndicator.setVisibility(View.GONE);
                }else{
                    mIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setPadding(Util.dip2px(getContext(), 6));
                    mPagerHandler.sendEmptyMessageDelayed(0, SLEEP_TIME);
                }
        	}
        }

        
        // Runs last, after mFrameLayout has been added to rl_frgment_content, so the transaction's
        // container id exists.
        addDetialFragment();
    }
    
    private void doAD()
    {
        //启动自动轮播广告
        mHomeADpager.setTimerlistener(mPagerHandler);
        //同步滑动指示器
        mIndicator.setViewPager(mHomeADpager);
    }
    @Override
    public void onClick(View v)
    {
    }
    
    /**
     * Picks the child by entryTypeCode. "0" gives HomeGoodsGridFragment fed the whole bean. "1"
     * picks a fragment by templateCode ("3", "2" or "1") and passes catalogCode as "catalogId".
     * "2" gives HomeDingZhiFragment. Any other code, or a null bean, adds no child.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void addDetialFragment() {
    	if (mGoodsBean != null) {
    		Log.i("test", "mGoodsBean.entryTypeCode:" + mGoodsBean.entryTypeCode);
    		if ("0".equals(mGoodsBean.entryTypeCode)) {
    			mGridFragment = new HomeGoodsGridFragment();
    			mGridFragment.setGoodsGridData(mGoodsBean);
    			getFragmentManager()
    			.beginTransaction()
    			.replace(mFrameLayout.getId(), mGridFragment)
    			.commitAllowingStateLoss();
    		} else if ("1".equals(mGoodsBean.entryTypeCode)) {
    			Log.i("test", "mGoodsBean.templateCode:" + mGoodsBean.templateCode);
    			// A templateCode other than "1", "2" or "3" leaves the container empty.
    			if ("3".equals(mGoodsBean.templateCode)) {
    				GoodsAlphabeticalOrderFragment alphabetFragment = new GoodsAlphabeticalOrderFragment();
                    Bundle bl = new Bundle();
                    bl.putString("catalogId", mGoodsBean.catalogCode);
                    alphabetFragment.setArguments(bl);
                    getFragmentManager()
                            .beginTransaction()
                            .replace(mFrameLayout.getId(), alphabetFragment)
                            .commitAllowingStateLoss();
    	        } else if ("2".equals(mGoodsBean.templateCode)) {
    	        	HomeGoodListFragment_New listFragment = new HomeGoodListFragment_New();
                    Bundle bundle = new Bundle();
                    bundle.putString("catalogId", mGoodsBean.catalogCode);
                    listFragment.setArguments(bundle);
                    getFragmentManager()
                    .beginTransaction()
                    .replace(mFrameLayout.getId(), listFragment)
                    .commitAllowingStateLoss();
    	        } else if ("1".equals(mGoodsBean.templateCode)) {
    	        	HomeGoodGridFragment_New gridFragment = new HomeGoodGridFragment_New();
                    Bundle b2 = new Bundle();
                    b2.putString("catalogId", mGoodsBean.catalogCode);
                    gridFragment.setArguments(b2);
                    getFragmentManager()
                    .beginTransaction()
                    .replace(mFrameLayout.getId(), gridFragment)
                    .commitAllowingStateLoss();
    	        }
    		} else if ("2".equals(mGoodsBean.entryTypeCode)) {
    			HomeDingZhiFragment dingZhiFragment = new HomeDingZhiFragment();
                getFragmentManager()
                .beginTransaction()
                .replace(mFrameLayout.getId(), dingZhiFragment)
                .commitAllowingStateLoss();
    		}
    		
    	}
    }
}
