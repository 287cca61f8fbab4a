/*
 * Shows goods categories in a left list and a detail fragment for the chosen category beside it.
 * bindData reads the cached home JSON and a saved sort order from preferences and merges them into
 * mList. It then picks a selection and passes it through onListItemClick to
 * replaceGoodsDetialFragment. EventBus events trigger a full rebind, a row redraw, or a
 * push-driven selection that re-posts itself until the list is ready. initView must create the
 * adapter before it calls bindData, and the static mThis makes every newInstance caller share one
 * fragment until onDestroy.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Home_LeftDataAdapter;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_GoodShelf;
import com.belredex.app.android.event.EventBus_HomeDataRefresh;
import com.belredex.app.android.event.EventBus_Home_IsNew_Refresh;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.HomeResponse;
import com.belredex.app.android.ui.SearchActivity;
import com.belredex.app.android.ui.SortGoodShelfActivity;
import com.belredex.app.android.ui.widget.HomeCheckInBar;
import com.belredex.app.android.ui.widget.Home_Main_SearchView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页商品分类页面
 */

public class HomeGoodsFragment extends AbstractFragment
{

    /**
     * Request code for the sort screen; onActivityResult rebinds only when this code comes back
     * with RESULT_OK.
     */
    public static final int REQUEST_CODE       = 0;
    /**
     * Preference key that becomes true when iv_gb is clicked; from then on initView hides the tips
     * bar.
     */
    public static final String KEY_TIPS_CLOSE = "key_tips_close";
    private View rootView;
    private LinearLayout mSearchLayout;
    ListView home_goods_leftlist;
    Home_LeftDataAdapter adapter;
    /**
     * Parsed in bindData from the cached HOME_PAGE_DATA JSON; while it is null, onListItemClick
     * shows no detail page.
     */
    HomeResponse response;
    RelativeLayout rl_tips;
    ImageView iv_gb;
    /**
     * Detail page currently shown; replaceGoodsDetialFragment compares its bean id to avoid
     * rebuilding the same category.
     */
    HomeGoodsDetialFragment detial;
    Home_Main_SearchView rl_search;
    private HomeCheckInBar checkInBar;


    /**
     * Cleared in onDestroy only when it still points to the instance being destroyed, so the next
     * newInstance builds a fresh fragment.
     */
    public static HomeGoodsFragment mThis = null;


    /**
     * Runs the delayed re-enable of the search box and the delayed re-post of push events.
     */
    Handler handler = new Handler();

    /**
     * Returns one shared instance held in the static mThis, so every caller gets the same fragment
     * once it has been created, until it is destroyed.
     */
    public static HomeGoodsFragment newInstance()
    {
        if (mThis == null)
        {
            mThis = new HomeGoodsFragment();
        }
        return mThis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frag_home_googs, container, false);
        return rootView;
    }

    /**
     * Rebuilds the list and selection from the cached data, so new home data shows up on the page.
     */
    public void onEventMainThread(EventBus_HomeDataRefresh event)
    {
        Log.i("test", "收到刷新事件");
        bindData();
    }

    /**
     * Redraws the rows only; the list contents and the selection stay the same.
     */
    public void onEventMainThread(EventBus_Home_IsNew_Refresh event)
    {
        Log.i("test", "收到刷新数据事件");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Sticky registration delivers a refresh event that was posted before this view existed,
        // now that initView has set up the adapter it fills.
        EventBus.getDefault().registerSticky(this);
        Log.i("test", "绑定刷新事件");
    }

    RelativeLayout rlLayout;

    /**
     * Finds the views and sets the listeners; the adapter has to exist before bindData runs,
     * because bindData hands it the list.
     */
    private void initView()
    {
        rl_tips = (RelativeLayout) rootView.findViewById(R.id.rl_tips);
        iv_gb = (ImageView) rootView.findViewById(R.id.iv_gb);
        iv_gb.setOnClickListener(this);
        if (FuluSharePreference.getBoolValue(getActivity(), KEY_TIPS_CLOSE, false))
        {
            rl_tips.setVisibility(View.GONE);

        }
        else
        {
            rl_tips.setVisibility(View.VISIBLE);
        }

        mSearchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        mSearchLayout.setOnClickListener(this);

        rl_search = (Home_Main_SearchView) rootView.findViewById(R.id.rl_search);
        home_goods_leftlist = (ListView) rootView.findViewById(R.id.home_goods_leftlist);
        home_goods_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // mSelected keeps the bean so a later bindData can find the same category again by
                // id after the list is reordered.
                adapter.selectItem(position);
                onListItemClick(position);
                mSelected = mList.get(position);
                //滚动左侧列表保持选项
                home_goods_leftlist.smoothScrollToPositionFromTop(position, (home_goods_leftlist.getHeight() - Util.dip2px(getActivity(), 60)) / 2, 100);

            }
        });
        // 长按左边分类编辑排序
        home_goods_leftlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returning true below consumes the long press, so the item click is not also
                // fired.
                CommDialogManager.showCommDialog(HomeGoodsFragment.this.getActivity(), "编辑分类按钮", "确定", "取消", "是否要编辑分类按钮排序？", null,
                        new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View view)
                            {
                                Intent intent = new Intent(HomeGoodsFragment.this.getActivity(), SortGoodShelfActivity.class);
                                // A copy of mList, so removing 常用 here leaves mList and the left
                                // list as they are. The sort screen never receives 常用.
                                List<GoodsBean> list = new ArrayList<GoodsBean>(mList);
                                // Only the first entry named 常用 is removed.
                                for (int i = 0; i < list.size(); i++)
                                {
                                    if ("常用".equals(list.get(i).name))
                                    {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                intent.putExtra("goodsList", (Serializable) list);
                                // The result comes back in onActivityResult, which rebinds so the
                                // new saved order takes effect.
                                HomeGoodsFragment.this.startActivityForResult(intent, REQUEST_CODE);
                            }
                        });
                return true;
            }
        });
        adapter = new Home_LeftDataAdapter(getContext());
        home_goods_leftlist.setAdapter(adapter);

        rlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_layout);

        bindData();
        View view_statubar = rootView.findViewById(R.id.view_statubar);
        // On API 21 and above, the spacer takes the status bar height so content starts below the
        // bar; on older versions it is hidden.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            view_statubar.setVisibility(View.VISIBLE);
            view_statubar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(getContext())));
        }
        else
        {

            view_statubar.setVisibility(View.GONE);
        }


    }

    /**
     * 显示签到条
     */
    private void showCheckInBar()
    {
        //只有登录、需要签到，而且签到bar未显示的情况下才显示
        if (response != null && response.data.signIn == 1 && FuluSdkManager.isFuluLogin(getActivity()))
        {
            // A new bar is made only when none exists or the old one is no longer shown, so bars
            // do not stack in rlLayout.
            if (checkInBar == null || !checkInBar.isShown())
            {
                checkInBar = new HomeCheckInBar(getContext());
                checkInBar.showIn(rlLayout);
                checkInBar.setCheckInClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("typeCode", 1);
                        bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
                        bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
                        // apiVer is "1" only when the config is the alpha build, and "0"
                        // otherwise.
                        bundle.putString("apiVer", Config.curVersion == Config.IS_ALPHA ? "1" : "0");
                        ReactManager.startActivity(getActivity(), "WelFareReactNativeActivity", bundle);
                    }
                });
            }
        }
    }

    private void bindData()
    {
        // With nothing cached, the default "" is parsed; everything after this checks response for
        // null.
        String str = FuluSharePreference.getStringValue(getContext(), "HOME_PAGE_DATA", "");
        response = new Gson().fromJson(str, HomeResponse.class);


        // Order saved by the sort screen; when it is empty, the order is built from the response
        // instead.
        mList = FuluSharePreference.getGoodShelfDataList("sort_goodshelf_list");
        if (mList.size() == 0)  //第一次没有缓存商品列表，需要加载数据，并进行数据的二次排序
        {
            if (response != null && response.data.goodsList != null)
            {
                mList = response.data.goodsList;
                // Sorts by sortNumber, then moves 常用 to the front; for example, [A(2), 常用(3),
                // B(1)] becomes [B, A, 常用] and then [常用, B, A].
                Collections.sort(mList, new GoodsListComparator());
                for (int i = 0; i < mList.size(); i++)
                {
                    if ("常用".equals(mList.get(i).name))
                    {
                        GoodsBean temp = mList.get(i);
                        mList.remove(i);
                        mList.add(0, temp);
                        break;
                    }
                }
            }
        }
        else //已经有缓存的商品排序列表，需要根据缓存列表添加新的数据进去
        {
            if (response != null && response.data.goodsList != null)
            {
                // 常用 from the new data goes to the front of the saved list, which never holds it
                // because the sort screen receives the list without 常用.
                for (int j = 0; j < response.data.goodsList.size(); j++)  //将常用的置顶
                {
                    if ("常用".equals(response.data.goodsList.get(j).name))
                    {
                        GoodsBean temp = response.data.goodsList.get(j);
                        mList.add(0, temp);
                        break;
                    }
                }

                //保留原来的数据列表,并将原来的数据和最新的数据相对比，根据id判断
                List<GoodsBean> list = new ArrayList<GoodsBean>();
                for (int i = 0; i < mList.size(); i++)
                {
                    for (int j = 0; j < response.data.goodsList.size(); j++)
                    {
                        if (mList.get(i).id.equals(response.data.goodsList.get(j).id))
                        {
                            list.add(mList.get(i));
                        }
                    }
                }
                //找出比较前面的和最新的数据，如果id不相同，那么是新数据
                List<GoodsBean> temp = new ArrayList<GoodsBean>();
                // Collects new items whose id is absent from mList; in the example, D is collected
                // and appended after sorting, giving [B, A, D].
                for (int i = 0; i < response.data.goodsList.size(); i++)
                {
                    boolean hasId = false;
                    for (int j = 0; j < mList.size(); j++)
                    {
                        if (response.data.goodsList.get(i).id.equals(mList.get(j).id))
                        {
                            hasId = true;
                        }
                    }
                    if (!hasId)
                    {
                        temp.add(response.data.goodsList.get(i));
                    }
                }
                //对新数据进行排序
                Collections.sort(temp, new GoodsListComparator());
                list.addAll(temp);
                mList = list;
            }
        }
        // The adapter receives the same list object that mList points to, so later index lookups
        // match the rows.
        adapter.setDataList(mList);

        // Restores the earlier selection by id; if that id is gone, position stays 0 and the first
        // row is selected.
        if (mSelected != null)
        {
            int position = 0;
            for (int i = 0; i < mList.size(); i++)
            {
                if (mSelected.id.equals(mList.get(i).id))
                {
                    position = i;
                    break;
                }
            }
            adapter.selectItem(position);
            onListItemClick(position);
            //滚动左侧列表保持选项
            home_goods_leftlist.smoothScrollToPositionFromTop(position, (home_goods_leftlist.getHeight() - Util.dip2px(getActivity(), 60)) / 2, 100);
        }
        else
        {
            // With no earlier selection, the order is: a pending selectedId, then 常用 (placed at
            // index 0 above), then the first defaultSelected item, then index 0.
            boolean is_changyong = false;
            for (int i = 0; i < mList.size(); i++)
            {
                if ("常用".equals(mList.get(i).name))
                {
                    is_changyong = true;
                    break;
                }
            }

            if (!TextUtils.isEmpty(selectedId))
            {
                selectItemById();
            }
            else if (is_changyong)
            {
                onListItemClick(0);
            }
            else
            {
                boolean isSelected = false;
                for (int i = 0; i < mList.size(); i++)
                {
                    if (mList.get(i).defaultSelected)
                    {
                        adapter.selectItem(i);
                        onListItemClick(i);
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected)
                {
                    onListItemClick(0);
                }
            }
        }
        // Lets the hosting tab update its new-marker after every rebind.
        if (mTabRefreshNewCallback != null)
        {
            mTabRefreshNewCallback.onRefreshNew();
        }
    }

    /**
     * 左边列表点击事件
     */
    private void onListItemClick(int position)
    {
        // Without parsed home data or a list, the current detail page stays as it is.
        if (response == null || mList == null || mList.size() <= 0)
        {
            return;
        }
        replaceGoodsDetialFragment(mList.get(position));
    }

    /**
     * Holds a category id requested before the list could select it; selectItemById uses it in
     * bindData, and setSelectedId uses it at once when the view exists.
     */
    public String selectedId = "";

    /**
     * The id must be non-null, because it is compared with id.equals. If the view exists and the
     * id is found, it is selected and cleared; otherwise it stays pending for the next bindData.
     */
    public void setSelectedId(String id)
    {

        selectedId = id;
        if (home_goods_leftlist != null)
        {
            for (int position = 0; position < mList.size(); position++)
            {
                if (id.equals(mList.get(position).id))
                {

                    adapter.selectItem(position);
                    onListItemClick(position);
                    mSelected = mList.get(position);
                    //滚动左侧列表保持选项
                    home_goods_leftlist.smoothScrollToPositionFromTop(position, (home_goods_leftlist.getHeight() - Util.dip2px(getActivity(), 60)) / 2, 100);
                    selectedId = "";
                    break;
                }
            }

        }

    }

    /**
     * selectedId is cleared even when no item matches, so a stale id is tried only once.
     */
    public void selectItemById()
    {
        if (TextUtils.isEmpty(selectedId) || mList == null || mList.isEmpty())
        {
            return;
        }
        for (int i = 0; i < mList.size(); i++)
        {
            if (selectedId.equals(mList.get(i).id))
            {

                adapter.selectItem(i);
                onListItemClick(i);
                home_goods_leftlist.smoothScrollToPositionFromTop(i, (home_goods_leftlist.getHeight() - Util.dip2px(getActivity(), 60)) / 2, 100);
                break;
            }
        }
        selectedId = "";

    }

    private void replaceGoodsDetialFragment(GoodsBean bean)
    {
        Log.i("test", "bean.name:" + bean.name);
        // Builds a new detail page only when the category changes; clicking the current category
        // again keeps the existing page. commitAllowingStateLoss lets the replace happen after
        // state is saved, at the cost of not restoring it.
        if (detial == null || !detial.mGoodsBean.id.equals(bean.id))
        {
            detial = null;
            detial = new HomeGoodsDetialFragment();
            detial.setGoodsBean(bean);
            getFragmentManager().beginTransaction().replace(R.id.fragment_home_goods_datial, detial).commitAllowingStateLoss();
            // This only asks for a collection; the runtime may ignore the request.
            System.gc();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The check-in bar is removed whenever the page pauses, becomes invisible, or is hidden,
        // so it does not stay over other tabs.
        if (checkInBar != null)
        {
            checkInBar.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (checkInBar != null && !isVisibleToUser)
        {
            checkInBar.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (checkInBar != null && hidden)
        {
            checkInBar.dismiss();
        }

        // Refreshes the message indicator in the search view each time the page is shown again,
        // just as onResume does.
        if (!hidden)
        {
            if (rl_search != null)
            {
                rl_search.refreshIMmsg();
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the registerSticky call in onViewCreated, so a destroyed view no longer
        // receives events.
        EventBus.getDefault().unregister(this);
        // The detail page sits in this view's container; a view made again gets its own.
        detial = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mThis == this)
        {
            mThis = null;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (rl_search != null)
        {
            rl_search.refreshIMmsg();
        }
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.search_layout)
        {
            // Disabling the box for 2000ms keeps rapid taps from opening several search screens.
            mSearchLayout.setEnabled(false);
            //为了防止快速点击
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mSearchLayout.setEnabled(true);
                }
            }, 2000);
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.iv_gb)
        {
            rl_tips.setVisibility(View.GONE);
            // Saving the flag keeps the tips bar hidden the next time initView runs.
            FuluSharePreference.putValue(getActivity(), KEY_TIPS_CLOSE, true);
        }

    }

    public boolean isGoodsListHasNew()
    {
        // Returns false before initView has created the adapter.
        return adapter != null ? adapter.isGoodsListNew() : false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                bindData();
            }
        }
    }

    GoodsBean mSelected;

    /**
     * Selects the category named by a push. The event is re-posted every 500ms until the matching
     * row exists in the adapter, and pushClickRetryTime counts the deliveries.
     */
    public void onEventMainThread(final EventBus_GoodShelf event)
    {
        if (!TextUtils.isEmpty(event.catalogId))
        {
            pushClickRetryTime ++;
            int position = 0;
            for (int i = 0; i < mList.size(); i++)
            {
                if (event.catalogId.equals(mList.get(i).id))
                {
                    position = i;
                    break;
                }
            }
            // A match at index 0 cannot be told apart from no match, so it is accepted only after
            // more than 20 deliveries (about 10s of retries). For example, an empty list keeps
            // re-posting until the 21st delivery, which then selects position 0; the counter
            // resets after each selection.
            if ((position > 0 && adapter.getCount() > position) || pushClickRetryTime > 20)
            {
                adapter.selectItem(position);
                onListItemClick(position);
                home_goods_leftlist.smoothScrollToPositionFromTop(position, (home_goods_leftlist.getHeight() - Util.dip2px(getActivity(), 60)) / 2, 100);
                pushClickRetryTime = 0;
            }
            else
            { //没有获取到数据的情况下延时重新发送事件
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventBus.getDefault().post(event);
                    }
                }, 500);
            }
        }
    }

    List<GoodsBean> mList = new ArrayList<GoodsBean>();

    private int pushClickRetryTime = 0;

    /**
     * Sorts in ascending numeric order of sortNumber; if either value is empty, lhs counts as
     * larger. A non-numeric value throws NumberFormatException from Integer.valueOf.
     */
    public class GoodsListComparator implements Comparator<GoodsBean>
    {
        @Override
        public int compare(GoodsBean lhs, GoodsBean rhs)
        {
            if (!(TextUtils.isEmpty(lhs.sortNumber) || TextUtils.isEmpty(rhs.sortNumber)))
            {
                return Integer.valueOf(lhs.sortNumber).compareTo(Integer.valueOf(rhs.sortNumber));
            }
            return 1;
        }
    }

    /**
     * Implemented by the hosting tab; onRefreshNew runs at the end of every bindData.
     */
    interface GoodRefreshNewCallback
    {
        void onRefreshNew();
    }

    /**
     * May stay null; bindData checks it before calling.
     */
    private GoodRefreshNewCallback mTabRefreshNewCallback;

    public void setGoodRefreshNewCallback(GoodRefreshNewCallback callback)
    {
        mTabRefreshNewCallback = callback;
    }
}
