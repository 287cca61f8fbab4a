/*
 * Shows a row of scrollable tabs above a ViewPager, with one ZiXun2_MainListFragment for each
 * column fetched from the server. onViewCreated builds the views and then starts two requests.
 * getData fills the pager through bindUI and moves the MultiStateView between loading, error and
 * content, while getUserInfo may show a dialog carrying the server's reason. The tab indicator and
 * the pager keep each other in step through their listeners, and iv_jinbi opens its screen only
 * after login.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.CheckAccountSaveResponse;
import com.belredex.app.android.response.GetColumnListResponce;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GameInfo1_SearchActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.Zixun_JinbiActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyScrollTabIndicator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-资讯
 */
public class Home_ZiXunFragment extends AbstractFragment {

    private static Home_ZiXunFragment instance = null;
    Activity mContext;
    ViewPager viewpager_container;
    MyScrollTabIndicator mytabindicator;
    LinearLayout search_layout;
    ImageView iv_jinbi;
    View rootView;
    GetColumnListResponce responce;
    /**
     * Returns one shared fragment until it is destroyed; later calls reuse it until then.
     */
    public static Home_ZiXunFragment newInstance() {
        if (instance == null) {
            instance = new Home_ZiXunFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points to this object, so a newer
        // fragment already stored is kept. The next newInstance then builds a fresh one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        rootView = inflater.inflate(R.layout.fragment_home_zixun, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getData();
        getUserInfo();
    }

    private void initView(){
        mytabindicator=(MyScrollTabIndicator) rootView.findViewById(R.id.mytabindicator);
        viewpager_container=(ViewPager) rootView.findViewById(R.id.viewpager_container);
        search_layout=(LinearLayout)rootView.findViewById(R.id.search_layout);
        iv_jinbi=(ImageView)rootView.findViewById(R.id.iv_jinbi);
        search_layout.setOnClickListener(this);
        iv_jinbi.setOnClickListener(this);
        View view_statubar=rootView.findViewById(R.id.view_statubar);
        // From API 21 a spacer as tall as the status bar is shown at the top; below that version
        // it is removed.
        if (Build.VERSION.SDK_INT >= 21) {
            view_statubar.setVisibility(View.VISIBLE);
            view_statubar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(getContext())));
        } else
            view_statubar.setVisibility(View.GONE);

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The loading state is set before any request, so getData's callbacks decide between
        // content and error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, a retry shows loading and requests again. Without one, the state
                // view is hidden, and 10ms later a toast says the network is unavailable and the
                // view comes back.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {

                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }

            }
        });
    }

    private MultiStateView mMultiStateView;
    private void getData(){
        // onSuccess casts to GetColumnListResponce and stores it in responce, which bindUI and the
        // tab listener both read later.
        GameInfo1Manager.getColumnList(mContext, "10", new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                responce=(GetColumnListResponce)baseRespnse;
                bindUI();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }
    private void getUserInfo(){
        GameInfo1Manager.checkAccountSave(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                CheckAccountSaveResponse response=(CheckAccountSaveResponse)baseRespnse;
                 // Only an isValidate of "0" shows the dialog, with data.reason as the message and
                 // a single confirm button; a failed request is ignored.
                 if("0".equals(response.data.isValidate)) {
                     CommDialogManager.showCommDialog(mContext,"","确定","",
                             response.data.reason,
                             null,
                             null);
                 }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }

    void bindUI(){
        List<String> strings = new ArrayList<>();
        // Tab titles and pages are built from the same columnList in the same order, so tab i and
        // page i both refer to column i.
        for (int i = 0; i < responce.data.columnList.size(); i++)
            strings.add(responce.data.columnList.get(i).columnName);
        mytabindicator.setData(strings, false);
        final List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < responce.data.columnList.size(); i++) {
            ZiXun2_MainListFragment fragment = new ZiXun2_MainListFragment();
            fragment.columnId = responce.data.columnList.get(i).id;
            fragmentList.add(fragment);
        }

        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // The offscreen limit of size minus one keeps every page alive; for example, 5 columns
        // give a limit of 4. An empty list gives -1, which ViewPager raises to its default of 1.
        viewpager_container.setAdapter(viewPagerAdapter);
        //预加载
        viewpager_container.setOffscreenPageLimit(fragmentList.size()-1);

        viewpager_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the swipe fraction so the indicator moves with the finger.
                mytabindicator.setOnscroll(position, positionOffset);
            }
            @Override
            public void onPageSelected(int position) {
                // Selecting a page marks its tab and asks that page's fragment for its banner
                // data. fragmentList is final so the listener can reach it.
                mytabindicator.setSelect(position);
                ((ZiXun2_MainListFragment)fragmentList.get(position)).getBannerData();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mytabindicator.setOnTabChangedListener(new MyScrollTabIndicator.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index, boolean isClick) {
                // A tab change moves the pager and logs an analytics event with the column name,
                // so index must lie inside columnList.
                viewpager_container.setCurrentItem(index);
                MobclickAgent.onEvent(mContext, "10001", responce.data.columnList.get(index).columnName);
            }
        });
        // Starts with the first tab selected.
        mytabindicator.setSelect(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(mContext, GameInfo1_SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_jinbi:
                // Without a login the button opens LoginActivity instead of Zixun_JinbiActivity.
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                }
                else {

                    Intent intent1 = new Intent(mContext, Zixun_JinbiActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }
}
