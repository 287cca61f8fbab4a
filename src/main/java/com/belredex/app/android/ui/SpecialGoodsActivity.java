/*
 * Shows a screen of limited-time special offers: a horizontal strip of time-slot tabs above a
 * ViewPager that holds one goods-list fragment per slot, with an optional banner on top. onCreate
 * builds the views and then requests the offer list through HomeManager. On success, bindTime
 * rebuilds the tabs and fragments from the response; on failure, the MultiStateView shows its
 * error view with a retry button. Pager scroll callbacks slide a highlight view under the tabs
 * and, once scrolling stops, scroll the chosen tab to the centre of the strip.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.response.GetLimitTimeSpecialOfferListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.fragment.SpecialGoodsListFragment;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 限时特价的页面
 *
 */
public class SpecialGoodsActivity extends BaseActivity {
    ViewPager viewpager;
    HorizontalScrollView scrollView;
    LinearLayout ll_container;
    View view_time_bg;
    View view_time_bg_black;
    ImageView iv_banner;
    /**
     * Holds one fragment per time slot, in the same order as the tab views in ll_container, so a
     * page index is also a tab index.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Keeps the last successful response, which bindTime reads.
     */
    GetLimitTimeSpecialOfferListResponse response;
    Handler handler = new Handler();
    /**
     * Set when a tab is tapped and reset to 0 on every rebind.
     */
    int currentSelectIndex = 0;
    /**
     * Lets the first-layout recentering in bindTime run only once per rebind.
     */
    boolean isGlobalLayouted = false;
    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialgoods);
        initView();
        getData();
    }

    //初始化布局
    private void initView() {
        setMidTitle("限时特价");
        setLeftListener();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        view_time_bg = (View) findViewById(R.id.view_time_bg);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        view_time_bg_black = (View) findViewById(R.id.view_time_bg_black);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner is one third of the screen width, so a 1080 px wide screen gives a 360 px
        // tall banner.
        int height = width / 3;
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(width, height);
        iv_banner.setLayoutParams(bp);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Passes the page index and the swipe fraction so the highlight follows the
                // finger.
                setOnscroll(i, v);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The strip is recentred only when scrolling stops, so it does not jump during a
                // drag.
                if (i == viewpager.SCROLL_STATE_IDLE) {
                    setSelectedPosition(viewpager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int i) {

            }
        });

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The retry button sits inside the layout of the error state, so it is looked up from that
        // view.
        TextView error_retry = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测网络状态
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    //提示网络不可用
                    mMultiStateView.setVisibility(View.GONE);
                    // The error state itself is kept; the toast appears and visibility is restored
                    // 10 ms after hiding, so retry stays reachable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    //获取数据
    private void getData() {
        HomeManager.getLimitTimeSpecialOfferList(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The callback result is cast to the special-offer response type before bindTime
                // uses it.
                response = (GetLimitTimeSpecialOfferListResponse) baseRespnse;
                // Tabs and pages are rebuilt before the banner is handled.
                bindTime();
                // A null or empty picture URL hides the banner; otherwise Glide loads it with a
                // local placeholder drawable.
                if (TextUtils.isEmpty(response.data.specialOfferPicUrl)) {
                    iv_banner.setVisibility(View.GONE);
                } else {
                    iv_banner.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(mContext,  response.data.specialOfferPicUrl, iv_banner, R.drawable.sepecial_banner, 2);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    //事件监听处理
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
        }
    }

    //绑定各时间段及其商品列表
    private void bindTime() {
        // Falls back to the first slot if no slot is flagged with isSelect "1"; if several are
        // flagged, the last one wins.
        int selected = 0;
        currentSelectIndex = 0;
        // Clearing both the tab views and the fragments keeps tab and page indexes aligned when
        // data is reloaded.
        ll_container.removeAllViews();
        fragmentList.clear();
        for (int i = 0; i < response.data.specialList.size(); i++) {
            final GetLimitTimeSpecialOfferListResponse.SpecialInfo specialInfo = response.data.specialList.get(i);
            final LinearLayout linelayout = (LinearLayout) View.inflate(mContext, R.layout.item_special_time, null);
            TextView tv_time = (TextView) linelayout.findViewById(R.id.tv_time);
            TextView tv_status = (TextView) linelayout.findViewById(R.id.tv_status);
            // Status "0" means not started and "2" means ended; "1" means started, or in progress
            // when the slot is also selected. Any other value keeps the layout's default text.
            if ("0".equals(specialInfo.specialStatus)) {
                tv_status.setText("未开始");
            } else if ("1".equals(specialInfo.specialStatus)) {
                tv_status.setText("已开抢");
                if ("1".equals(specialInfo.isSelect)) {
                    tv_status.setText("抢购中");
                }
            } else if ("2".equals(specialInfo.specialStatus)) {
                tv_status.setText("已结束");
            }
            // Only hour and minute of the start time are shown, so a start at 9:05 appears as
            // 09:05; a parse failure is logged and leaves the default text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = sdf.parse(specialInfo.startSpecialTime);
                tv_time.setText(add0(startTime.getHours()) + ":" + add0(startTime.getMinutes()));
            } catch (Exception e) {
                Log.i("test", "e.getMessage:" + e.getMessage());
            }
            // The tap handler only changes the page; the pager's idle callback then recentres the
            // strip.
            final int finalI = i;
            linelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentSelectIndex = finalI;
                    viewpager.setCurrentItem(finalI);
                }
            });
            ll_container.addView(linelayout);
            SpecialGoodsListFragment fragment = new SpecialGoodsListFragment();
            fragment.specialInfo = specialInfo;
            // All fragments share one callback, so any of them can trigger a full reload.
            fragment.callBack = callBack;

            fragmentList.add(fragment);
            if ("1".equals(specialInfo.isSelect)) {
                selected = i;
            }
        }
        // The black strip is 90 dp per slot but never narrower than the screen; at density 3,
        // three slots give 810 px, which is raised to 1080 on a 1080 px screen.
        int width = Util.dip2px(mContext, 90) * response.data.specialList.size();
        if (width < getResources().getDisplayMetrics().widthPixels) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        RelativeLayout.LayoutParams lop = new RelativeLayout.LayoutParams(width, Util.dip2px(mContext, 44));
        view_time_bg_black.setLayoutParams(lop);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps every page alive so switching slots does not recreate the lists.
        viewpager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(selected);
        final int finalSelected = selected;
        isGlobalLayouted = false;
        // The tabs have no size until layout, so centring waits for the first global layout; it is
        // repeated 500 ms later, and later layouts do nothing.
        view_time_bg_black.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isGlobalLayouted) {
                    setSelectedPosition(finalSelected);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSelectedPosition(finalSelected);
                        }
                    }, 500);
                }
                isGlobalLayouted = true;
            }
        });
    }

    //结果为"0"时重新获取数据
    CommCallBack callBack = new CommCallBack() {
        @Override
        public void onResult(String code) {
            // A code of "0" from a fragment reloads the list and rebuilds every tab and page.
            if ("0".equals(code)) {
                getData();
            }
        }
    };

    //设置移动px
    public void setOnscroll(int position, float positionOffset) {
        // The tab for the given page is the child at the same index; it is null before the tabs
        // are built.
        LinearLayout linelayout = (LinearLayout) ll_container.getChildAt(position);
        if (linelayout != null) {
            // The highlight's left edge is the tab's left plus the swiped fraction of its width; a
            // tab at 270 px that is 270 px wide, at offset 0.5, gives 405 px.
            float left = linelayout.getWidth() * positionOffset + linelayout.getLeft();
            // The highlight has a fixed size of 90 by 48 dp and moves only through its left
            // margin.
            RelativeLayout.LayoutParams lop = new RelativeLayout.LayoutParams(Util.dip2px(mContext, 90), Util.dip2px(mContext, 48));
            lop.setMargins((int) (left), 0, 0, 0);
            view_time_bg.setLayoutParams(lop);
        }
    }

    //设置显示的位置
    private void setSelectedPosition(int i) {
        // Centres tab i by scrolling to its midpoint minus half the screen; at density 3 on a 1080
        // px screen, i=4 gives 1080+135-540=675, and negative values for the first tabs are
        // clamped by the scroll view.
        int width = Util.dip2px(mContext, 90) * i + Util.dip2px(mContext, 90) / 2 - mContext.getResources().getDisplayMetrics().widthPixels / 2;
        scrollView.smoothScrollTo(width, 0);
    }

    String add0(int i) {
        // Pads to two digits: 0 gives "00", 7 gives "07", 12 gives "12".
        return i == 0 ? "00" : i < 10 ? ("0" + i) : ("" + i);
    }
}
