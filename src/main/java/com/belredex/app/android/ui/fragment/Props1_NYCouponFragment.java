/*
 * Loads one goods item's par values from the server, shows them as selectable chips with the
 * matching shop price list, activity badges and remark sections, and runs the purchase checks
 * before opening the order screen. initData fills goodsDetail, then configParValues builds the
 * chips and selects the first one. The first chip, a chip click, the "all" screen result or a
 * typed custom amount each set currentSelectParInfo and currentPayStoreList together with the shop
 * layout. The shop listener indexes currentPayStoreList by the tapped position, so the list and
 * the rendered shops must be replaced at the same time. A buy tap while logged out is stored in
 * buyPosition and replayed when the login event arrives.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.ralrira.library.activity.InputParValueActivity;
import com.ralrira.library.activity.LazyFragment;
import com.ralrira.library.bean.FuluParValueBean;
import com.ralrira.library.bean.FuluTagBean;
import com.ralrira.library.ui.FuluGoodDescView;
import com.ralrira.library.ui.FuluParValueLayout;
import com.ralrira.library.ui.FuluShopViewLayout;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.ralrira.library.ui.webview.ImageWebView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.response.ChildEntryResponse;
import com.belredex.app.android.response.GoodShelf3_CheckBuyCountOfTimeResponse;
import com.belredex.app.android.response.GoodShelf5_PaystoreResponse;
import com.belredex.app.android.response.GoodShelf9_GoodDetailInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GameInfo1_PreviewActivity;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf4_PayStoreInfoActitivty;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;
import com.belredex.app.android.ui.HighBaseActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Lazy-loaded fragment: LazyFragment calls getLayoutId, initView and then initData, which reports
 * the load outcome through the listener it is given.
 */
public class Props1_NYCouponFragment extends LazyFragment {
    /**
     * Request codes let onActivityResult tell the "all par values" screen from the custom amount
     * input screen.
     */
    private static final int REQUEST_CODE_FOR_ALL = 998;
    private static final int REQUEST_CODE_FOR_INPUT = 999;

    private int mNum;
    /**
     * Sent to the par list request and the order screen; when goodsId is empty it is also the id
     * saved in the browse record.
     */
    private String catalogId;
    private String goodsId;
    private String goodsName;
    private ScrollView sv;
    private RelativeLayout goodshelf_patstore_loading;
    private LinearLayout goodshelf_patstore_nodata;
    private LinearLayout llLayout;
    private FuluParValueLayout fpvl;
    private FuluGoodDescView fgdv;
    private FuluShopViewLayout fsvl;
    private LinearLayout llActivity;
    private TextView paystoreShou;
    private TextView paystoreXu;
    private TextView paystoreTao;
    private TextView paystoreRen;
    private TextView paystoreSong;
    private FuluGoodDescView fgdv2;
    /**
     * Chip beans built from goodsDetail.parvalueList in the same order, so index 0 here matches
     * index 0 there; lookups search it by string id or by display name.
     */
    private List<FuluParValueBean> data1 = new ArrayList<>();
    /**
     * Null until initData succeeds with a non-null data object; every par lookup reads
     * parvalueList from it.
     */
    private GoodShelf9_GoodDetailInfoResponse.GoodShelf3_GoodDetailInfoData goodsDetail;
    /**
     * Par entry handed to the order screen; for a typed custom amount it is built locally instead
     * of taken from parvalueList.
     */
    private GoodShelf_ParvalueInfo currentSelectParInfo;
    private GoodShelf_PaystoreInfo paystoreInfo;
    /**
     * Shops currently rendered by fsvl; the shop listener uses positions into this list, so it is
     * always assigned alongside fsvl.setShops.
     */
    private List<GoodShelf_PaystoreInfo> currentPayStoreList = new ArrayList<GoodShelf_PaystoreInfo>();
    private ImageWebView webView;
    private View v20;
    /**
     * The Bundle keys here must match the ones read in onCreate; entry must be non-null because
     * its name becomes goodsName.
     */
    public static Props1_NYCouponFragment newInstance(int num, String catalogId, String goodsId, ChildEntryResponse.Entry entry){
        Props1_NYCouponFragment fragment = new Props1_NYCouponFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("catalogId", catalogId);
        args.putString("goodsId", goodsId);
        args.putString("goodsName",entry.name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields fall back to 1 and "0" so later string comparisons and
        // requests still get a value.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        catalogId = getArguments() != null ? getArguments().getString("catalogId") : "0";
        goodsId = getArguments() != null ? getArguments().getString("goodsId") : "0";
        goodsName = getArguments()!= null ? getArguments().getString("goodsName") : "0";

        // Registers for onEventMainThread; the matching unregister is in onDestroy, so the
        // fragment receives login events for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Records a browse of the goods or of the catalog: with goodsId "12" the call is ("2",
        // "12"); with an empty goodsId and catalogId "7" it is ("1", "7").
        Live1Manager.saveBrowseRecord(getContext(), TextUtils.isEmpty(goodsId)  ? "1" : "2", TextUtils.isEmpty(goodsId)  ? catalogId : goodsId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_fragment_coupon;
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public void initView(View view) {
        llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);//整体
        sv = (ScrollView) view.findViewById(R.id.sv);
        goodshelf_patstore_loading = (RelativeLayout) view.findViewById(R.id.goodshelf_patstore_loading);
        goodshelf_patstore_nodata = (LinearLayout) view.findViewById(R.id.goodshelf_patstore_nodata);
        // Adds the over-scroll bounce effect to the scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv);

        fpvl = (FuluParValueLayout) view.findViewById(R.id.fpvl);
        fgdv = (FuluGoodDescView) view.findViewById(R.id.fgdv);
        fgdv2 = (FuluGoodDescView) view.findViewById(R.id.fgdv2);
        fsvl = (FuluShopViewLayout) view.findViewById(R.id.fsvl);

        llActivity = (LinearLayout) view.findViewById(R.id.ll_activity);//活动
        paystoreTao = (TextView) view.findViewById(R.id.paystore_tao);
        paystoreShou = (TextView) view.findViewById(R.id.paystore_shou);
        paystoreRen = (TextView) view.findViewById(R.id.paystore_ren);
        paystoreXu = (TextView) view.findViewById(R.id.paystore_xu);
        paystoreSong = (TextView) view.findViewById(R.id.paystore_song);
        webView = (ImageWebView) view.findViewById(R.id.webview);
        v20 = view.findViewById(R.id.v20);
        // Images tapped inside the HTML description are turned into ImageItem objects with an
        // empty name and the URL as path, then opened in the preview screen at the tapped index.
        webView.setCallback(new ImageWebView.Callback() {
            @Override
            public void openImages(int position, String[] images) {
                ArrayList<ImageItem> images1 = new ArrayList<>();
                for (String img : images) {
                    ImageItem item = new ImageItem();
                    item.name = "";
                    item.path = img;
                    images1.add(item);
                }
                Intent i = new Intent(getActivity(), GameInfo1_PreviewActivity.class);
                i.putExtra("extra_image_type", "rn_all_photo");
                i.putExtra("extra_image_items", (Serializable) images1);
                i.putExtra("selected_image_position", position);
                startActivity(i);
            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {
        // Requests the par value list for this catalog and goods, then maps the outcome to a load
        // state: E200 when the detail has a non-empty parvalueList, E300 for a non-success code,
        // empty data or no par values, E400 when parsing or rendering throws, and E500 when the
        // request itself fails.
        GoodShelf3Manager.getParListV9(getContext(), null, false, catalogId, goodsId,"0", "", "", null, new com.belredex.app.android.manager.AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                try{
                    GoodShelf9_GoodDetailInfoResponse response = (GoodShelf9_GoodDetailInfoResponse) baseRespnse;
                    // Only the code "10000" counts as success; any other code ends in E300 and
                    // shows the server's msg as a toast.
                    if("10000".equals(response.code)){
                        if(response.data != null){
                            goodsDetail = response.data.goodsDetail;
                            // Rendering runs before the load state is reported, so any exception
                            // thrown while building the chips or badges is caught below and
                            // reported as E400.
                            configParValues();
                            showActivity();
                            if(goodsDetail != null){
                                if(goodsDetail.parvalueList != null && !goodsDetail.parvalueList.isEmpty()){
                                    loadCompletedListener.finish(HttpState.E200);
                                }else{
                                    loadCompletedListener.finish(HttpState.E300);
                                }
                            }else{
                                loadCompletedListener.finish(HttpState.E300);
                            }
                        }else{
                            loadCompletedListener.finish(HttpState.E300);
                        }
                    }else{
                        loadCompletedListener.finish(HttpState.E300);
                        CommToast.showToast(getActivity(),response.msg);
                    }
                }catch (Exception e){
                    // Catches everything from the cast through rendering, such as a par entry
                    // whose tags list is null, and only logs the message.
                    loadCompletedListener.finish(HttpState.E400);
                    Log.e("fulu_props","" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                loadCompletedListener.finish(HttpState.E500);
            }
        });
    }

    /**
     * 活动icon显示
     */
    private void showActivity() {
        // Shows a badge for each activity by templateCode: "1", "3", "4", "5" and "9" each map to
        // one text view, other codes and empty names are skipped. Example: templateCode "4" with
        // name "X" sets paystoreRen to "X" and makes it visible. The container becomes visible
        // whenever the list is non-empty, even if no badge matched.
        if (goodsDetail.activityList == null || goodsDetail.activityList.isEmpty()) {
            return;
        }
        for (int i = 0; i < goodsDetail.activityList.size(); i++) {
            String str = goodsDetail.activityList.get(i).name;
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            switch (goodsDetail.activityList.get(i).templateCode) {
                case "1":
                    paystoreShou.setText(str);
                    paystoreShou.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    paystoreXu.setText(str);
                    paystoreXu.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    paystoreRen.setText(str);
                    paystoreRen.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    paystoreTao.setText(str);
                    paystoreTao.setVisibility(View.VISIBLE);
                    break;
                case "9":
                    paystoreSong.setText(str);
                    paystoreSong.setVisibility(View.VISIBLE);
                    break;
            }
        }
        llActivity.setVisibility(View.VISIBLE);
    }


    /**
     * Converts parvalueList into chip beans, wires the chip click handler, selects the first chip
     * with its shops and fills the remark sections; nothing is rendered when goodsDetail is null
     * or yields no chips.
     */
    private void configParValues() {
        if(goodsDetail == null){
            return;
        }
        // The custom amount chip is switched on only for status "1" and is never switched off
        // here.
        if("1".equals(goodsDetail.customParStatusCode)){//支持自定义面值
            fpvl.setSupportCustomParValue(true);
        }
        // Cleared so a repeated call does not append the same par values twice.
        data1.clear();
        for (GoodShelf_ParvalueInfo par : goodsDetail.parvalueList) {
            FuluParValueBean bean = new FuluParValueBean();
            bean.name = par.name;
            bean.discount = par.discount;
            bean.amount = par.amount;
            // The numeric id is stored as a string; every later match compares against entity.id +
            // "".
            bean.id = par.id + "";
            bean.discount = par.discount;
            bean.isHot = "1".equals(par.isHot);
            bean.isNoSupply = par.isNoSupply;
            List<FuluTagBean> tags = new ArrayList<FuluTagBean>();
            for (GoodShelf_PaystoreTag tagBean : par.tags) {
                FuluTagBean tag = new FuluTagBean(tagBean.name, tagBean.color);
                tags.add(tag);
            }
            bean.tags = tags;
            // hasEvent "y" turns on the showHui marker for the chip.
            if("y".equals(par.hasEvent)){
                bean.showHui = true;
            }
            data1.add(bean);
        }
        if (!data1.isEmpty()) {
            fpvl.setParValueList(data1);
            fpvl.setOnItemClickListener(new FuluParValueLayout.OnItemClickListener() {
                @Override
                public void onClick(FuluParValueBean bean, FuluParValueLayout.TYPE type) {
                    // Each click first restores the shop list and hides the no-data panel, undoing
                    // any earlier no-supply state before the branch decides what to show.
                    fsvl.setVisibility(View.VISIBLE);
                    goodshelf_patstore_nodata.setVisibility(View.GONE);
                    // The result of the "all" screen comes back under REQUEST_CODE_FOR_ALL and is
                    // handled by searchShopByLocal.
                    if (FuluParValueLayout.TYPE.ALL.equals(type)) {//更多
                        Intent intent = new Intent(getContext(), Goodshelf3_MoreParActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("goodsName", goodsName);
                        startActivityForResult(intent, REQUEST_CODE_FOR_ALL);
                    } else if (FuluParValueLayout.TYPE.EDIT.equals(type)) {//自定义面值
                        // The typed amount comes back under REQUEST_CODE_FOR_INPUT and is handled
                        // by searchShopByLocalOrServer.
                        Intent intent = new Intent(getContext(), InputParValueActivity.class);
                        if (goodsDetail != null) {
                            intent.putExtra("maxAmount", Integer.valueOf(goodsDetail.maxAmount));//设置当前商家支持的最大面值
                            intent.putExtra("customParTip", goodsDetail.customParTip);//设置充值界面顶部提醒文本
                        }
                        startActivityForResult(intent, REQUEST_CODE_FOR_INPUT);
                        getActivity().overridePendingTransition(R.anim.fulu_fade_in, R.anim.fulu_fade_out);

                    } else if (FuluParValueLayout.TYPE.NORMAL.equals(type)) {
                        // Finds the parvalueList entry with the chip's id, makes it the selection
                        // and renders its priceList; a chip with an empty id changes nothing.
                        if (bean != null && !TextUtils.isEmpty(bean.id)) {
                            for (GoodShelf_ParvalueInfo entity : goodsDetail.parvalueList) {
                                if (entity != null && bean.id.equals(entity.id + "")) {
                                    currentSelectParInfo = entity;
                                    currentPayStoreList = entity.priceList;
                                    // fsvl takes the shop list as a JSON string, so the price list
                                    // is serialized with Gson on each selection.
                                    fsvl.setShops(new Gson().toJson(entity.priceList), listener);
                                    break;
                                }
                            }
                        }
                    } else if (FuluParValueLayout.TYPE.NO_SUPPLY.equals(type)) {
                        // A no-supply chip hides the shops and shows the no-data panel instead of
                        // loading any price list.
                        fsvl.setVisibility(View.GONE);
                        goodshelf_patstore_nodata.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The first chip is always marked current, but its shops are shown only when the first
            // par entry has a non-null priceList.
            fpvl.setCurrentData(data1.get(0));

            if(goodsDetail != null && goodsDetail.parvalueList != null && !goodsDetail.parvalueList.isEmpty()
                    && goodsDetail.parvalueList.get(0).priceList != null){
                currentSelectParInfo = goodsDetail.parvalueList.get(0);
                currentPayStoreList = goodsDetail.parvalueList.get(0).priceList;
                fsvl.setShops(new Gson().toJson(goodsDetail.parvalueList.get(0).priceList), listener);
                // The first par being out of supply gives the same view as clicking a no-supply
                // chip.
                if (data1.get(0).isNoSupply) {
                    fsvl.setVisibility(View.GONE);
                    goodshelf_patstore_nodata.setVisibility(View.VISIBLE);
                }
            }
            fgdv.setTopLineVisible(true);
            // Each remark block is shown only when its text is non-blank after trimming;
            // HypertextUtil renders remarks into the tip text view.
            if(goodsDetail != null && !TextUtils.isEmpty(goodsDetail.remarks)
                    && !TextUtils.isEmpty(goodsDetail.remarks.trim())){
                fgdv.setVisibility(View.VISIBLE);
                HypertextUtil.comeOn(getActivity(),fgdv.getTipTextView(),goodsDetail.remarks);
            }else{
                fgdv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(goodsDetail.remarks1) && !TextUtils.isEmpty(goodsDetail.remarks1.trim())){
                HypertextUtil.comeOn(getActivity(),fgdv2.getTipTextView(),goodsDetail.remarks1);
                fgdv2.setVisibility(View.VISIBLE);
            }else{
                fgdv2.setVisibility(View.GONE);
            }
            // remarks2 is HTML loaded into the web view, with the v20 view shown or hidden
            // together with it.
            if(!TextUtils.isEmpty(goodsDetail.remarks2) && !TextUtils.isEmpty(goodsDetail.remarks2.trim())){
                webView.setVisibility(View.VISIBLE);
                v20.setVisibility(View.VISIBLE);
                webView.loadData(goodsDetail.remarks2,"text/html; charset=utf-8","utf-8");
            }else{
                webView.setVisibility(View.GONE);
                v20.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shop callbacks receive a position into currentPayStoreList; itemClick and buyClick ignore
     * positions outside the list.
     */
    private FuluShopViewLayout.OnItemClickListener listener = new FuluShopViewLayout.OnItemClickListener() {
        @Override
        public void itemClick(int position) {
            if (currentPayStoreList.size() > position) {
                Intent intent = new Intent(getActivity(), GoodShelf4_PayStoreInfoActitivty.class);
                intent.putExtra("paystoreInfo", currentPayStoreList.get(position));
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void buyClick(int position) {
            // When not logged in, the tapped position is kept and the login screen opened with the
            // "nycouponfragment" tag, so onEventMainThread can repeat this call after login.
            if (!FuluSdkManager.isFuluLogin(getActivity())) {
                buyPosition = position;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", "nycouponfragment");
                startActivity(intent);
            } else {
                Log.i("fulu", "onClick");
                if (currentPayStoreList.size() > position) {
                    // The chosen store is kept in a field because the nested callbacks below read
                    // it after this method has returned.
                    paystoreInfo = currentPayStoreList.get(position);
                    ((HighBaseActivity) getActivity()).showHuluwaProgress("");
                    // Checks the login token first; "true" continues the purchase and any other
                    // result only hides the progress indicator.
                    FuluSdkManager.checkLoginToken(getActivity(), new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            if ("true".equals(result)) {
                                // Stores with interfaceCode "10000" need checkTaoBaoCooie to pass;
                                // otherwise a dialog offers a new login, and each of its buttons
                                // and its dismissal hide the progress indicator.
                                if ("10000".equals(paystoreInfo.interfaceCode) && !FuluSdkManager.checkTaoBaoCooie()) { //需要重新授权
                                    ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                    TmallTipDialog.showDialog(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            // Config.useFuluSDK decides which "from" tag the login
                                            // screen gets.
                                            if (Config.useFuluSDK) {
                                                intent.putExtra("from", "taobaologin");
                                            } else {
                                                intent.putExtra("from", "");
                                            }
                                            getActivity().startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                        }
                                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                        }
                                    });
                                } else {
                                    // Checks the purchase count for this store; the reply is
                                    // Base64-encoded JSON, decoded and parsed into the count
                                    // response.
                                    GoodShelf3Manager.checkBuyCountOfTime(paystoreInfo.id + "", new com.belredex.app.android.manager.AsyncTaskCommManager.CallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (TextUtils.isEmpty(result)) {
                                                CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                            } else {
                                                String decode = new String(Base64.decode(result, Base64.DEFAULT));
                                                Log.i("test", "string:" + decode);
                                                if (!TextUtils.isEmpty(decode)) {
                                                    GoodShelf3_CheckBuyCountOfTimeResponse response1 = new Gson().fromJson(decode, GoodShelf3_CheckBuyCountOfTimeResponse.class);
                                                    if (response1 != null && response1.data != null) {
                                                        // Code "1" blocks the purchase and shows codeMsg in
                                                        // a dialog; any other code continues to the order
                                                        // screen.
                                                        if ("1".equals(response1.data.code)) {
                                                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                                            CommDialogManager.showCommDialog(getActivity(), null, "知道了", "", response1.data.codeMsg, null, null);
                                                        } else {
                                                            // Remembers the chosen par id under a key of goods
                                                            // id plus member id; custom amounts have id 0 and
                                                            // are not remembered.
                                                            if(currentSelectParInfo.id != 0){
                                                                FuluSharePreference.putValue(getActivity(), "SP_SELECTED_PAR_VALUE_"+goodsId+"_"+LoginUtil.getMid(getActivity()), ""+currentSelectParInfo.id);
                                                            }

                                                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                                            // The order screen gets the chosen store, the goods
                                                            // and catalog ids, an empty account and the selected
                                                            // par entry.
                                                            Intent intent = new Intent(getActivity(), GoodShelf3_FillinOrderActivity.class);
                                                            intent.putExtra("payStoreInfo", paystoreInfo);
                                                            intent.putExtra("goodsId", goodsId);
                                                            intent.putExtra("account", "");
                                                            intent.putExtra("parInfo", currentSelectParInfo);
                                                            intent.putExtra("catalogId", catalogId);
                                                            Log.i("test", "paystoreInfo:" + paystoreInfo.toString() + " goodsId:" + goodsId + " account:" + "account");
                                                            Log.i("test", "currentSelectParInfo:" + currentSelectParInfo.toString());
                                                            startActivityForResult(intent, 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                                            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                                        }
                                    });
                                }
                            } else {
                                ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                            }
                        }

                        @Override
                        public void onFailure() {
                            ((HighBaseActivity) getActivity()).hideHuluwaProgress();
                            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                        }
                    });
                }
            }
        }

        @Override
        public void weihuClick(int position) {
            // Stores under maintenance only show a notice dialog.
            CommDialogManager.showCommDialog(getActivity(), null, "确认", "", "该货品渠道维护中，请稍后再试", null, null);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The custom amount screen must return RESULT_OK with an "amount" above 0; a missing extra
        // reads as 0 and is ignored.
        if (requestCode == REQUEST_CODE_FOR_INPUT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int amount = data.getIntExtra("amount", 0);
                    if (amount > 0) {
                        searchShopByLocalOrServer(amount);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_FOR_ALL) {
            // The "all" screen signals a choice with result code 11 and a serializable "parInfo"
            // extra.
            if (resultCode == 11) {
                if (data != null) {
                    GoodShelf_ParvalueInfo parInfo = (GoodShelf_ParvalueInfo) data.getSerializableExtra("parInfo");
                    if (parInfo != null) {
                        searchShopByLocal(parInfo);
                    }
                }
            }
        }
    }

    /**
     * Selects a par value picked on the "all" screen: an existing chip with the same id is made
     * current along with its shops; otherwise a new bean is shown as current without being added
     * to data1.
     */
    private void searchShopByLocal(GoodShelf_ParvalueInfo parInfo) {
        Log.i("fulu_props", "amount: " + parInfo.amount + ", name: " + parInfo.name + ", id: " + parInfo.id);
        boolean isExist = false;
        if (data1 != null) {
            for (FuluParValueBean bean : data1) {
                // Matching is by id only, comparing the chip's string id with the par's numeric id
                // turned into a string.
                if (!TextUtils.isEmpty(bean.id) && bean.id.equals(String.valueOf(parInfo.id))) {//如果数据列表中已经存在
                    isExist = true;
                    fpvl.setCurrentData(bean);
                    if(goodsDetail != null && goodsDetail.parvalueList != null && !goodsDetail.parvalueList.isEmpty()){
                        for (GoodShelf_ParvalueInfo entity : goodsDetail.parvalueList) {
                            if (bean.id.equals(entity.id + "")) {
                                currentSelectParInfo = entity;
                                currentPayStoreList = entity.priceList;
                                fsvl.setShops(new Gson().toJson(entity.priceList), listener);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        if (!isExist) {//如果数据列表中不存在，就新建一条设为当前面值
            FuluParValueBean bean = new FuluParValueBean();
            bean.name = parInfo.name;
            bean.discount = parInfo.discount;
            bean.amount = parInfo.amount;
            bean.id = parInfo.id + "";
            bean.discount = parInfo.discount;
            bean.isHot = "1".equals(parInfo.isHot);
            bean.isNoSupply = parInfo.isNoSupply;
            List<FuluTagBean> tags = new ArrayList<FuluTagBean>();
            for (GoodShelf_PaystoreTag tagBean : parInfo.tags) {
                FuluTagBean tag = new FuluTagBean(tagBean.name, tagBean.color);
                tags.add(tag);
            }
            bean.tags = tags;

            // Besides hasEvent "y", the marker is also turned on when Config.getVersionTypeName()
            // is "A", a case the chip building in configParValues does not have.
            if("y".equals(parInfo.hasEvent) || "A".equals(Config.getVersionTypeName())){
                bean.showHui = true;
            }
            Log.i("fulu_props", "bean.name: " + bean.name);
            fpvl.setCurrentData(bean);

            // Selection and shops change only if goodsDetail.parvalueList holds an entry with this
            // id; otherwise the previous selection and shops stay.
            if(goodsDetail != null && goodsDetail.parvalueList != null && !goodsDetail.parvalueList.isEmpty()){
                for (GoodShelf_ParvalueInfo entity : goodsDetail.parvalueList) {
                    if (bean.id.equals(entity.id + "")) {
                        currentSelectParInfo = entity;
                        currentPayStoreList = entity.priceList;
                        fsvl.setShops(new Gson().toJson(entity.priceList), listener);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selects a typed custom amount: it first looks for an existing chip by display name, and only
     * when none matches asks the server for a price at that amount.
     */
    private void searchShopByLocalOrServer(final int amount) {
        Log.i("fulu_props", "amount: " + amount);
        // The display name is the amount followed by the unit name, so 100 with unitName "pts"
        // becomes "100pts" and must equal a chip's name exactly to match.
        final String name = amount + (goodsDetail != null ? goodsDetail.unitName : "");
        boolean isExist = false;

        if (data1 != null) {
            for (FuluParValueBean bean : data1) {
                if (name.equals(bean.name)) {
                    // A chip with a matching name but no id is passed over and the loop keeps
                    // searching.
                    if((!TextUtils.isEmpty(bean.id))){
                        isExist = true;
                        fpvl.setCurrentData(bean);

                        if(goodsDetail != null && goodsDetail.parvalueList != null && !goodsDetail.parvalueList.isEmpty()){
                            for (GoodShelf_ParvalueInfo entity : goodsDetail.parvalueList) {
                                if (bean.id.equals(entity.id + "")) {
                                    currentSelectParInfo = entity;
                                    currentPayStoreList = entity.priceList;
                                    fsvl.setShops(new Gson().toJson(entity.priceList), listener);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        //如果没有找到
        if (!isExist) {
            // The loading view replaces the shop list while the request runs; both callbacks
            // restore the shop list.
            goodshelf_patstore_loading.setVisibility(View.VISIBLE);
            fsvl.setVisibility(View.GONE);
            // The price request carries the amount as a string and the goods id.
            GoodShelf3Manager.getCustomPriceListV9(null, "", "1", amount + "", goodsId, new com.belredex.app.android.manager.AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    goodshelf_patstore_loading.setVisibility(View.GONE);
                    fsvl.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(result)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        // The reply is Base64-encoded JSON whose data holds a single store.
                        String content = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("test", "卡门网：" + content);
                        if (!TextUtils.isEmpty(content)) {
                            GoodShelf5_PaystoreResponse response = new Gson().fromJson(content, GoodShelf5_PaystoreResponse.class);
                            if (response != null && response.data != null) {
                                GoodShelf_PaystoreInfo data = response.data;
                                //折扣的转化
                                String discount = new DecimalFormat("#0.00").format(Double.parseDouble(data.discount) * 0.1);
                                discount = Util.fomatDoubleNum(discount) + "折";

                                // The bean for the custom amount has a name and discount but no
                                // id, and it is only shown as current, not added to data1.
                                FuluParValueBean bean = new FuluParValueBean();
                                bean.name = amount + (goodsDetail != null ? goodsDetail.unitName : "");
                                bean.discount = discount;
                                Log.i("fulu_props", "bean.name: " + bean.name);
                                fpvl.setCurrentData(bean);

                                List<GoodShelf_PaystoreInfo> data2 = new ArrayList<GoodShelf_PaystoreInfo>();
                                data2.add(data);
                                // A custom amount comes back as a single shop entry with no
                                // matching item in parvalueList, so the par entry is a custom one
                                // (id 0, the typed amount) and the shop list holds only that entry.
                                currentSelectParInfo = new GoodShelf_ParvalueInfo();
                                currentSelectParInfo.name = bean.name;
                                currentSelectParInfo.amount = amount;
                                // The shop list holds just this one store, so a buy tap at
                                // position 0 picks it.
                                currentPayStoreList = data2;
                                fsvl.setShops(new Gson().toJson(data2), listener);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the view is restored with no message, and the previous selection
                    // and shops remain.
                    goodshelf_patstore_loading.setVisibility(View.GONE);
                    fsvl.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Position of a buy tap made while logged out; -1 means no purchase is waiting.
     */
    private int buyPosition = -1;

    /**
     * EventBus delivers this on the main thread; only logins started with the "nycouponfragment"
     * tag replay the waiting buy tap, after which the position is cleared so it runs once.
     */
    public void onEventMainThread(EventBus_LoginSuccess event){
        if(!TextUtils.isEmpty(event.from) && "nycouponfragment".equals(event.from) && buyPosition > -1){
            listener.buyClick(buyPosition);
            buyPosition = -1;
        }
    }
}
