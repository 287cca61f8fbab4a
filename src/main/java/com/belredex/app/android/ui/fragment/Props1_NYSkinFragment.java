/*
 * Lists the goods of one catalog in groups, with a search box that filters them by name. initData
 * fetches the catalog's goods, Base64-decodes the reply and parses it with Gson, keeps the groups
 * in list and flattens them into Props1_HeroBean rows for Props1_HeroListAdapter. Search and clear
 * rebuild rows from that same list, so they do nothing until a load has returned groups. A scroll
 * listener adds up the scroll distance and moves the adapter's header for the current group into
 * headerRl, keeping the group title pinned at the top. onResume also records the visit by goods id
 * or, when that is empty, by catalog id.
 */
package com.belredex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrira.library.UIUtils;
import com.ralrira.library.activity.LazyFragment;
import com.ralrira.library.ui.FuluGoodDescView;
import com.ralrira.library.ui.FuluSearchNoResultView;
import com.ralrira.library.ui.FuluSearchTopBar;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Props1_HeroListAdapter;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.bean.GoodShelf3_GoodsInfo;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.bean.Props1_HeroBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.Props1_ClearFocusEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.response.ChildEntryResponse;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Props1_NYSkinFragment extends LazyFragment {

    private int mNum;
    private LinearLayout llLayout;
    private FuluSearchTopBar fuluSearchTopBar;
    private RecyclerView rvList;
    private FuluSearchNoResultView fsnrv;
    private RelativeLayout rlNoResult;
    private FuluGoodDescView fgdv;
    private RelativeLayout headerRl;//分组头
    //当前的Y轴滚动的距离
    private int mTotalScrolled = 0;
    private int marginTop = 0;
    private Props1_HeroListAdapter adapter;

    /**
     * Groups from the last successful load; starts empty, and search and clear only act when it
     * has entries.
     */
    private List<GoodShelf3_GoodsInfo> list = new ArrayList<GoodShelf3_GoodsInfo>();
    /**
     * catalogId drives the request, while goodsId only decides which id onResume records.
     */
    private String catalogId;
    private String goodsId;

    /**
     * The ids travel in the arguments Bundle so onCreate can read them back after the system
     * recreates the fragment.
     */
    public static Props1_NYSkinFragment newInstance(int num, String catalogId, String goodsId, ChildEntryResponse.Entry result) {
        Props1_NYSkinFragment f = new Props1_NYSkinFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("catalogId", catalogId);
        args.putString("goodsId", goodsId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids fall back to "0" and the number to 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        catalogId = getArguments() != null ? getArguments().getString("catalogId") : "0";
        goodsId = getArguments() != null ? getArguments().getString("goodsId") : "0";
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Records type "1" with catalogId when goodsId is empty, else type "2" with goodsId, on
        // every resume.
        Live1Manager.saveBrowseRecord(getContext(), TextUtils.isEmpty(goodsId) ? "1" : "2", TextUtils.isEmpty(goodsId) ? catalogId : goodsId);
    }

    @Override
    public void initView(View view) {
        marginTop = UIUtils.dp2px(getContext(), 88);
        llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        fuluSearchTopBar = (FuluSearchTopBar) view.findViewById(R.id.fstb);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        fsnrv = (FuluSearchNoResultView) view.findViewById(R.id.fsnrv);
        rlNoResult = (RelativeLayout) view.findViewById(R.id.rl_no_result);
        fgdv = (FuluGoodDescView) view.findViewById(R.id.fgdv);
        headerRl = (RelativeLayout) view.findViewById(R.id.header_rl);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setHasFixedSize(true);
        adapter = new Props1_HeroListAdapter(getContext());
        rvList.setAdapter(adapter);
        fuluSearchTopBar.setSearchListener(new FuluSearchTopBar.SearchListener() {
            // A search hides the pinned header, then walks every group and keeps the items whose
            // name contains key, matching case-sensitively; with names "Red Skin" and "Blue Skin",
            // the key "Blue" keeps one row and "blue" keeps none.
            @Override
            public void search(String key) {
                headerRl.setVisibility(View.GONE);
                if (list != null && !list.isEmpty()) {
                    List<Props1_HeroBean> data = new ArrayList<Props1_HeroBean>();
                    for (GoodShelf3_GoodsInfo info : list) {
                        if (info.goodsList != null && !info.goodsList.isEmpty()) {
                            for (GoodShelf3_GoodInfo goodInfo : info.goodsList) {
                                if (goodInfo.name.contains(key)) {
                                    data.add(new Props1_HeroBean(goodInfo.id, goodInfo.catalogId, goodInfo.iconUrl, goodInfo.name, goodInfo.groupName, goodInfo.detail, goodInfo.label));
                                }
                            }
                        }
                    }
                    // Zero matches show the no-result view, and the adapter still gets the empty
                    // data, so the old rows are cleared too.
                    if (data.size() == 0) {
                        rlNoResult.setVisibility(View.VISIBLE);
                        fsnrv.setTipText("未搜索到结果");
                    } else {
                        rlNoResult.setVisibility(View.GONE);
                    }
                    adapter.setData(data);
                    adapter.setKey(key);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clear() {
                // Clearing restores every item of every group in group order and resets the
                // adapter key to empty.
                rlNoResult.setVisibility(View.GONE);
                headerRl.setVisibility(View.GONE);
                if (list != null && !list.isEmpty()) {
                    List<Props1_HeroBean> data = new ArrayList<Props1_HeroBean>();
                    for (GoodShelf3_GoodsInfo info : list) {
                        if (info.goodsList != null && !info.goodsList.isEmpty()) {
                            for (GoodShelf3_GoodInfo goodInfo : info.goodsList) {
                                data.add(new Props1_HeroBean(goodInfo.id, goodInfo.catalogId, goodInfo.iconUrl, goodInfo.name, goodInfo.groupName, goodInfo.detail, goodInfo.label));
                            }
                        }
                    }
                    adapter.setData(data);
                    adapter.setKey("");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The running total of dy is compared with the adapter's group offsets, which must be
        // ascending: the chosen group is the first whose offset is at or below the total and whose
        // next offset, if any, is above it. With offsets 0, 500 and 1200 and a total of 700, index
        // 1 is chosen; a total below the first offset changes nothing.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTotalScrolled = mTotalScrolled + dy;
                for (int i = 0; i < adapter.getOffsetYs().size(); i++) {
                    if (mTotalScrolled >= adapter.getOffsetYs().valueAt(i)
                            && ((i + 1 == adapter.getOffsetYs().size())
                            || mTotalScrolled < adapter.getOffsetYs().valueAt(i + 1))) {
                        // The header for that group's key is detached from its current parent
                        // first, because Android throws when adding a view that already has a
                        // parent; this also lets the same header be added again on each scroll
                        // event.
                        View v = adapter.getHeaders().get(adapter.getOffsetYs().keyAt(i));
                        if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                            ((ViewGroup) v.getParent()).removeView(v);
                        }
                        headerRl.addView(v);
                        headerRl.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {
        // The request sends catalogId with the platform name, version type and app version; the
        // callback reports E400 for an empty reply or an exception, E300 when code is not "10000"
        // or data is null, E500 on failure and E200 on success.
        Goodshelf5Manager.getGoodsListV6(catalogId, "android", Config.getVersionTypeName(), Util.getVersion(), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    loadCompletedListener.finish(HttpState.E400);
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    try {
                        // Flag 0 is Base64.DEFAULT; the decoded bytes become a String in the
                        // platform default charset.
                        String responseJson = new String(Base64.decode(result, 0));
                        Log.i("fulu_props", "result：" + responseJson);
                        GoodShelf3_GroupsInfo response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);
                        if ("10000".equals(response.code) && response.data != null) {
                            // Success is reported before the rows are built, so an exception later
                            // in this block makes the catch call finish again with E400.
                            loadCompletedListener.finish(HttpState.E200);
                            list = response.data.groupList;
                            List<Props1_HeroBean> data = new ArrayList<Props1_HeroBean>();
                            for (GoodShelf3_GoodsInfo info : list) {
                                if (info.goodsList != null && !info.goodsList.isEmpty()) {
                                    for (GoodShelf3_GoodInfo goodInfo : info.goodsList) {
                                        data.add(new Props1_HeroBean(goodInfo.id, goodInfo.catalogId, goodInfo.iconUrl, goodInfo.name, goodInfo.groupName, goodInfo.detail, goodInfo.label));
                                    }
                                }
                            }

                            // Remarks show only when the activity is still attached and the text
                            // is non-blank after trimming.
                            if (getActivity() != null && response.data.remarks != null && !TextUtils.isEmpty(response.data.remarks.trim())) {
                                HypertextUtil.comeOn(getActivity(), fgdv.getTipTextView(), response.data.remarks);
                                fgdv.setVisibility(View.VISIBLE);
                            } else {
                                fgdv.setVisibility(View.GONE);
                            }

                            // Measuring with UNSPECIFIED specs gives fgdv its natural height even
                            // before layout; the adapter's top height is the search bar height
                            // plus that height when fgdv is shown, so a 120 px bar with a visible
                            // 200 px description gives 320, or 120 when hidden.
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            fgdv.measure(w, h);
                            int fgdvHeight = fgdv.getMeasuredHeight();
                            adapter.setTopHeight(fuluSearchTopBar.getHeight() + (!fgdv.isShown() ? 0 : fgdvHeight));
                            Log.i("fulu_props", "llLayout.getHeight(): " + llLayout.getHeight());
                            Log.i("fulu_props", "fuluSearchTopBar.getHeight(): " + fuluSearchTopBar.getHeight());
                            Log.i("fulu_props", "fgdv.getHeight(): " + fgdv.getHeight());
                            // The pinned header is hidden before the new rows go in, so a header
                            // from earlier data does not stay on screen.
                            headerRl.setVisibility(View.GONE);
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadCompletedListener.finish(HttpState.E300);
                            // On a non-success code the server's msg is shown as a toast with the
                            // activity context.
                            CommToast.showToast(getActivity(), response.msg);
                        }
                    } catch (Exception e) {
                        loadCompletedListener.finish(HttpState.E400);
                        Log.e("fulu_props", "" + e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure() {
                loadCompletedListener.finish(HttpState.E500);
            }
        });
    }

    @Override
    public boolean openShowProgress() {
        // Returns true, unlike the single-skin fragment, since this one loads over the network.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_fragment_skin;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView, so the null checks cover an unset search bar;
        // becoming visible focuses the search field, and leaving clears its focus.
        if (isVisibleToUser && fuluSearchTopBar != null) {
            fuluSearchTopBar.requestEditTextFocus();
        } else if (fuluSearchTopBar != null) {
            fuluSearchTopBar.clearEditTextFocus();
        }
    }

    /**
     * Runs for each posted Props1_ClearFocusEvent once this fragment is registered with EventBus,
     * passing the list to the search bar's moveFocus.
     */
    @Subscribe
    public void onEvent(Props1_ClearFocusEvent event) {
        if (fuluSearchTopBar != null) {
            fuluSearchTopBar.moveFocus(rvList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
