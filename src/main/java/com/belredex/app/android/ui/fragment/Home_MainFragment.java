/*
 * Hosts a home screen with four tab headers over a ViewPager of four child fragments, plus a
 * dropdown that picks which group the second page, an Act_ListFragment, lists. Tab taps and page
 * swipes both end in selectChanged, which recolours the headers and swaps the dropdown arrow,
 * while onPageScrolled slides a small indicator under the headers. The dropdown opens and closes
 * with paired 300ms animations, and a chosen row's type is handed to the list page. A sticky
 * EventBus_Push_MainCodeEvent may arrive before the view exists, so its page and type are kept in
 * index and currentHongDongType for initView to apply.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.dialog.AnimFinishAdapter;
import com.belredex.app.android.event.EventBus_DismissCheckinBar;
import com.belredex.app.android.event.EventBus_Push_MainCodeEvent;
import com.belredex.app.android.ui.SearchActivity;
import com.belredex.app.android.ui.widget.Home_Main_SearchView;
import com.belredex.app.android.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Home_MainFragment extends AbstractFragment {
    Activity mContext;
    /**
     * Held statically so that newInstance hands out the same fragment once it exists.
     */
    private static Home_MainFragment instance = null;
    View rootView;
    Home_Main_SearchView rl_search;
    ViewPager viewpager;
    RelativeLayout rl_tuijian, rl_huodong, rl_jiangli, rl_faxian;
    RelativeLayout rl_huodong_container,rl_huodong_jinxingzhong,rl_huodong_kaishi,rl_huodong_yijieshu;
    LinearLayout ll_huodong;
    View view_huodongbg;
    TextView tv_jxz_count,tv_jjks_count;
    ImageView iv_huodongjiantou;
    Home_Main_TuijianFragment home_main_tuijianFragment;
    Act_ListFragment home_main_actFragment;
    HomeShenQiFragment mHomeShenQiFragment;
    HomeFuliFragment mHomeFuliFragment;
    /**
     * Tab header that was last highlighted; selectChanged dims it when another tab is chosen. It
     * starts as rl_tuijian because page 0 shows first.
     */
    RelativeLayout preRL;
    View view_selected_new;
    Handler handler = new Handler();
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Chosen dropdown row: 0 for rl_huodong_jinxingzhong, 1 for rl_huodong_kaishi, 2 for
     * rl_huodong_yijieshu. Both showHuodong and Act_ListFragment read it in that order.
     */
    int currentHongDongType = 0;
    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * fields such as index and currentHongDongType carry over.
     */
    public static Home_MainFragment newInstance() {
        if (instance == null) {
            instance = new Home_MainFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_homemain, container, false);
        // Sticky registration replays the last posted event as soon as this fragment registers.
        // Unregistering happens only in onDestroy, so events still arrive while the view is torn
        // down, and a view created again keeps the registration it has.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        rl_search = (Home_Main_SearchView) rootView.findViewById(R.id.rl_search);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);

        rl_tuijian = (RelativeLayout) rootView.findViewById(R.id.rl_tuijian);
        rl_huodong = (RelativeLayout) rootView.findViewById(R.id.rl_huodong);
        rl_jiangli = (RelativeLayout) rootView.findViewById(R.id.rl_jiangli);
        rl_faxian = (RelativeLayout) rootView.findViewById(R.id.rl_faxian);
        view_selected_new = rootView.findViewById(R.id.view_selected_new);
        rl_huodong_container = (RelativeLayout) rootView.findViewById(R.id.rl_huodong_container);
        view_huodongbg = rootView.findViewById(R.id.view_huodongbg);
        ll_huodong = (LinearLayout) rootView.findViewById(R.id.ll_huodong);
        iv_huodongjiantou = (ImageView) rootView.findViewById(R.id.iv_huodongjiantou);
        rl_huodong_jinxingzhong = (RelativeLayout) rootView.findViewById(R.id.rl_huodong_jinxingzhong);
        rl_huodong_kaishi = (RelativeLayout) rootView.findViewById(R.id.rl_huodong_kaishi);
        rl_huodong_yijieshu = (RelativeLayout) rootView.findViewById(R.id.rl_huodong_yijieshu);
        tv_jxz_count = (TextView) rootView.findViewById(R.id.tv_jxz_count);
        tv_jjks_count = (TextView) rootView.findViewById(R.id.tv_jjks_count);

        preRL=rl_tuijian;

        rl_search.setOnClickListener(this);
        rl_tuijian.setOnClickListener(this);
        rl_huodong.setOnClickListener(this);
        rl_jiangli.setOnClickListener(this);
        rl_faxian.setOnClickListener(this);
        view_huodongbg.setOnClickListener(this);
        rl_huodong_jinxingzhong.setOnClickListener(this);
        rl_huodong_kaishi.setOnClickListener(this);
        rl_huodong_yijieshu.setOnClickListener(this);

        // From API 21 the search bar gets a top margin equal to the status bar height, which keeps
        // it below the status bar; older versions keep the layout's margin.
        if (Build.VERSION.SDK_INT >= 21) {//Build.VERSION_CODES.LOLLIPOP
            int statusBarHeight = Util.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) rl_search.getLayoutParams();
            paramsTop.topMargin = statusBarHeight;
            rl_search.setLayoutParams(paramsTop);
        }
        home_main_tuijianFragment = Home_Main_TuijianFragment.newInstance();
        home_main_actFragment = new Act_ListFragment();
        // Act_ListFragment reports its counts through callBack, which fills the badges on the
        // dropdown rows. It starts on the type already held in currentHongDongType.
        home_main_actFragment.callBack=callBack;
        home_main_actFragment.activityType=currentHongDongType;
        mHomeFuliFragment = new HomeFuliFragment();
        mHomeShenQiFragment = new HomeShenQiFragment();
        // fragmentList is a field and initView runs again each time the view is recreated, so it
        // is cleared first; without that the adapter would get duplicate pages.
        fragmentList.clear();
        fragmentList.add(home_main_tuijianFragment);
        fragmentList.add(home_main_actFragment);
        fragmentList.add(mHomeFuliFragment);
        fragmentList.add(mHomeShenQiFragment);
        // A limit of 4 is more than the three pages that are not current, so every child fragment
        // stays alive while the pager exists.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Centres the 10dp bar under a tab, moving one tab width per page and following
                // the swipe fraction. It uses rl_tuijian's width and left edge for every tab, so
                // it assumes equal tabs. Example: width 200px, left 0, 10dp = 30px, position 1 and
                // offset 0.5 give 200 + 100 + 0 + 85 = 385px.
                float left = position * rl_tuijian.getWidth() + rl_tuijian.getWidth() * positionOffset + rl_tuijian.getLeft() + (rl_tuijian.getWidth() - Util.dip2px(getContext(), 10)) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(getContext(), 10), Util.dip2px(getContext(), 3));
                // The -9dp top margin shifts the bar 9dp upward from its place in the
                // LinearLayout.
                params.setMargins((int) left, Util.dip2px(getContext(), -9), 0, 0);
                view_selected_new.setLayoutParams(params);
                view_selected_new.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                selectChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // index may already have been set by a sticky EventBus_Push_MainCodeEvent. That event is
        // delivered at registration in onCreateView, while viewpager is still null, so the stored
        // page is applied here (and its activity type was set on home_main_actFragment above).
        viewpager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The button is disabled for 2 seconds so that quick repeat taps cannot open
                // several SearchActivity screens. The delayed runnable turns it back on.
                rl_search.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_search.setEnabled(true);
                    }
                }, 2000);
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.rl_jiangli:
                // Headers map to pages as follows: rl_tuijian 0, rl_huodong 1, rl_jiangli 2,
                // rl_faxian 3.
                onTabClick(2);
                break;
            case R.id.rl_tuijian:
                onTabClick(0);
                break;
            case R.id.rl_huodong:
                onTabClick(1);
                break;
            case R.id.rl_faxian:
                onTabClick(3);
                break;
            case R.id.view_huodongbg:
                hideHuodong();
                break;
            case R.id.rl_huodong_jinxingzhong:
                // Each dropdown row records its type first, then selectHuodong passes that type to
                // the list page and closes the dropdown.
                currentHongDongType = 0;
                selectHuodong();
                break;
            case R.id.rl_huodong_kaishi:
                currentHongDongType = 1;
                selectHuodong();
                break;
            case R.id.rl_huodong_yijieshu:
                currentHongDongType = 2;
                selectHuodong();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the sticky registration made in onCreateView, and it is the only place where
        // this fragment leaves the bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Attached to the closing arrow rotation, so the container goes GONE only after the 300ms hide
     * animations have played. Hiding it at once would cut them off.
     */
    AnimFinishAdapter hideAnimListener = new AnimFinishAdapter() {
        @Override
        public void end() {
            rl_huodong_container.setVisibility(View.GONE);
        }
    };

    /**
     * Expects index 0 to 3; any other value leaves rl null and getChildAt throws. Child 0 of each
     * header must be its TextView. The chosen header turns opaque white and the previous one turns
     * about 60% white (alpha 0x99). The page 1 header switches between the full and p60 arrow
     * images as it gains or loses focus.
     */
    public void selectChanged(int index) {
        RelativeLayout rl = null;
        switch (index) {
            case 0:
                rl = rl_tuijian;
                break;
            case 1:
                rl = rl_huodong;
                iv_huodongjiantou.setImageResource(R.drawable.ico_homemain_xiajiantou);
                break;
            case 2:
                rl = rl_jiangli;
                break;
            case 3:
                rl = rl_faxian;
                break;
        }
        TextView tv = (TextView) rl.getChildAt(0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        if (preRL != null) {
            TextView tv1 = (TextView) preRL.getChildAt(0);
            tv1.setTextColor(Color.parseColor("#99ffffff"));
            if (preRL == rl_huodong) {
                iv_huodongjiantou.setImageResource(R.drawable.ico_homemain_xiajiantou_p60);
            }
        }
        preRL = rl;
    }

    private void onTabClick(int index)
    {
        // Tapping the second header while its page already shows opens or closes the dropdown
        // instead of changing page. The first tap only switches to that page.
        if (index == 1) {
            if (viewpager.getCurrentItem() == 1) {
                if (rl_huodong_container.getVisibility() == View.GONE ) {
                    showHuodong();
                } else
                    hideHuodong();

            }
            else {
                viewpager.setCurrentItem(index);
            }
        } else {
            // Moving to any other page closes an open dropdown, so it does not stay over that
            // page.
            viewpager.setCurrentItem(index);
            if (rl_huodong_container.getVisibility() == View.VISIBLE) {
                hideHuodong();
            }
        }
    }

    private void showHuodong() {
        // Loop steps 0 to 2 map to the three dropdown rows. The row matching currentHongDongType
        // shows its child 0 marker and orange text, and the others hide the marker and use dark
        // text. Child 1 of each row must be a TextView.
        for(int i=0;i<3;i++)
        {
            RelativeLayout rl=null;
            if(i==0)
                rl=rl_huodong_jinxingzhong;
            else if(i==1)
                rl=rl_huodong_kaishi;
            else if(i==2)
                rl=rl_huodong_yijieshu;

            if(i==currentHongDongType)
            {
                rl.getChildAt(0).setVisibility(View.VISIBLE);
                TextView textView=(TextView) rl.getChildAt(1);
                textView.setTextColor(Color.parseColor("#FF7902"));
            }
            else
            {
                rl.getChildAt(0).setVisibility(View.GONE);
                TextView textView=(TextView) rl.getChildAt(1);
                textView.setTextColor(Color.parseColor("#222222"));
            }
        }
        // The container is made visible before the animations start so they can be seen: the
        // background fades in, ll_huodong slides down from one own height above, and the arrow
        // turns 180 degrees.
        rl_huodong_container.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);
        view_huodongbg.startAnimation(aa);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(300);
        ll_huodong.startAnimation(ta);
        RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        // fillAfter keeps the arrow turned after the rotation ends; the reverse rotation in
        // hideHuodong brings it back.
        ra.setFillAfter(true);
        iv_huodongjiantou.startAnimation(ra);
    }

    private void hideHuodong() {
        // Mirrors showHuodong: fade out, slide ll_huodong up by its own height, and turn the arrow
        // back, each over 300ms. The container stays visible until hideAnimListener runs.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(300);
        view_huodongbg.startAnimation(aa);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        ta.setDuration(300);
        ll_huodong.startAnimation(ta);
        RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        iv_huodongjiantou.startAnimation(ra);
        ra.setAnimationListener(hideAnimListener);
    }

    private void selectHuodong(){
        // setSelectType receives the same 0-based type that showHuodong uses to mark the rows.
        home_main_actFragment.setSelectType(currentHongDongType);
        hideHuodong();
    }

    /**
     * index is stored first so that initView can apply it when the pager does not exist yet.
     * position is a 1-based numeric string, so "2" becomes type 1; a non-numeric value makes
     * Integer.valueOf throw NumberFormatException. With no view yet, only the type is stored, and
     * initView later passes it to Act_ListFragment as activityType.
     */
    public void onEventMainThread(EventBus_Push_MainCodeEvent event) {
        index=event.index;
        if(viewpager!=null)
            viewpager.setCurrentItem(index);

        if(!TextUtils.isEmpty(event.position))
        {
            currentHongDongType=Integer.valueOf(event.position)-1;
            if(viewpager!=null)
                selectHuodong();
        }
    }
    /**
     * Page to open in the pager. It stays 0 unless a push event sets it.
     */
    int index = 0;
    @Override
    public void onHiddenChanged(boolean hidden) {
        // rl_search is null before the view exists, hence the check. Being shown refreshes the
        // search bar's IM message state; being hidden posts EventBus_DismissCheckinBar.
        super.onHiddenChanged(hidden);
        if(!hidden&&rl_search!=null)
            rl_search.refreshIMmsg();
        if(hidden) {
            EventBus.getDefault().post(new EventBus_DismissCheckinBar());
        }
    }

    private int pushClickRetryTime=0;
    /**
     * Each badge shows only for a positive count and is cleared and hidden for zero or less.
     * tv_jxz_count takes jxz and tv_jjks_count takes jjks.
     */
    Act_ListFragment.HuodongCountCallBack callBack=new Act_ListFragment.HuodongCountCallBack() {
        @Override
        public void onCountChange(int jxz, int jjks) {
            if(jxz>0)
            {
                tv_jxz_count.setText(""+jxz);
                tv_jxz_count.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_jxz_count.setText("");
                tv_jxz_count.setVisibility(View.GONE);
            }
            if(jjks>0)
            {
                tv_jjks_count.setText(""+jjks);
                tv_jjks_count.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_jjks_count.setText("");
                tv_jjks_count.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same refresh as onHiddenChanged, for when the fragment returns to the
        // foreground without its hidden state changing.
        if(rl_search!=null)
            rl_search.refreshIMmsg();
    }
}
