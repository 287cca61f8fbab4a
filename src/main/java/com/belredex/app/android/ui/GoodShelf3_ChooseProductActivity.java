/*
 * Shows the goods of one catalog, chosen by the catalogId extra, in one of three layouts picked by
 * the server's viewStyleCode. onCreate reads the intent extras, starts the request in
 * getGoodsGroup and then calls initView; the request's callback touches views that initView
 * assigns. For code "2" the response fills a letter-indexed list with hot entries first, which the
 * search box narrows through filterData. For any other code the groups feed two nested-adapter
 * lists, a grid layout ("0") and a detail-list layout ("1"), which the title's right image
 * toggles. The chosen layout is stored per catalog in onDestroy and read back on the next load,
 * where it overrides the server's code.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Goodshelf5_SortAdapter;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.bean.GoodShelf3_GoodsInfo;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.bean.GoodShelf5_GoodInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.response.GoodShelf5_getGoodsListV5Response;
import com.belredex.app.android.ui.widget.Goodshlef5_SideBar;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.utils.Goodshelf5_CharacterParser;
import com.belredex.app.android.utils.Goodshelf5_PinyinComparator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodShelf3_ChooseProductActivity extends BaseActivity {
    private EditText filter_edit;
    private ImageView img_delete;

    private TextView goodshelf5_nodata;
    /**
     * Container used only by style "2"; initGoodshelf5Views hides it and the success callback
     * shows it once the sorted list has its adapter.
     */
    LinearLayout goodshelf5_searchlist;


    /**
     * Switches between the loading, content and error views. initView sets LOADING, a non-empty
     * response sets CONTENT and onFailure sets ERROR; an empty response body leaves it in LOADING.
     */
    private MultiStateView mMultiStateView;


    @Override
    protected void onResume() {
        super.onResume();
        // Records a browse of this catalog each time the screen comes back to the front, using the
        // catalogId read from the intent in onCreate.
        Live1Manager.saveBrowseRecord(this, "1", catalogId);
    }

    /**
     * Display options built from the ico_default drawable, shared by both item adapters for every
     * icon load.
     */
    DisplayImageOptions options = Util.getOptions(R.drawable.ico_default);
    private Goodshelf5_SortAdapter adapter;// 匹配所有商品的适配器
    /**
     * 汉字转换成拼音的类
     */
    private Goodshelf5_CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private Goodshelf5_PinyinComparator pinyinComparator;
    /**
     * Letter bubble that initGoodshelf5Views hands to the side bar.
     */
    private TextView dialog;
    private Goodshlef5_SideBar sideBar;
        private ListView sortListView;

    /**
     * Groups from a non-"2" response. All four group and item adapters index into it by position,
     * so the item adapters also read each group's goodsList from it.
     */
    List<GoodShelf3_GoodsInfo> groupList;
    GroupAdapter0 adapter0;
    GroupAdapter1 adapter1;
    /**
     * Holds only the item adapter made by the most recent getView call; each grid or list row gets
     * its own adapter instance.
     */
    ItemAdapter0 itemAdapter0;
    ItemAdapter1 itemAdapter1;
    /**
     * Catalog key from the intent, used for the request, the browse record and the preference key
     * of the saved layout.
     */
    String catalogId;

    /**
     * Title text. When it is empty, the success callback uses the response's catalogName as the
     * title instead.
     */
    String name;
    LinearLayout bottom_footview;
    View footView;
    /** Opens the missing-goods form; both lists' footers use it. */
    View.OnClickListener lackGoodInfoClick;

    /**
     * The "" initial values of account and OrderEntrance are replaced in onCreate by
     * getStringExtra, which yields null when the extra is absent.
     */
    String account = "";
    ListView lv_products1;
    ListView lv_products0;
    View loading_rl;
    String OrderEntrance = "";
    /**
     * Current layout: "0" grid, "1" detail list, "2" sorted search list. It starts as "0", and
     * onDestroy saves it only when it is "0" or "1".
     */
    private String mViewStyleCode = "0";
    /**
     * Entries flagged isHot "1", each marked with psFirst "★" so filterData can keep them in a
     * block of their own.
     */
    private List<GoodShelf5_GoodInfo> hotDateList = new ArrayList<>();
    /**
     * Hot block followed by the sorted normal entries; filterData always searches this list and
     * never changes it.
     */
    private List<GoodShelf5_GoodInfo> sourceDateList = new ArrayList<>();
    /**
     * Non-hot entries plus a copy of every hot entry, run through filledData and sorted before it
     * is appended to sourceDateList.
     */
    private List<GoodShelf5_GoodInfo> normalDateList = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodshelf3_product_choose);
        catalogId = getIntent().getStringExtra("catalogId");
        // Uses the "name" extra when present, otherwise falls back to "goodsName".
        name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : getIntent().getStringExtra("goodsName");//游戏名
        account = getIntent().getStringExtra("account");
        OrderEntrance = getIntent().getStringExtra("OrderEntrance");


        // Looked up before the request starts because the success callback hides it.
        loading_rl = findViewById(R.id.loading_rl);
        // The request starts before initView runs, and its callback uses mMultiStateView,
        // sortListView, footView and other views that initView assigns.
        getGoodsGroup();

        initView();
    }

    /**
     * Returns the installed app's versionName, or "" when the package lookup throws; the value is
     * sent with the goods request.
     */
    public String getVersion() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Fetches the catalog's goods and builds the layout the response asks for. The body is
     * Base64-encoded JSON. A response code other than "10000" shows nothing more, leaving
     * loading_rl on screen. The retry button on the error view calls this method again.
     */
    private void getGoodsGroup() {
        Goodshelf5Manager.getGoodsListV6(catalogId, "android", Config.getVersionTypeName(), getVersion(), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as a failure: a toast appears and mMultiStateView stays in
                // whatever state it was in.
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    return;
                }
                // Content is shown before parsing so that either layout built below can appear.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                // Decodes the Base64 body and turns the bytes into JSON text using the platform
                // default charset.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("fulu", "responseJson:" + responseJson);
                Gson gson = new Gson();
                GoodShelf3_GroupsInfo response = gson
                        .fromJson(responseJson, GoodShelf3_GroupsInfo.class);
                // Only code "10000" is handled; for any other code the callback ends here with
                // loading_rl still visible.
                if (response.code.equals("10000")) {
                    // The catalog name becomes the title only when no name came with the intent.
                    if (TextUtils.isEmpty(name))
                        setMidTitle("" + response.data.catalogName);
                    Log.i("fulu", "viewStyleCode:" + response.data.viewStyleCode);
                    // Style "2" is the letter-indexed search list. The same JSON is parsed a
                    // second time as the V5 response, whose groupList items are
                    // GoodShelf5_GoodInfo.
                    if (response.data.viewStyleCode.equals("2")) {
                        GoodShelf5_getGoodsListV5Response myResponse = gson.fromJson(responseJson, GoodShelf5_getGoodsListV5Response.class);
                        Log.i("fulu", "myResponse viewStyleCode:" + myResponse.data.viewStyleCode);
                        Log.i("fulu", "myResponse.data.groupList.size:" + myResponse.data.groupList.size());

                        // Hot entries get an upper-cased firstPYChar, psFirst "★" and the "热门游戏"
                        // letter before going into hotDateList; all others go into normalDateList
                        // unchanged.
                        for (int i = 0; i < myResponse.data.groupList.size(); i++) {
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

                        // Each hot entry is also copied into normalDateList through the
                        // constructor, built from alias, name, detail, iconUrl, catalogId, isHot,
                        // firstPYChar and id. As a result, every hot item appears twice in
                        // sourceDateList.
                        for (int i = 0; i < hotDateList.size(); i++) {
                            GoodShelf5_GoodInfo info = new GoodShelf5_GoodInfo(hotDateList.get(i).alias, hotDateList.get(i).name, hotDateList.get(i).detail,hotDateList.get(i).iconUrl,hotDateList.get(i).catalogId,
                                    hotDateList.get(i).isHot,hotDateList.get(i).firstPYChar,hotDateList.get(i).id);

                            normalDateList.add(info);
                        }

                        // filledData fixes firstPYChar before either sort runs, so the comparator
                        // sees the final values, including "#" for names whose pinyin does not
                        // start with A–Z.
                        normalDateList = filledData(normalDateList);
                        Collections.sort(normalDateList, pinyinComparator);
                        Collections.sort(hotDateList, pinyinComparator);

                        for (int i = 0; i < hotDateList.size(); i++) {
                            Log.i("fulu", "hotSortNumber:" + hotDateList.get(i).hotSortNumber);
                        }

                        // Hot block first, then the normal entries. For example, 2 hot and 10
                        // normal entries give 2 + (10 + 2 copies) = 14 rows.
                        sourceDateList.addAll(hotDateList);
                        sourceDateList.addAll(normalDateList);
                        mViewStyleCode = myResponse.data.viewStyleCode;
                        // Style "2" never gets the layout toggle listener, so the right title
                        // image is hidden.
                        setRightGone();
                        // With no entries at all, the no-data text replaces the side bar; the
                        // adapter is still set with the empty list.
                        if (sourceDateList.size() == 0) {
                            goodshelf5_nodata.setVisibility(View.VISIBLE);
                            sideBar.setVisibility(View.GONE);
                        }
                        adapter = new Goodshelf5_SortAdapter(GoodShelf3_ChooseProductActivity.this, sourceDateList, account, name);
                        sortListView.setAdapter(adapter);
                        goodshelf5_searchlist.setVisibility(View.VISIBLE);
                        lv_products0.setVisibility(View.GONE);
                        lv_products1.setVisibility(View.GONE);
                    } else {
                        groupList = response.data.groupList;
                        // With no groups, both footers are hidden and the method returns before
                        // any adapter is set and before loading_rl is hidden.
                        if (groupList == null || groupList.size() == 0) {
                            footView.setVisibility(View.GONE);
                            bottom_footview.setVisibility(View.GONE);
                            return;
                        }
                        mViewStyleCode = response.data.viewStyleCode;
                        // The grid is shown first; a saved choice read below may switch to the
                        // detail list.
                        lv_products0.setVisibility(View.VISIBLE);
                        lv_products1.setVisibility(View.GONE);
                        // Each list gets its own footer view. The one that is visible shows
                        // the "missing goods" entry.
                        lv_products0.addFooterView(footView);
                        adapter0 = new GroupAdapter0();
                        lv_products0.setAdapter(adapter0);
                        // A view can have only one parent, so lv_products1 gets a freshly inflated
                        // footer wired to the same listener.
                        View footView1 = View.inflate(GoodShelf3_ChooseProductActivity.this, R.layout.item_footview_goodshelf3, null);
                        footView1.setOnClickListener(lackGoodInfoClick);
                        lv_products1.addFooterView(footView1);
                        adapter1 = new GroupAdapter1();
                        lv_products1.setAdapter(adapter1);
                        // 获取本地布局选择
                        String code = FuluSharePreference.getStringValue(GoodShelf3_ChooseProductActivity.this, "mViewStyleCode" + catalogId, "");
                        if (!code.equals(""))
                            mViewStyleCode = code;
                        // For codes other than "0" and "1", lv_products0 stays visible from above
                        // and no right image is set.
                        if (mViewStyleCode.equals("0")) {
                            lv_products1.setVisibility(View.GONE);
                            lv_products0.setVisibility(View.VISIBLE);
                            setRightImage(R.drawable.goodshelf5_xiangqingicon_selector);

                        } else if (mViewStyleCode.equals("1")) {
                            lv_products0.setVisibility(View.GONE);
                            lv_products1.setVisibility(View.VISIBLE);
                            setRightImage(R.drawable.goodshelf5_jianjieicon_selector);


                        }
                        setRightListener();

                        // A View holds only one OnClickListener, so this one replaces any listener
                        // that setRightListener put on public_title_right_img.
                        findViewById(R.id.public_title_right_img).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Swaps which list is visible and flips mViewStyleCode to
                                        // match, so onDestroy saves the layout last shown.
                                        if (mViewStyleCode.equals("0")) {
                                            lv_products1.setVisibility(View.VISIBLE);
                                            lv_products0.setVisibility(View.GONE);
                                            mViewStyleCode = "1";
                                            setRightImage(R.drawable.goodshelf5_jianjieicon_selector);
                                        } else if (mViewStyleCode.equals("1")) {
                                            lv_products0.setVisibility(View.VISIBLE);
                                            lv_products1.setVisibility(View.GONE);
                                            mViewStyleCode = "0";
                                            setRightImage(R.drawable.goodshelf5_xiangqingicon_selector);
                                        }

                                    }
                                });
                    }
                    // Reached on both branches, but only for code "10000" with a non-empty group
                    // list or style "2".
                    loading_rl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // Shows the error view, whose retry button initView wires.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Finds both product lists, wires the two missing-goods entries and the error-view retry, and
     * sets up the style "2" views; mMultiStateView starts in LOADING.
     */
    private void initView() {
        initHead();
        lv_products1 = (ListView) findViewById(R.id.lv_products1);
        lv_products0 = (ListView) findViewById(R.id.lv_products0);

        bottom_footview = (LinearLayout) findViewById(R.id.bottom_footview);

        // bottom_footview opens the same form as lackGoodInfoClick but uses its own listener, and
        // it starts hidden.
        bottom_footview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodShelf3_ChooseProductActivity.this,
                        Goodshelf3_LackGoodInfoActivity.class);
                intent.putExtra("activity", 0);
                startActivity(intent);
            }
        });
        bottom_footview.setVisibility(View.GONE);

        // 列表底部
        footView = View.inflate(this, R.layout.item_footview_goodshelf3, null);
        lackGoodInfoClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodShelf3_ChooseProductActivity.this,
                        Goodshelf3_LackGoodInfoActivity.class);
                intent.putExtra("activity", 0);
                startActivity(intent);
            }
        };
        footView.setOnClickListener(lackGoodInfoClick);
        initGoodshelf5Views();
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).
                findViewById(R.id.error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the network is available. Otherwise it hides the state view,
                // and 10 ms later shows a toast and makes the view visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getGoodsGroup();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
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

    private void initHead() {
        // When name is empty, the success callback later replaces this title with the catalog
        // name.
        setMidTitle(name);
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back image closes this screen.
                GoodShelf3_ChooseProductActivity.this.finish();
            }
        });
    }


    /**
     * 初始化view
     */
    private void initGoodshelf5Views() {

        // adapter is still null at this point; it is created only in the style "2" branch of the
        // success callback.
        goodshelf5_searchlist = (LinearLayout) findViewById(R.id.goodshelf5_searchlist);
        goodshelf5_searchlist.setVisibility(View.GONE);

        goodshelf5_nodata = (TextView) findViewById(R.id.goodshelf5_nodata);
        // 实例化
        characterParser = Goodshelf5_CharacterParser.getInstance();
        pinyinComparator = new Goodshelf5_PinyinComparator();
        sideBar = (Goodshlef5_SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 设置字母导航触摸监听
        sideBar.setOnTouchingLetterChangedListener(new Goodshlef5_SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        // 根据输入框输入值的改变来过滤搜索
        filter_edit = (EditText) findViewById(R.id.filter_edit);

        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with "", which puts the full list back.
                filter_edit.setText("");
            }
        });

        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every edit, including deletion down to an empty box.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the box has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 为ListView填充数据
     */
    private List<GoodShelf5_GoodInfo> filledData(List<GoodShelf5_GoodInfo> goodInfos) {
        List<GoodShelf5_GoodInfo> mSortList = new ArrayList<GoodShelf5_GoodInfo>();

        for (int i = 0; i < goodInfos.size(); i++) {
            GoodShelf5_GoodInfo sortModel = new GoodShelf5_GoodInfo();
            sortModel = goodInfos.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.name);//根据游戏名获取全拼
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




    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // An empty query puts back the full list and restores the side bar; before the adapter
        // exists nothing happens.
        if (filterStr.equals("")) {//空数据
            if (adapter != null) {
                adapter.updateListView(sourceDateList);
                goodshelf5_nodata.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
            }


        } else {
            List<GoodShelf5_GoodInfo> allFilterDateList = new ArrayList<GoodShelf5_GoodInfo>();
            List<GoodShelf5_GoodInfo> hotFilterDateList = new ArrayList<GoodShelf5_GoodInfo>();
            List<GoodShelf5_GoodInfo> filterDateList = new ArrayList<GoodShelf5_GoodInfo>();


            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = sourceDateList;

            } else {
                filterDateList.clear();
                for (GoodShelf5_GoodInfo sortModel : sourceDateList) {
                    String name = sortModel.name.toUpperCase();// 全名
                    // A null alias becomes "", so neither the alias list nor the contains test can
                    // match.
                    String alias = sortModel.alias == null ? "" : sortModel.alias.toUpperCase();// 别名,分隔符","

                    List<String> list = new ArrayList<>();

                    // Aliases are split on "," for exact matches. For example, alias "AB,CD" gives
                    // [AB, CD], so the query "cd" matches exactly, while the contains test below
                    // would also match "B,C".
                    if (alias != null && !"".equals(alias)) {
                        if (alias.contains(",")) {
                            String strs[] = alias.split(",");

                            for (int i = 0; i < strs.length; i++) {
                                list.add(strs[i]);

                            }

                        } else {
                            list.add(alias);

                        }
                    }

                    // An entry matches when its name contains the query, its firstPYChar equals
                    // the query, one alias equals it, or the whole alias text contains it.
                    if ((name.indexOf(filterStr.toUpperCase()) != -1) || sortModel.firstPYChar.toUpperCase().equals((filterStr.toUpperCase())) || list.contains(filterStr.toUpperCase()) || alias.contains(filterStr.toUpperCase())) {

                        // Hot-copied entries in normalDateList lack psFirst "★" unless the
                        // constructor sets it, so they fall into the sorted part here.
                        if ("★".equals(sortModel.psFirst)) {
                            hotFilterDateList.add(sortModel);
                        } else {
                            filterDateList.add(sortModel);

                        }


                    }


                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // Hot matches come first, followed by the sorted normal matches, mirroring the order
            // in sourceDateList.
            allFilterDateList.addAll(hotFilterDateList);
            allFilterDateList.addAll(filterDateList);
            // When nothing matches, the no-data text is shown and the side bar is hidden;
            // otherwise the reverse.
            if (allFilterDateList.size() == 0) {
                goodshelf5_nodata.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.GONE);
            } else {
                goodshelf5_nodata.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
            }
            // Guards searches typed before the style "2" adapter exists.
            if (adapter != null) {
                adapter.updateListView(allFilterDateList);
            }


        }
    }




    /**
     * One row per group, each holding a MyGridView of that group's goods. getItem and getItemId
     * return fixed values, so everything is read from groupList by position.
     */
    private class GroupAdapter0 extends BaseAdapter {

        @Override
        public int getCount() {
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Keeps the row position for the click listener, because onItemClick's own position
            // parameter shadows it as the index inside the grid.
            final int groupId = position;
            if (convertView == null) {
                convertView = View.inflate(GoodShelf3_ChooseProductActivity.this,
                        R.layout.item_goodshelf3_gridview_product, null);
            }
            MyGridView gridView = (MyGridView) convertView.findViewById(R.id.gv_item);

            // A new listener and a new ItemAdapter0 are set on every getView call, so a recycled
            // row always shows its current group.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // canUseRouter "1" navigates through ARouter to androidRouterUrl; any other
                    // value, including null or empty, opens the detail screen with the extras
                    // below.
                    if (!TextUtils.isEmpty(groupList.get(groupId).goodsList.get(position).canUseRouter) && groupList.get(groupId).goodsList.get(position).canUseRouter.equals("1")) {
                        ARouter.getInstance().build(Uri.parse(groupList.get(groupId).goodsList.get(position).androidRouterUrl)).navigation();
                    } else {
                        Intent intent = new Intent(GoodShelf3_ChooseProductActivity.this,
                                GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", groupList.get(groupId).goodsList.get(position).id);
                        intent.putExtra("goodsName", groupList.get(groupId).goodsList.get(position).name);
                        intent.putExtra("catalogId",
                                groupList.get(groupId).goodsList.get(position).catalogId);
                        intent.putExtra("entryName", groupList.get(groupId).goodsList.get(position).name);
                        // typeCode is "6" when isGameAgent is "1" and "0" for anything else,
                        // including null.
                        intent.putExtra("typeCode", "1".equals(groupList.get(groupId).goodsList.get(position).isGameAgent) ? "6" : "0");
                        intent.putExtra("from", "GoodShelf3_ChooseProductActivity");
                        intent.putExtra("OrderEntrance", OrderEntrance);
                        intent.putExtra("type", "0");
                        intent.putExtra("isp", "");
                        intent.putExtra("account", account);
                        startActivity(intent);
                    }
                }
            });
            itemAdapter0 = new ItemAdapter0(groupId);
            gridView.setAdapter(itemAdapter0);
            itemAdapter0.notifyDataSetChanged();
            return convertView;
        }
    }

    /**
     * Grid cells for one group; its goodsList is read from groupList once, when the adapter is
     * constructed.
     */
    private class ItemAdapter0 extends BaseAdapter {
        List<GoodShelf3_GoodInfo> goodsInfo;

        public ItemAdapter0(int groupId) {
            goodsInfo = groupList.get(groupId).goodsList;

        }

        @Override
        public int getCount() {
            return goodsInfo == null ? 0 : goodsInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each inflated cell looks up its views once and keeps them in its tag; recycled cells
            // take them back from there.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(GoodShelf3_ChooseProductActivity.this,
                        R.layout.item_goodshelf3_gridview_product_info, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_good_name);
                holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(goodsInfo.get(position).iconUrl, holder.icon,
                    options);
            holder.name.setText(goodsInfo.get(position).name);
            // The label is hidden when empty so a recycled cell never keeps a previous item's
            // label.
            if (!TextUtils.isEmpty(goodsInfo.get(position).label)) {
                holder.tv_lable.setVisibility(View.VISIBLE);
                holder.tv_lable.setText(goodsInfo.get(position).label);
            } else {
                holder.tv_lable.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Same flow as GroupAdapter0, but each row holds a MyListView of detail rows plus a lv_text
     * view that depends on the row's position.
     */
    class GroupAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int groupId = position;
            if (convertView == null) {
                convertView = View.inflate(GoodShelf3_ChooseProductActivity.this,
                        R.layout.item_goodshelf3_listview_product, null);
            }
            MyListView listView = (MyListView) convertView.findViewById(R.id.lv_item);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!TextUtils.isEmpty(groupList.get(groupId).goodsList.get(position).canUseRouter) && groupList.get(groupId).goodsList.get(position).canUseRouter.equals("1")) {
                        ARouter.getInstance().build(Uri.parse(groupList.get(groupId).goodsList.get(position).androidRouterUrl)).navigation();
                    } else {
                        Intent intent = new Intent(GoodShelf3_ChooseProductActivity.this,
                                GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", groupList.get(groupId).goodsList.get(position).id);
                        intent.putExtra("goodsName", groupList.get(groupId).goodsList.get(position).name);
                        intent.putExtra("catalogId",
                                groupList.get(groupId).goodsList.get(position).catalogId);
                        intent.putExtra("entryName", groupList.get(groupId).goodsList.get(position).name);
                        intent.putExtra("typeCode", "1".equals(groupList.get(groupId).goodsList.get(position).isGameAgent) ? "6" : "0");
                        intent.putExtra("type", "0");
                        intent.putExtra("from", "GoodShelf3_ChooseProductActivity");
                        intent.putExtra("account", account);
                        intent.putExtra("OrderEntrance", OrderEntrance);
                        Log.i("fulu", "goodsId:" + groupList.get(groupId).goodsList.get(position).id);
                        Log.i("fulu", "goodsName:" + groupList.get(groupId).goodsList.get(position).name);
                        Log.i("fulu", "catalogId:" + groupList.get(groupId).goodsList.get(position).catalogId);

                        startActivity(intent);
                    }
                }
            });


            TextView itemTextView = (TextView) convertView.findViewById(R.id.lv_text);
            // lv_text is hidden on the last group's row and shown on every other row, which also
            // resets recycled rows; with 3 groups, only position 2 hides it.
            if (position == groupList.size() - 1)
                itemTextView.setVisibility(View.GONE);
            else
                itemTextView.setVisibility(View.VISIBLE);
            itemAdapter1 = new ItemAdapter1(groupId);
            listView.setAdapter(itemAdapter1);

            itemAdapter1.notifyDataSetChanged();
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Shared by both item adapters; detail is filled only by ItemAdapter1, whose layout contains
     * tv_good_detail.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name, detail, tv_lable;

    }

    /**
     * Detail rows for one group; its goodsList is read from groupList once, when the adapter is
     * constructed.
     */
    class ItemAdapter1 extends BaseAdapter {
        List<GoodShelf3_GoodInfo> goodsInfo;

        public ItemAdapter1(int groupId) {
            this.goodsInfo = groupList.get(groupId).goodsList;
        }

        @Override
        public int getCount() {
            return goodsInfo == null ? 0 : goodsInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(GoodShelf3_ChooseProductActivity.this,
                        R.layout.item_goodshelf3_listview_product_info, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_good_name);
                holder.detail = (TextView) convertView.findViewById(R.id.tv_good_detail);
                holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(goodsInfo.get(position).iconUrl, holder.icon,
                    options);
            holder.name.setText(goodsInfo.get(position).name);

            // Caps the name width at the first value from Util.getScreenDispaly minus 130 dp in
            // pixels. For example, when that value is 1080 and dip2px gives 390, the cap is 690
            // px.
            holder.name.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 130));

            if (!TextUtils.isEmpty(goodsInfo.get(position).detail)) {
                holder.detail.setVisibility(View.VISIBLE);
                // HTML in the detail is turned into plain text, trimmed, and stripped of every CR
                // and LF so no line breaks from the markup remain.
                holder.detail.setText(Html.fromHtml(goodsInfo.get(position).detail).toString().trim()
                        .replaceAll("\\r|\\n", ""));
            } else {
                holder.detail.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(goodsInfo.get(position).label)) {
                holder.tv_lable.setVisibility(View.VISIBLE);
                holder.tv_lable.setText(goodsInfo.get(position).label);
            } else {
                holder.tv_lable.setVisibility(View.GONE);
            }

            return convertView;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the layout only for "0" or "1", so a style "2" catalog never writes this key;
        // getGoodsGroup reads it back on the next visit.
        if ("0".equals(mViewStyleCode) || "1".equals(mViewStyleCode)) {
            FuluSharePreference.putValue(this, "mViewStyleCode" + catalogId, mViewStyleCode);
        }
    }
}
