/*
 * Shows a news feed in a pull-to-refresh list. The list header holds a search row and an
 * auto-rolling banner pager, and the footer shows load-more progress. Once the view exists,
 * getData and getBannerData run side by side. Banner entries marked as non-ads fill the pager, and
 * the rest become ad rows that are kept aside and mixed into later list pages. getData serves both
 * pull-down refresh (slideMode 0: rows are prepended and the cursor comes from the first row) and
 * scroll-to-bottom load-more (slideMode 1: rows are appended and the cursor comes from the last
 * row). The two share mZxList, id and isLoadingMore, and a marker row separates freshly fetched
 * items from those already shown.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameInfo1_ZxListAdapter;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GameInfo1_GetHomeDataResponse;
import com.belredex.app.android.response.GetHomeBannerV11Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.ZiXunGetBannerListResponse;
import com.belredex.app.android.ui.GameInfo1_SearchActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.ZiXun2_DetailActivity;
import com.belredex.app.android.ui.widget.AutoRollViewPager;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshRecycleView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class ZiXun2_MainListFragment extends BaseFragment1 implements PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener{
    String columnId="";
    PullToRefreshRecycleView pullToRefreshRecycleView;
    PullToRefreshListView2 lv_zx;
    ListView listView;
    View footView, headView;
    /**
     * Paging cursor sent with each list request. It starts at "0", is set to the first row's id
     * before a refresh, and to the last row's id before a load-more.
     */
    String id = "0";
    String pageSize = "10";

    int slideMode = 0;          //0刷新 1加载更多
    /**
     * Set when a load-more starts and cleared by its callback, so stopping at the bottom again
     * while a page is in flight sends no second request.
     */
    boolean isLoadingMore = false;

    Context mContext;
    View rootView;

    MultiStateView mMultiStateView;

    List<GameInfo1_ZxListTestData> mZxList = new ArrayList<GameInfo1_ZxListTestData>();
    /**
     * Single marker row of infoType "7". On each refresh that brings rows, it is removed before
     * being re-added, and its refreshTime is set to the current millisecond time.
     */
    GameInfo1_ZxListTestData mDataSeeHere=new GameInfo1_ZxListTestData("7");

    AutoRollViewPager mHomeADpager;
    RelativeLayout rl_container,rl_search;
    /**
     * bannerList feeds the pager, while guangGaoList holds ad rows of infoType "8" waiting to be
     * inserted into list pages.
     */
    List<GetHomeBannerV11Response.BannerInfo> bannerList = new ArrayList<>();
    List<GameInfo1_ZxListTestData> guangGaoList = new ArrayList<>();
    TextView tv_newcontent;
    LinearLayout ll_newcontent;

    ZiXunGetBannerListResponse bannerResonce;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_zixun_homelist, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the callbacks of both requests write to views and to
        // the adapter it creates.
        initView();
        getData();
        getBannerData();
    }

    private void initView() {
        pullToRefreshRecycleView = (PullToRefreshRecycleView) rootView.findViewById(R.id.recyclerview);
        lv_zx = (PullToRefreshListView2) rootView.findViewById(R.id.lv_zx);
        lv_zx.setOnRefreshListener(this);
        lv_zx.setFilterTouchEvents(false);

        listView = lv_zx.getRefreshableView();
        listView = lv_zx.getRefreshableView();

        headView = View.inflate(mContext, R.layout.public_search, null);
        // The header takes adapter position 0, so onItemClick shifts positions down by one to
        // index mZxList.
        listView.addHeaderView(headView);
        footView = View.inflate(mContext, R.layout.public_gameinfo_footview, null);
        footView.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.addFooterView(footView);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);

        tv_newcontent = (TextView) rootView.findViewById(R.id.tv_newcontent);
        ll_newcontent = (LinearLayout) rootView.findViewById(R.id.ll_newcontent);

        mHomeADpager = (AutoRollViewPager) headView.findViewById(R.id.home_ad_pager);
        rl_container = (RelativeLayout) headView.findViewById(R.id.rl_container);
        rl_search= (RelativeLayout) headView.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);

        mAdapter = new GameInfo1_ZxListAdapter(mContext, mZxList);
        listView.setAdapter(mAdapter);
        mHomeADpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current index is clamped into 0..size-1 before use. For example, an
                // index of 4 with three banners reads banner 2.
                if (bannerList.size()>0){
                    int position=mHomeADpager.getCurrentIndex();
                    if (position<0){
                        position=0;
                    }else if (position>bannerList.size()-1){
                        position=bannerList.size()-1;
                    }
                    if (bannerList.get(position).linkUrl.contains("fulu://")){
                        ARouter.getInstance().build(Uri.parse(bannerList.get(position).linkUrl)).navigation();
                    }else if (bannerList.get(position).linkUrl.contains("http")){
                        Intent intent=new Intent(mContext, MobileWebActivity.class);
                        intent.putExtra("link",bannerList.get(position).linkUrl);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list request is retried here, not the banners. With no network, the
                // state view is hidden and shown again 10 ms later along with a toast.
                boolean isNetWork = NetworkUtil.isAvailable(FuluApplication.getContext());
                if (isNetWork) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                }else{
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);

                }
            }
        });
        // Loading state stays until getData's callback switches it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
    }



    // 广告列表
    public void getBannerData(){
        GameInfo1Manager.getBannerList(mContext, columnId, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                bannerResonce = (ZiXunGetBannerListResponse) baseRespnse;
                // Both lists are rebuilt from scratch on each successful reply, so ads from an
                // earlier reply are dropped.
                bannerList.clear();
                guangGaoList.clear();
                if (bannerResonce.data!=null){
                    for (int i = 0; i < bannerResonce.data.size(); i++) {
                        // Entries whose isAd is "0" become banners. Every other entry, including
                        // one with a null isAd, becomes an ad row carrying its id, title and link,
                        // with its image url as a one-element img list.
                        if ("0".equals(bannerResonce.data.get(i).isAd)){
                            bannerList.add(bannerResonce.data.get(i));
                        }else {
                            GameInfo1_ZxListTestData imageTestData=new GameInfo1_ZxListTestData("8");
                            imageTestData.id=bannerResonce.data.get(i).id;
                            imageTestData.contentTitle=bannerResonce.data.get(i).title;
                            GameInfo1_ZxListTestData.GameSimpleInfo simpleInfo=new GameInfo1_ZxListTestData().new GameSimpleInfo();
                            simpleInfo.url=bannerResonce.data.get(i).imageUrl;
                            imageTestData.img=new ArrayList<>();
                            imageTestData.img.add(simpleInfo);
                            imageTestData.linkUrl=bannerResonce.data.get(i).linkUrl;
                            guangGaoList.add(imageTestData);
                        }

                    }
                }

                if (bannerList.size() > 0) {
                    rl_container.setVisibility(View.VISIBLE);
                    mHomeADpager.setItems(bannerList);
                    // Auto-roll is decided by the size of the whole response list, ads included,
                    // not by bannerList.
                    if (bannerResonce.data.size() == 1) {
                        mHomeADpager.setAllowAutoRoll(false);
                    } else {
                        mHomeADpager.setAllowAutoRoll(true);
                    }
                } else {
                    rl_container.setVisibility(View.GONE);

                }
            }

            // On failure the pager, its visibility and the ad rows keep whatever they held before.
            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }
    private void getData() {
        // Copies slideMode so the reply is handled as the kind of request that was sent, even if a
        // later pull or scroll changes slideMode first.
        final int mode = slideMode;
        GameInfo1Manager.getInformationDetailV3(mContext, columnId, pageSize, id, mode + "",
                new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        if (mode == 1) {
                            isLoadingMore = false;
                        }
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        lv_zx.onRefreshComplete();
                        GameInfo1_GetHomeDataResponse zxInfoResponse = (GameInfo1_GetHomeDataResponse) baseRespnse;
                        List<GameInfo1_ZxListTestData> resultZxList = zxInfoResponse.data;
                        // On refresh, the banner reports how many rows came back, so 10 rows show
                        // 新来了10条新鲜消息. The count is taken before any ad is inserted.
                        if (mode == 0) {
                            if (resultZxList.size() > 0) {
                                tv_newcontent.setVisibility(View.VISIBLE);
                                tv_newcontent.setText("新来了" + resultZxList.size()+"条新鲜消息");
                                // The marker goes back in at index 0 only when older rows exist.
                                // The new rows are then prepended in front of it, so it ends up
                                // just after the new batch, between new and already-seen items.
                                if(mZxList.contains(mDataSeeHere)) {
                                    mZxList.remove(mDataSeeHere);
                                }
                                mDataSeeHere.refreshTime=""+ System.currentTimeMillis();
                                if(mZxList.size() > 0) {
                                    mZxList.add(0, mDataSeeHere);
                                }
                            } else {
                                tv_newcontent.setVisibility(View.VISIBLE);
                                tv_newcontent.setText("未检测到新内容");
                            }
                            // The new-content banner hides after 1500 ms, whether or not anything
                            // came.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tv_newcontent.setVisibility(View.GONE);
                                }
                            }, 1500);

                        } else if (mode == 1) {
                            // An empty load-more page shows the no-more footer and returns before
                            // the list or adapter is touched.
                            if (resultZxList.size() == 0) {
                                showFoot(0);
                                return;
                            }
                            hideFoot();
                        }
                        // Only pages with more than five rows get an ad. The first ad row not
                        // already in mZxList (by its equals) is reported as shown with type "0".
                        // It is placed at index 5 of a refresh page, that is after the fifth of
                        // ten new rows, or at the top of a load-more page. The break limits it to
                        // one ad per page.
                        if (resultZxList.size()>5) {
                            for (int i = 0; i < guangGaoList.size(); i++) {
                                GameInfo1_ZxListTestData infoTestData=guangGaoList.get(i);
                                if (!mZxList.contains(infoTestData)) {
                                    GameInfo1Manager.adCallback(mContext, infoTestData.id, "0", null);
                                    if (mode == 0) {
                                        resultZxList.add(5,infoTestData);
                                        Log.i("test", "插入广告  5");
                                    } else {
                                        resultZxList.add(0,infoTestData);
                                        Log.i("test", "插入广告   1");
                                    }
                                    break;
                                }
                            }
                        }
                        // Refresh rows go in front of everything shown so far, and load-more rows
                        // go at the end.
                        if (mode == 0) {
                            mZxList.addAll(0, resultZxList);
                        } else {
                            mZxList.addAll(resultZxList);
                        }
                        if (mZxList.size() > 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            lv_zx.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            lv_zx.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        // Stops the pull indicator for either mode. The footer is hidden and the
                        // loading guard cleared only for load-more.
                        lv_zx.onRefreshComplete();
                        if (mode == 1) {
                            isLoadingMore = false;
                            hideFoot();
                        }
                        // The error screen replaces content only when nothing has been loaded yet,
                        // so existing rows stay on a failed refresh or load-more.
                        if (mZxList.size() == 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Triggers when scrolling stops with the last visible child's bottom inside the list's
            // bottom edge, that is when the end is fully shown. The list must be non-empty and no
            // load-more may be in flight.
            if (view.getBottom() >= view.getChildAt(view.getChildCount() - 1).getBottom() &&
                    mZxList.size() != 0 && !isLoadingMore) {
                showFoot(1);
                listView.setSelection(listView.getBottom());
                slideMode = 1;
                isLoadingMore = true;
                // The cursor is the last row's id, which may belong to an ad row or the marker.
                id = mZxList.get(mZxList.size() - 1).id;
                getData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the search and banner header, so data rows start at 1 and map to adapter
        // index position - 1.
        if (position != 0) {
            GameInfo1_ZxListTestData data = (GameInfo1_ZxListTestData) mAdapter.getItem(position - 1);
            if (data != null) {
                // Tapping the marker row scrolls back to the top and puts the list into its
                // refreshing state.
                if (data.infoType.equals("7")){
                    listView.smoothScrollToPosition(0);
                    lv_zx.setRefreshing(true);
                } else if (data.infoType.equals("8")) {
                    // An ad row follows the same link rules as the banner pager, then reports the
                    // click with type "1".
                    if (data.linkUrl.contains("fulu://")){
                        ARouter.getInstance().build(Uri.parse(data.linkUrl)).navigation();
                    }else if (data.linkUrl.contains("http")){
                        Intent intent=new Intent(mContext, MobileWebActivity.class);
                        intent.putExtra("link",data.linkUrl);
                        mContext.startActivity(intent);
                    }
                    GameInfo1Manager.adCallback(mContext, data.id, "1", null);
                }else {
                    // Any other row opens the detail screen with its id and infoType.
                    Intent intent = new Intent(mContext, ZiXun2_DetailActivity.class);
                    intent.putExtra("id", data.id);
                    intent.putExtra("infoType", data.infoType);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        slideMode = 0;
        // Expects at least one row. The cursor is the id of the current first row, which may be
        // the marker when the last refresh brought nothing new.
        id = mZxList.get(0).id;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    GameInfo1_ZxListAdapter mAdapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the search row opens a screen, and a tap on the footer or any other view does
        // nothing.
        if (v.equals(rl_search)) {
            intent.setClass(mContext, GameInfo1_SearchActivity.class);
            startActivity(intent);
        }else if (!v.equals(footView)) {
            v.getId();
        }
    }

    /**
     * Footer modes for showFoot: DATA_NO_MORE shows the no-more text, and any other value shows
     * the loading text.
     */
    public static final int DATA_NO_MORE = 0;
    public static final int DATA_LODING = 1;

    public void hideFoot() {
        footView.setVisibility(View.GONE);
        // Besides GONE, a negative top padding of 60 dp converted to pixels collapses the footer,
        // and showFoot restores zero padding.
        footView.setPadding(0, -Util.dip2px(mContext, 60.0f), 0, 0);
    }

    public void showFoot(int type) {
        if (type == DATA_NO_MORE) {
            footView.findViewById(R.id. load_more).setVisibility(View.GONE);
            footView.findViewById(R.id. load_nomore).setVisibility(View.VISIBLE);

        } else {
            footView.findViewById(R.id. load_more).setVisibility(View.VISIBLE);
            footView.findViewById(R.id. load_nomore).setVisibility(View.GONE);
        }

        // Visibility and padding are reset together, so the footer reappears at full height after
        // hideFoot.
        footView.setVisibility(View.VISIBLE);
        footView.setPadding(0, 0, 0, 0);

    }
}
