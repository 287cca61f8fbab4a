/*
 * Shows the goods of one catalog as a list sorted by pinyin, with hot items repeated in a starred
 * group at the top and a letter side bar that scrolls the list. onViewCreated binds any JSON
 * cached under a key built from catalogId, then calls initData. initData fetches the list over the
 * network, Base64-decodes and caches it, and binds it only when asked to. bindData reads the
 * shared response field and splits items into hot and normal lists, passes the normal list through
 * filledData, sorts both with the pinyin comparator and hands hot-then-normal items to a new
 * adapter. A MultiStateView switches between loading, content, empty and error, and its retry
 * button leads through onClick back into initData.
 */
package com.belredex.app.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GoodsAlphabeticalOrderAdapter;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.bean.GoodShelf5_GoodInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.response.GoodShelf5_GroupsInfoResponse;
import com.belredex.app.android.response.GoodShelf5_getGoodsListV5Response;
import com.belredex.app.android.ui.widget.Goodshlef5_SideBar;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.Goodshelf5_CharacterParser;
import com.belredex.app.android.utils.Goodshelf5_PinyinComparator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsAlphabeticalOrderFragment extends AbstractFragment{
    private ListView sortListView;
    private Goodshlef5_SideBar sideBar;
    private TextView dialog;
    private GoodsAlphabeticalOrderAdapter adapter;
    private Goodshelf5_CharacterParser characterParser;
    private Goodshelf5_PinyinComparator pinyinComparator;
    /**
     * Items whose isHot is "1", changed in place to carry a star and the hot-group label; bindData
     * clears and refills this list on each bind with code "10000".
     */
    private List<GoodShelf5_GoodInfo> hotDateList = new ArrayList<>();        //所有热门的
    /**
     * The list handed to the adapter, with the hot group first and the normal items after it; the
     * same instance is reused across binds and only its contents are replaced.
     */
    private List<GoodShelf5_GoodInfo> sourceDateList = new ArrayList<>();        //所有的
    /**
     * Non-hot items plus a copy of every hot item; bindData replaces this field with the new list
     * that filledData returns.
     */
    private List<GoodShelf5_GoodInfo> normalDateList = new ArrayList<>();        //所有普通的

    private String catalogId;
    private MultiStateView mMultiStateView;
    /**
     * Filled only by the grouped branch of bindData; the viewStyleCode "2" branch parses into a
     * local of another type.
     */
    GoodShelf5_GroupsInfoResponse myResponse;
    /**
     * Parsed envelope whose code and viewStyleCode bindData reads; it must be set before bindData
     * runs, as both the cache path and initData do.
     */
    GoodShelf3_GroupsInfo response;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_goods_alphabetical_order, null);
        return rootView;

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here; when catalogId is empty, initData sends no
        // request.
        catalogId = getArguments().getString("catalogId");
        sortListView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        sortListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sideBar = (Goodshlef5_SideBar) rootView.findViewById(R.id.sidrbar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new Goodshlef5_SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // Jumps to the first row of the touched letter's section; -1 means no row for
                    // that letter, so the list stays where it is. Before the first bind the
                    // adapter is null and touches do nothing.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }

            }
        });
        // Both helpers must exist before bindData runs, which the cache path later in this method
        // can do.
        pinyinComparator = new Goodshelf5_PinyinComparator();
        characterParser = Goodshelf5_CharacterParser.getInstance();

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The retry button sits inside the error view, and this fragment handles its clicks in
        // onClick.
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(this);

        // Shows the error view with its retry button when no network is available.
        checkNetwork();
        // The cached JSON is kept per catalogId. When it is present it is shown at once, and
        // initData(false) only refreshes the cache, so fresh data appears on the next open. When
        // the cache binds to nothing, the refresh binds its result instead.
        String responseJson = FuluSharePreference.getStringValue(getContext(), "GoodsAlphabeticalOrderFragment_"+catalogId,"");
        if(!TextUtils.isEmpty(responseJson)){
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);
            // bind is false only when the cached data had code "10020" or an empty group list;
            // then initData(true) lets the network result replace the empty view.
            boolean bind = bindData(responseJson);
            initData(!bind);
        }else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            initData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_retry:
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData(true);
                } else {
                    // Offline: the state view is hidden, and 10 ms later, on this thread's
                    // Handler, the toast is shown and the view is made visible again.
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
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData(final boolean isBindData) {
        if (!TextUtils.isEmpty(catalogId)) {
            Goodshelf5Manager.getGoodsListV6(catalogId, "android", Config.getVersionTypeName(), Util.getVersion(), new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    // An empty body gives only a toast, and the view state is left unchanged.
                    if (TextUtils.isEmpty(responseStr)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // The body is Base64 text; it is decoded and turned into a string with the
                        // platform default charset before Gson parses it.
                        String responseJson = new String(Base64.decode(responseStr, Base64.DEFAULT));
                        response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);
                        // The decoded JSON is cached whatever its code, so the next open of this
                        // catalog starts from it.
                        FuluSharePreference.putValue(getContext(), "GoodsAlphabeticalOrderFragment_"+catalogId, responseJson);
                        // With isBindData false the screen keeps the cached content, and this
                        // result is only stored.
                        if(isBindData){
                            // 只有code为10000时才绑定数据
                            if (response == null || !"10000".equals(response.code))
                                return;
                            bindData(responseJson);
                        }

                    }
                }

                @Override
                public void onFailure() {
                    // A failed request shows the empty view, not the error view with its retry
                    // button.
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            });

        }

    }

    /**
     * 绑定数据,返回false表示没有可显示的数据
     */
    private boolean bindData(String responseJson) {
        // Only "10000" binds data and only "10020" shows the empty state. Any other code returns
        // true without changing the views. The list fields are cleared and then filled here.
        if (response.code.equals("10000")) {
            hotDateList.clear();
            normalDateList.clear();
            sourceDateList.clear();

            // With viewStyleCode "2" the JSON is parsed as a flat list of goods; otherwise it is
            // parsed as groups that each hold a goodsList, which is flattened further down.
            if (response.data.viewStyleCode.equals("2")) {
                GoodShelf5_getGoodsListV5Response myResponse = new Gson().fromJson(responseJson, GoodShelf5_getGoodsListV5Response.class);
                if (myResponse == null || myResponse.data == null || myResponse.data.groupList == null || myResponse.data.groupList.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return false;
                }

                for (int i = 0; i < myResponse.data.groupList.size(); i++) {
                    // isHot must be non-null on every item, because equals is called on it. A hot
                    // item is changed in place: its firstPYChar is upper-cased, psFirst becomes a
                    // star and letter becomes the hot-group label.
                    if (myResponse.data.groupList.get(i).isHot.equals("1")) {
                        GoodShelf5_GoodInfo goodInfo = myResponse.data.groupList.get(i);
                        goodInfo.firstPYChar = goodInfo.firstPYChar.toUpperCase();
                        goodInfo.psFirst = "★";
                        goodInfo.letter = "热门游戏";
                        hotDateList.add(goodInfo);

                    } else {
                        normalDateList.add(myResponse.data.groupList.get(i));
                    }

                }
                // Each hot item is also copied into the normal list, so it shows twice: in the hot
                // group and under its own letter. The copy is built only from the eight fields
                // passed here, without the star or label set above.
                for (int i = 0; i < hotDateList.size(); i++) {
                    GoodShelf5_GoodInfo info = new GoodShelf5_GoodInfo(hotDateList.get(i).alias, hotDateList.get(i).name, hotDateList.get(i).detail, hotDateList.get(i).iconUrl
                            , hotDateList.get(i).catalogId, hotDateList.get(i).isHot, hotDateList.get(i).firstPYChar, hotDateList.get(i).id);
                    normalDateList.add(info);
                }

                // Example: apple (hot) and banana give normalDateList [banana, apple copy], which
                // sorts to [apple copy, banana]; sourceDateList then becomes [apple★, apple copy,
                // banana].
                normalDateList = filledData(normalDateList);
                Collections.sort(normalDateList, pinyinComparator);

                Collections.sort(hotDateList, pinyinComparator);
                // The order of sourceDateList is the order the adapter shows.
                sourceDateList.addAll(hotDateList);
                sourceDateList.addAll(normalDateList);

            } else {
                myResponse = new Gson().fromJson(responseJson, GoodShelf5_GroupsInfoResponse.class);
                if (myResponse == null || myResponse.data == null || myResponse.data.groupList == null || myResponse.data.groupList.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return false;
                }
                for (int i = 0; i < myResponse.data.groupList.size(); i++) {
                    GoodShelf5_GroupsInfoResponse.GoodShelf5_GoodsInfo goods = myResponse.data.groupList.get(i);
                    for (int j = 0; j < goods.goodsList.size(); j++) {
                        // Same split as the flat branch, applied to every goods entry of every
                        // group; goodsList must be non-null in each group.
                        if (goods.goodsList.get(j).isHot.equals("1")) {
                            GoodShelf5_GoodInfo goodInfo = goods.goodsList.get(j);
                            goodInfo.firstPYChar = goodInfo.firstPYChar.toUpperCase();
                            goodInfo.psFirst = "★";
                            goodInfo.letter = "热门游戏";
                            hotDateList.add(goodInfo);

                        } else {
                            normalDateList.add(goods.goodsList.get(j));
                        }

                    }
                }

                // Same copying of hot items into the normal list as in the flat branch.
                for (int i = 0; i < hotDateList.size(); i++) {
                    GoodShelf5_GoodInfo info = new GoodShelf5_GoodInfo(hotDateList.get(i).alias, hotDateList.get(i).name, hotDateList.get(i).detail, hotDateList.get(i).iconUrl
                            , hotDateList.get(i).catalogId, hotDateList.get(i).isHot, hotDateList.get(i).firstPYChar, hotDateList.get(i).id);
                    normalDateList.add(info);
                }

                normalDateList = filledData(normalDateList);
                Collections.sort(normalDateList, pinyinComparator);

                Collections.sort(hotDateList, pinyinComparator);
                sourceDateList.addAll(hotDateList);
                sourceDateList.addAll(normalDateList);

            }

            // The letter bar is hidden when there is no item to show.
            if(sourceDateList.size()==0){
                sideBar.setVisibility(View.GONE);
            }
            // A new adapter is built on each bind and is given the sourceDateList instance itself.
            adapter = new GoodsAlphabeticalOrderAdapter(getActivity(), sourceDateList);
            sortListView.setAdapter(adapter);

        } else if (response.code.equals("10020")) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return false;

        }
        return true;
    }


    /**
     * Returns a new list holding the same objects, each with firstPYChar changed in place. When
     * the pinyin of the name starts with a Latin letter, the item's own firstPYChar is
     * upper-cased; otherwise it becomes "#". The letter taken from the name only chooses between
     * these two cases and is never stored. Example: pinyin "ping" gives "P", which matches, so
     * firstPYChar is upper-cased; a name starting with "3" gives "#". getSelling must return at
     * least one character, because substring(0, 1) is taken.
     */
    private List<GoodShelf5_GoodInfo> filledData(List<GoodShelf5_GoodInfo> date) {
        List<GoodShelf5_GoodInfo> mSortList = new ArrayList<GoodShelf5_GoodInfo>();
        for (int i = 0; i < date.size(); i++) {
            GoodShelf5_GoodInfo sortModel = new GoodShelf5_GoodInfo();
            sortModel = date.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.firstPYChar = sortModel.firstPYChar.toUpperCase();
            } else {
                sortModel.firstPYChar = "#";
            }
            mSortList.add(sortModel);

        }
        return mSortList;

    }

    private void checkNetwork() {
        if (!NetworkUtil.isAvailable(getActivity())) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
    }
}
