/*
 * Shows one home-page shelf of goods, taken from a GoodsBean that the caller hands in before the
 * view is built. initView sorts the entries and shows them either in a ListView with
 * Goodshelf9_EntryInfoAdapter or in a GridView with the inner GoodsGridAdapter. Grid taps clear
 * the entry's stored "new" flag and then open the entry in one of several ways: an ARouter path, a
 * React Native screen, a native activity picked from link parameters or catalog id, or a web page.
 * A long press on the "常用" shelf asks for confirmation, deletes the entry on the server and, on
 * success, removes it from the shared list. The adapter and changeConfig use the same
 * SharedPreferences key, so a tapped entry loses its "new" badge on the next redraw.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Goodshelf9_EntryInfoAdapter;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_Home_IsNew_Refresh;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.Optimize16Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.widget.SurplusTimeTextView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HomeSortComparator;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setGoodsGridData must be called before onCreateView, because initView reads mGoodsBean's fields
 * directly as soon as the view is inflated.
 */
public class HomeGoodsGridFragment extends Fragment {
    /**
     * Taken from the host activity in onCreate, so onPause can only run after onCreate has set it.
     */
    private FuluApplication mApplication;
    private View mView;

    /**
     * Pixel width of the default display, filled in onActivityCreated, which runs after
     * onCreateView.
     */
    protected int mScreenWidth = 0;
    private GridView mGoodsGrid = null;
    private GoodsGridAdapter mGoodsAdapter;
    private GoodsBean mGoodsBean;
    /**
     * Used only to re-enable the grid 300 ms after a tap, so the Runnable runs on the looper of
     * the thread that created the fragment.
     */
    private Handler mHandler = new Handler();
    private GoodsGridRefreshNewCallback mRefreshNewCallback;
    /**
     * Prefix of the preference key for "new" badges; the key is GOODS_FLAG + shelf id + "_" +
     * entryId, so shelf id "3" with entry "12" gives "GOODS_FLAG3_12".
     */
    public static final String GOODS_FLAG = "GOODS_FLAG";

    @Override
    public void onPause() {
        super.onPause();
        // Clears the application-wide isRun flag whenever this fragment pauses; nothing in this
        // fragment sets it back.
        mApplication.isRun = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the app's Application class to be FuluApplication, or a
        // ClassCastException is thrown here.
        mApplication = (FuluApplication) getActivity().getApplication();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the root element are not resolved
        // against the container.
        mView = inflater.inflate(R.layout.frag_home_goods_grid, null);
        // initView runs every time the view is recreated, but the adapters are fields, so an
        // adapter built earlier is reused and attached to the new views.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Used instead of the grid when the shelf has list layout (entryTypeCode "0" and templateCode
     * "2").
     */
    ListView listview;
    Goodshelf9_EntryInfoAdapter entryInfoAdapter;

    /**
     * Chooses list or grid layout and wires up its adapter; in grid mode it also sets up the tap
     * and long-press handlers.
     */
    private void initView() {
        // A null entry list neither sorts nor shows the empty layout; an empty list shows
        // no_record_layout.
        if (mGoodsBean != null && mGoodsBean.entryInfo != null) {
            if (mGoodsBean.entryInfo.size() > 0) {
                // Sorts in place, and the adapters keep this same list object, so they display the
                // sorted order and see later removals.
                Collections.sort(mGoodsBean.entryInfo, new HomeSortComparator());
            } else {
                //无记录
                mView.findViewById(R.id.no_record_layout).setVisibility(View.VISIBLE);
            }
        }

        listview = (ListView) mView.findViewById(R.id.listview);
        mGoodsGrid = (GridView) mView.findViewById(R.id.home_goods_grid);

        // Both codes must be non-null here; any other combination, including a list-layout type
        // with a different template, falls back to the grid.
        if(mGoodsBean.entryTypeCode.equals("0") && mGoodsBean.templateCode.equals("2")){

            listview.setVisibility(View.VISIBLE);
            mGoodsGrid.setVisibility(View.GONE);

            if(entryInfoAdapter == null){
                entryInfoAdapter = new Goodshelf9_EntryInfoAdapter(getActivity(), mGoodsBean.entryInfo);
            }
            listview.setAdapter(entryInfoAdapter);
        }else{

            listview.setVisibility(View.GONE);
            mGoodsGrid.setVisibility(View.VISIBLE);

            // The grid adapter keeps a reference to mGoodsBean.entryInfo, so removing an item in
            // the delete callback only needs notifyDataSetChanged.
            if (mGoodsAdapter == null) {
                mGoodsAdapter = new GoodsGridAdapter(getActivity(), mGoodsBean.entryInfo);
            }
            mGoodsGrid.setAdapter(mGoodsAdapter);
            mGoodsGrid.setOnItemClickListener(catalogItemListener);
            // Long-press deletion exists only in grid mode, and only for the shelf named "常用".
            mGoodsGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Returning false leaves the long press unconsumed, so other shelves behave as
                    // if no long-click handler were set.
                    if (mGoodsBean != null && !mGoodsBean.name.equals("常用")) return false;
                    if (mGoodsBean != null && mGoodsBean.entryInfo != null) {
                        // The position is final so the async delete callback can remove the same
                        // index once the server confirms.
                        final GoodsBean.EntryInfo entryInfo = mGoodsBean.entryInfo.get(position);
                        CommDialogManager mCommDialogManager = new CommDialogManager();
                        CommDialogManager.CommDialogProperty commDialogProperty = mCommDialogManager.new CommDialogProperty();
                        commDialogProperty.isMsgAlignCenter = true;

                        // The confirm button's listener starts the server delete; cancel just
                        // closes the dialog with no request.
                        CommDialogManager.showCommDialog(getActivity(), "删除常用商品", "确定", "取消", "确定删除常用商品“" + entryInfo.entryName + "”？", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the delete by entryId; the callback receives the response
                                // body as Base64 text.
                                Optimize16Manager.commonUseDel(getActivity(), entryInfo.entryId, new AsyncTaskCommManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // An empty response shows the "请求失败" toast and leaves the
                                        // list unchanged.
                                        if (TextUtils.isEmpty(result)) {
                                            CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                                            return;
                                        }
                                        // The response is Base64-decoded into a JSON string
                                        // (platform default charset) before Gson parses it into
                                        // CommonResponse.
                                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                        Log.i("fulu", "responseJson:" + responseJson);
                                        Gson gson = new Gson();
                                        CommonResponse response = gson.fromJson(responseJson, CommonResponse.class);
                                        // Only code "10000" counts as success; any other code, or
                                        // a null response, changes nothing and shows no message.
                                        if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                                            // Removes from the list shared by the bean and the
                                            // adapter, then redraws the grid from it.
                                            mGoodsBean.entryInfo.remove(position);
                                            mGoodsAdapter.notifyDataSetChanged();
                                            // Keeps the empty-state layout in step with the list
                                            // after the removal.
                                            if (mGoodsBean.entryInfo.size() > 0) {
                                                mView.findViewById(R.id.no_record_layout).setVisibility(View.GONE);
                                            } else {
                                                //无记录
                                                mView.findViewById(R.id.no_record_layout).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    // On network failure the list and the screen stay as they
                                    // were.
                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }, commDialogProperty);
                        // Consuming the long press stops the grid from also delivering a normal
                        // click for the same touch.
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Resolves where a tapped grid entry should go, in priority order: router URL, the
     * catalog-specific screens, then a class name from the link or from catalog and typeCode
     * rules.
     */
    private AdapterView.OnItemClickListener catalogItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
            // pos must be inside entryInfo's range; a null entry at that index ignores the tap.
            if (mGoodsBean != null && mGoodsBean.entryInfo != null && mGoodsBean.entryInfo.get(pos) != null) {
                // Disabling the grid for 300 ms stops a quick double tap from launching the target
                // twice.
                mGoodsGrid.setEnabled(false);
                // The badge is cleared before navigating, so it is already gone when the user
                // comes back.
                changeConfig(pos);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsGrid.setEnabled(true);
                    }
                }, 300);
                GoodsBean.EntryInfo entryInfo = mGoodsBean.entryInfo.get(pos);
                Log.i("==EntryInfo==", "EntryInfo信息:" + entryInfo.toString());
                //==========================ARouter===========================
                if (!TextUtils.isEmpty(entryInfo.canUseRouter) && entryInfo.canUseRouter.equals("1")) {
                    ARouter.getInstance().build(Uri.parse(entryInfo.androidRouterUrl)).navigation();
                } else {
                    // Link parameters come first; if parsing returns null, a map is built from the
                    // entry's cid and gid, and it has no className, url or goodsName keys.
                    Map<String, String> map = Util.linkToParam(entryInfo.link);

                    if (map == null) {
                        map = new HashMap<>();
                        map.put("catalogId", entryInfo.cid);
                        map.put("goodsId", entryInfo.gid);
                    }

                    // The two catalog ids depend on whether the build is the alpha version;
                    // because the literal's equals is called, a null catalogId never matches and
                    // falls through.
                    String mobileCodeCatalogIdOne = Config.curVersion == Config.IS_ALPHA ? "5" : "7";
                    String mobileCodeCatalogIdTwo = Config.curVersion == Config.IS_ALPHA ? "6" : "8";
                    if (mobileCodeCatalogIdOne.equals(map.get("catalogId"))) {//宽带
                        Bundle bundle = new Bundle();
                        // The first array element, "0" or "1", tells the React screen which of the
                        // two catalogs was tapped; the second is the current city code, or "010"
                        // when no city is selected.
                        bundle.putStringArray("code", new String[]{"0", (CitySelectManager.curruntCity == null) ? "010" : CitySelectManager.curruntCity.code});
                        ReactManager.startActivity(getActivity(), "BroadbandReactNativeActivity", bundle);
                    } else if (mobileCodeCatalogIdTwo.equals(map.get("catalogId"))) {//宽带
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("code", new String[]{"1", (CitySelectManager.curruntCity == null) ? "010" : CitySelectManager.curruntCity.code});
                        ReactManager.startActivity(getActivity(), "BroadbandReactNativeActivity", bundle);
                    } else if(CatalogId.CATALOG_ID_GUHUA.equals(map.get("catalogId"))){
                        Intent intent = new Intent(getActivity(), GoodShelf3_PhoneBroadActivity.class);
                        intent.putExtra("catalogId", map.get("catalogId"));
                        HomeGoodsGridFragment.this.startActivity(intent);
                    } else if(CatalogId.CATALOG_ID_KUAIDAI.equals(map.get("catalogId"))){
                        Intent intent = new Intent(getActivity(), GoodShelf3_PhoneBroadActivity.class);
                        intent.putExtra("catalogId", map.get("catalogId"));
                        HomeGoodsGridFragment.this.startActivity(intent);
                    }  else {
                        //默认Activity
                        String activityName = map.get("className");

                        Intent intent = new Intent();
                        if (TextUtils.isEmpty(activityName)) {
                            // Any of these catalog ids opens the goods detail screen.
                            if (CatalogId.CATALOG_ID_SHIPIN_HUIYUAN.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_LIPINGKA.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_WANGYU.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_YEYOU.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_ANDROID_SHOUYOU.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_WANGYOU_CONGZHI.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_QQ_CONGZHI.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_IOS_SHOUYOU.equals(map.get("catalogId"))) {//商品详情
                                activityName = "GoodShelf3_GoodDetailActivity";
                            } else if (CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(map.get("catalogId"))
                                    || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(map.get("catalogId"))) {//话费流量
                                activityName = "GoodShelf3_TelFareActivity";
                            } else {
                                // For other catalogs, typeCode "2" opens goods detail, and
                                // typeCode "4" opens the url in MobileWebActivity when the link
                                // has one.
                                if (!TextUtils.isEmpty(entryInfo.typeCode) && "2".equals(entryInfo.typeCode)) {//商品
                                    activityName = "GoodShelf3_GoodDetailActivity";
                                }
                                if (!TextUtils.isEmpty(entryInfo.typeCode) && "4".equals(entryInfo.typeCode)) {//外链
                                    if (map.get("url") != null) {
                                        Intent intent1 = new Intent(getActivity(), MobileWebActivity.class);
                                        intent1.putExtra("link", map.get("url"));
                                        intent1.putExtra("contentTitle", entryInfo.entryName);
                                        HomeGoodsGridFragment.this.startActivity(intent1);
                                        // Returns early because the web page has been started, and
                                        // the class-name intent below must not also start.
                                        return;
                                    }
                                }
                            }
                        }
                        // activityName is resolved inside the "com.belredex.app.android.ui"
                        // package. If nothing set it, the name ends in "null", the start below
                        // throws, and the "配置错误" toast is shown.
                        intent.setClassName(HomeGoodsGridFragment.this.getActivity().getPackageName(), "com.belredex.app.android.ui." + activityName);

                        // Extras are added only when non-empty, so the target screen sees a
                        // missing extra rather than an empty string.
                        if (!TextUtils.isEmpty(map.get("goodsId")))
                            intent.putExtra("goodsId", map.get("goodsId"));
                        if (!TextUtils.isEmpty(map.get("goodsName")))
                            intent.putExtra("goodsName", map.get("goodsName"));
                        if (!TextUtils.isEmpty(map.get("catalogId")))
                            intent.putExtra("catalogId", map.get("catalogId"));
                        if (!TextUtils.isEmpty(entryInfo.typeCode))
                            intent.putExtra("typeCode", entryInfo.typeCode);
                        if (!TextUtils.isEmpty(entryInfo.entryName))
                            intent.putExtra("entryName", entryInfo.entryName);
                        if (!TextUtils.isEmpty(entryInfo.entryId))
                            intent.putExtra("entryId", entryInfo.entryId);

                        if (!TextUtils.isEmpty(map.get("supplyId")))
                            intent.putExtra("supplyId", map.get("supplyId"));
                        // The two skin catalogs always open Props1_BuySkinActivity, replacing
                        // whatever class was chosen above, including one named in the link.
                        if (CatalogId.CATALOG_ID_DJ_QQ_SKIN.equals(map.get("catalogId")) || CatalogId.CATALOG_ID_DJ_WX_SKIN.equals(map.get("catalogId"))) {
                            intent.setClassName(HomeGoodsGridFragment.this.getActivity().getPackageName(), "com.belredex.app.android.ui.Props1_BuySkinActivity");
                        }
                        // A class name that does not resolve to an activity in the app package
                        // ends here, with the "配置错误" toast.
                        try {
                            HomeGoodsGridFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "配置错误");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps a reference to the caller's bean with no copy, so the sort and removals here also
     * change the caller's lists.
     */
    public void setGoodsGridData(GoodsBean data) {
        mGoodsBean = data;
    }

    /**
     * Runs only for entries whose newFlagCode is "1": it stores "0" under that entry's key,
     * redraws the grid, and posts EventBus_Home_IsNew_Refresh so subscribers can refresh their own
     * badges.
     */
    private void changeConfig(int pos) {
        if (mGoodsBean != null && mGoodsBean.entryInfo != null) {
            // pos comes from the click handler, which has already checked that the entry exists.
            GoodsBean.EntryInfo info = mGoodsBean.entryInfo.get(pos);
            if ("1".equals(info.newFlagCode)) {
                //点击之后new消失
                String key = GOODS_FLAG + mGoodsBean.id + "_" + info.entryId;
                FuluSharePreference.putValue(getContext(), key, "0");
                mGoodsAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBus_Home_IsNew_Refresh());
            }
        }
    }


    /**
     * Stores the callback; the fragment keeps it only as a field.
     */
    public void setRefreshNewCallback(GoodsGridRefreshNewCallback refreshNewCallback) {
        this.mRefreshNewCallback = refreshNewCallback;
    }

    /**
     * Grid adapter over the same entry list as mGoodsBean; it also reads mGoodsBean.id from the
     * fragment to build the badge key.
     */
    public class GoodsGridAdapter extends BaseAdapter {
        private Context mContext;

        private List<GoodsBean.EntryInfo> mEntryInfo;

        public GoodsGridAdapter(Context context, List<GoodsBean.EntryInfo> entryInfo) {
            this.mContext = context;
            this.mEntryInfo = entryInfo;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid shows nothing instead of throwing.
            return (mEntryInfo != null) ? mEntryInfo.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the entry; callers look entries up in
            // mGoodsBean.entryInfo themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and their child views cached in a ViewHolder; recycled
            // rows reuse it through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_grid, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.grid_item_title);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
                viewHolder.red = (ImageView) convertView.findViewById(R.id.grid_item_new);
                viewHolder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
                viewHolder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);
                viewHolder.tv_time = (SurplusTimeTextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
                // The timer view's tag is set only when the row is first inflated, so a recycled
                // row keeps the position it was created for.
                viewHolder.tv_time.setTag(position);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mEntryInfo != null) {
                GoodsBean.EntryInfo info = mEntryInfo.get(position);
                viewHolder.title.setText(info.entryName);
                GlideUtil.displayImage(getContext(), info.iconUrl, viewHolder.icon, R.drawable.accountbox_default_header);

                // The "new" badge shows only while newFlagCode is "1" and no "0" has been stored
                // for the key; the red dot is hidden in every branch.
                if ("1".equals(info.newFlagCode)) {
                    String key = GOODS_FLAG + mGoodsBean.id + "_" + info.entryId;
                    // The default "" means the entry has never been tapped, which leads to the
                    // branch that shows the badge.
                    String flagStatus = FuluSharePreference.getStringValue(getContext(), key, "");


                    if ("0".equals(flagStatus)) {
                        viewHolder.red.setVisibility(View.GONE);
                        viewHolder.iv_new.setVisibility(View.GONE);
                    } else {
                        viewHolder.red.setVisibility(View.GONE);
                        viewHolder.iv_new.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.red.setVisibility(View.GONE);
                    viewHolder.iv_new.setVisibility(View.GONE);
                }

                // The label view is shown only when the entry has label text and is hidden
                // otherwise, so recycled rows don't keep an old label.
                if (!TextUtils.isEmpty(info.label)) {
                    viewHolder.tv_lable.setVisibility(View.VISIBLE);
                    viewHolder.tv_lable.setText(info.label);
                } else {
                    viewHolder.tv_lable.setVisibility(View.GONE);
                }

                // The timer needs specialStatus and both times; if any is empty, the timer view is
                // hidden.
                if (!TextUtils.isEmpty(info.specialStatus) && !TextUtils.isEmpty(info.startSpecialTime)
                        && !TextUtils.isEmpty(info.endSpecialTime)) {
                    viewHolder.tv_time.setVisibility(View.VISIBLE);

                    // The status is recomputed from the clock on every bind, replacing the server
                    // value, and the end check runs second so it wins: start 10:00, end 12:00, now
                    // 13:00 sets "1" and then "2".
                    if (Util.dateToLong(info.startSpecialTime) < System.currentTimeMillis()) {
                        info.specialStatus = "1";
                    }
                    if (Util.dateToLong(info.endSpecialTime) < System.currentTimeMillis()) {
                        info.specialStatus = "2";
                    }
                    // A status other than "0", "1" or "2" (possible only before the start time)
                    // leaves the text and colours that the recycled view already had.
                    switch (info.specialStatus) {
                        case "0":
                            viewHolder.tv_time.setVisibility(View.VISIBLE);
                            // Not started yet: shows the start time as HH:mm followed by "开启".
                            viewHolder.tv_time.setText(Util.dateToHHmm(info.startSpecialTime) + "开启");
                            viewHolder.tv_time.setSeconds(Util.dateToLong(info.endSpecialTime));
                            viewHolder.tv_time.setTextColor(Color.parseColor("#ff6000"));
                            viewHolder.tv_time.setTextSize(11f);
                            viewHolder.tv_time.setBackgroundColor(Color.parseColor("#fff4ed"));
                            break;
                        case "1":
                            // Running: shows the time left until the end, e.g. an end 90 000 ms
                            // away passes 90 000 to msToTime.
                            long mills = Util.dateToLong(info.endSpecialTime) - System.currentTimeMillis();
                            viewHolder.tv_time.setText(Util.msToTime(mills));
                            viewHolder.tv_time.setSeconds(Util.dateToLong(info.endSpecialTime));
                            viewHolder.tv_time.setTextColor(Color.parseColor("#ee2e38"));
                            viewHolder.tv_time.setTextSize(11f);
                            viewHolder.tv_time.setBackgroundColor(Color.parseColor("#ffeeef"));
                            break;

                        // Ended: shows "已结束" with no end time set on the view.
                        case "2":
                            viewHolder.tv_time.setText("已结束");
                            viewHolder.tv_time.setTextColor(Color.parseColor("#b3b3b3"));
                            viewHolder.tv_time.setTextSize(10f);
                            viewHolder.tv_time.setBackgroundColor(Color.parseColor("#f2f2f2"));
                            break;
                        default:
                            break;

                    }

                    // The view gets the status and both times, then its timer restarts on every
                    // bind, including for recycled rows.
                    viewHolder.tv_time.setStatus(info.specialStatus, info.startSpecialTime,
                            info.endSpecialTime);
                    viewHolder.tv_time.startTimer();
                } else {
                    viewHolder.tv_time.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches a row's child views, so each row looks them up only once.
         */
        private class ViewHolder {
            ImageView icon;
            TextView title;
            ImageView red;
            ImageView iv_new;
            SurplusTimeTextView tv_time;
            TextView tv_lable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Package-private callback type with a single no-argument method; an implementation is
     * supplied through setRefreshNewCallback.
     */
    interface GoodsGridRefreshNewCallback {
        void onRefreshNew();
    }

}
