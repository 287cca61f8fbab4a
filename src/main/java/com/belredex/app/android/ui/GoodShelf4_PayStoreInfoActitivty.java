/*
 * Shows the details of a pay-store supply item in four swipeable tab pages, all fed from the
 * GoodShelf_PaystoreInfo passed in the launching intent. onCreate builds the fragments, tab titles
 * and pager, then requests supply info. The reply is Base64-encoded JSON, which is handed to the
 * data and specialty fragments. A MultiStateView lies over the pages and switches between loading,
 * content and error states. It is driven by the request result, the date fragment's callback, a
 * delayed network check and the retry button.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.GoodShelf4_PayStoreInfoResponse;
import com.belredex.app.android.ui.fragment.Goodshelf4_PaystoreInfo_ActFragment;
import com.belredex.app.android.ui.fragment.Goodshelf4_PaystoreInfo_DateFragment;
import com.belredex.app.android.ui.fragment.Goodshelf4_PaystoreInfo_FuliFragment;
import com.belredex.app.android.ui.fragment.Goodshelf4_PaystoreInfo_SpecialtyFragment;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyTabIndicator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the date fragment's listener so that fragment can switch the screen to its content
 * state through onDateGet.
 */
public class GoodShelf4_PayStoreInfoActitivty extends BaseActivity implements Goodshelf4_PaystoreInfo_DateFragment.OnDateGetListener {
    ViewPager pager;
    Context context;

    MyTabIndicator tabIndicator;

    /**
     * Tab labels, whose order must match fragmentList so that a tab index and a pager position
     * refer to the same page.
     */
    List<String> titles = new ArrayList<String>();

    List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Read from the intent extra in onCreate; getData dereferences it, so the screen needs that
     * extra to be present.
     */
    GoodShelf_PaystoreInfo paystoreInfo;

    Goodshelf4_PaystoreInfo_DateFragment dateFragment;
    Goodshelf4_PaystoreInfo_SpecialtyFragment specialtyFragment;
    Goodshelf4_PaystoreInfo_ActFragment actFragment;
    private MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_goodshelf4_paystoreinfo);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in the loading state so the pages stay covered until data arrives or an error is
        // shown.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView retry = (TextView) (mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, retry reloads with the same request. Without one, the state view
                // is hidden and, 10 ms later, a toast is shown and the view is made visible again
                // in its unchanged error state.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                }else{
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

        paystoreInfo = (GoodShelf_PaystoreInfo) getIntent().getSerializableExtra("paystoreInfo");
        dateFragment = new Goodshelf4_PaystoreInfo_DateFragment();
        specialtyFragment = new Goodshelf4_PaystoreInfo_SpecialtyFragment();
        Goodshelf4_PaystoreInfo_FuliFragment fuliFragment = new Goodshelf4_PaystoreInfo_FuliFragment();
        actFragment = new Goodshelf4_PaystoreInfo_ActFragment();

        // Every fragment gets the same info object before it is added to the pager.
        dateFragment.setPaystoreInfo(paystoreInfo);
        fuliFragment.setPaystoreInfo(paystoreInfo);
        specialtyFragment.setPaystoreInfo(paystoreInfo);
        actFragment.setPaystoreInfo(paystoreInfo);


        // The order of adding fixes page positions 0 to 3 and matches the titles added in
        // initView.
        fragmentList.add(dateFragment);
        fragmentList.add(specialtyFragment);
        fragmentList.add(fuliFragment);
        fragmentList.add(actFragment);

        // initView must run after fragmentList is filled, because it builds the pager adapter from
        // that list.
        initTitle();
        initView();
        getData();

        // 延迟检查网络，不可用时显示错误页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 1000);

    }


    private void initTitle() {
        setMidTitle("货源说明");
        setLeftListener();

        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages, any page has at most three others, so a limit of 4 keeps every fragment
        // alive while swiping and data already set on a page is not lost.
        pager.setOffscreenPageLimit(4);

        tabIndicator = (MyTabIndicator) findViewById(R.id.mytabindicator);
        titles.add("数据");
        titles.add("特点");
        titles.add("奖励");
        titles.add("活动");
        tabIndicator.setData(titles, false);
        tabIndicator.setSelectedPosition(0);


        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        pager.setAdapter(adapter);

        // Pager and indicator stay in step both ways: page selection and scroll offset move the
        // indicator, and tab taps move the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setSelectedPosition(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                tabIndicator.setOnscroll(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        tabIndicator.setOnTabChangedListener(new MyTabIndicator.OnTabChangedListener() {

            @Override
            public void onTabChanged(int index) {
                pager.setCurrentItem(index);
            }
        });
    }


    private void checkNetwork() {
        // Only ever moves to the error state; with a network it leaves the current state alone, so
        // a load that already finished is not undone.
        if (!NetworkUtil.isAvailable(this)) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onDateGet() {
        Log.i("fulu", "onDateGet");
        // Called by the date fragment, so content can also appear without going through getData's
        // success path.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    private void getData() {
        String supplyAccount = "";
        String supplyId = "";
        // Auto-supply items are requested with account flag "1" and an empty id. Others send their
        // id as text, so id 57 gives supplyId "57" and an empty account.
        if (paystoreInfo.isAutoSupply) {
            supplyAccount = "1";
        } else {
            supplyId = paystoreInfo.id + "";
        }

        GoodShelf3Manager.getSupplyInfo(supplyId, supplyAccount, paystoreInfo.oldGoodsID, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply body is Base64 text wrapping JSON; the decoded bytes use the
                // platform's default charset.
                String string = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test", "string:" + string);
                // An empty decoded body changes no state, so on the first request the view stays
                // in loading.
                if (!TextUtils.isEmpty(string)) {
                    GoodShelf4_PayStoreInfoResponse response = new Gson().fromJson(string,
                            GoodShelf4_PayStoreInfoResponse.class);

                    // Without a data section the fragments receive nothing, yet the content state
                    // is still shown just below.
                    if(response != null && response.data != null){
                        specialtyFragment.setPaystoreTags(paystoreInfo.tags);
                        dateFragment.setResponse(response);
                    }
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }

            @Override
            public void onFailure() {
            // Any request failure shows the error page, whose retry button calls getData again.
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);

            }
        });
    }
}
