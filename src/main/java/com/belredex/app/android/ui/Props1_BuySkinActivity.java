/*
 * Shows a goods item's par values as ViewPager pages with a tab indicator, and lets the user buy
 * the par value on the current page. initData fetches the goods detail and stores it in response,
 * which onPageSelected and buySkin read later; it also gives the adapter one bean per par value
 * and shows the buy bar only when a page has store prices. If the user taps buy while not logged
 * in, the page is saved in buyPosition and LoginActivity opens; the EventBus login event then
 * resumes the purchase. buySkin checks the login token, a Taobao cookie for interface code "10000"
 * and a per-store buy limit before it opens the order form.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrira.library.bean.FuluShopBean;
import com.ralrira.library.bean.FuluSkinParValueBean;
import com.ralrira.library.ui.FuluIndicatorBar;
import com.ralrira.library.ui.TemplateTitle;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Props1_NYHeroSkinVPAdapter;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.GoodShelf3_CheckBuyCountOfTimeResponse;
import com.belredex.app.android.response.GoodShelf9_GoodDetailInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fulu/props1_BuySkinActivity")
public class Props1_BuySkinActivity extends HighBaseActivity {
    /**
     * ARouter injection fills these fields from Intent extras, and initView reads them again;
     * catalogId and goodsId go to the detail request and are passed on to the order screen.
     */
    @Autowired
    public String catalogId;
    @Autowired
    public String goodsId;
    @Autowired
    public String name;
    @Autowired
    public String interceptors;
    private TemplateTitle title;
    private FuluIndicatorBar indicator;
    private ViewPager viewPager;
    private Props1_NYHeroSkinVPAdapter mAdapter;
    private TextView btnBuy;
    private GoodShelf9_GoodDetailInfoResponse response;
    private RelativeLayout rlBottom;
    private GoodShelf_ParvalueInfo parvalueInfo;
    private GoodShelf_PaystoreInfo paystoreInfo;
    /**
     * Page index that waits for a login to finish before buying; -1 means nothing is pending, and
     * it is set back to -1 once the purchase resumes.
     */
    private int buyPosition = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive login events; onDestroy unregisters so events
        // stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Reads the same extras the injector sets, so the title and request ids are filled even
        // when the activity is started with a plain Intent.
        if (getIntent() != null){
            catalogId = getIntent().getStringExtra("catalogId");
            goodsId = getIntent().getStringExtra("goodsId");
            name = getIntent().getStringExtra("name");
        }
        indicator = (FuluIndicatorBar) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vp);
        indicator.setSpacing(30);
        title = (TemplateTitle) findViewById(R.id.title);
        btnBuy = (TextView) findViewById(R.id.btn_buy);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Shows the passed name until the detail response replaces it with the goods name.
        title.setTitleText(name);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is not logged in, the current page is saved so the login event can
                // buy it afterwards. The "buyskinactivity" tag makes onEventMainThread react only
                // to logins started here.
                if (!FuluSdkManager.isFuluLogin(Props1_BuySkinActivity.this)) {
                    buyPosition = viewPager.getCurrentItem();
                    Intent intent = new Intent(Props1_BuySkinActivity.this,LoginActivity.class);
                    intent.putExtra("from","buyskinactivity");
                    startActivity(intent);
                }else {
                    buySkin(viewPager.getCurrentItem());
                }

            }
        });
        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new Props1_NYHeroSkinVPAdapter(fm);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step with swipes. The bottom buy bar shows only when
                // the selected par value has at least one store price, because buySkin uses the
                // first price entry.
                indicator.setCurrentItem(position);
                List<GoodShelf_PaystoreInfo> list =
                        response.data.goodsDetail.parvalueList.get(position).priceList;
                if (list != null && list.size() > 0){
                    rlBottom.setVisibility(View.VISIBLE);
                }else {
                    rlBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {

        // Requests the goods detail for catalogId and goodsId with the other arguments fixed; the
        // callback reports the page load state through loadCompletedListener.
        GoodShelf3Manager.getParListV9(this, null, false, catalogId, goodsId, "0", "", "", null,
                new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        try{
                            response = (GoodShelf9_GoodDetailInfoResponse) baseRespnse;
                            // Code "10000" with data present counts as success (E200). Any other
                            // code gives E300, a thrown exception gives E400, and a transport
                            // failure gives E500.
                            if ("10000".equals(response.code)
                                    && response.data != null) {
                                loadCompletedListener.finish(HttpState.E200);
                                Log.i("fulu_props", "response.data.goodsDetail.name: " + response.data.goodsDetail.name);
                                title.setTitleText(response.data.goodsDetail.name);
                                List<String> names = new ArrayList<String>();
                                for (GoodShelf_ParvalueInfo info : response.data.goodsDetail.parvalueList) {
                                    names.add(info.name);
                                }
                                // One indicator tab per par value, in list order, so tab i matches
                                // page i.
                                indicator.setContents(names);

                                indicator.setItemClickListener(new FuluIndicatorBar.onItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        // The false argument jumps straight to the tapped page
                                        // without a scroll animation.
                                        viewPager.setCurrentItem(position, false);
                                    }
                                });
                                // Builds one adapter bean per par value, in the same order as the
                                // tabs; the numeric id is stored as a string.
                                List<FuluSkinParValueBean> list = new ArrayList<>();
                                for (GoodShelf_ParvalueInfo goodShelf_parvalueInfo : response.data.goodsDetail.parvalueList) {
                                    FuluSkinParValueBean bean = new FuluSkinParValueBean();
                                    bean.name = goodShelf_parvalueInfo.name;
                                    bean.id = goodShelf_parvalueInfo.id + "";
                                    bean.officialPrice = goodShelf_parvalueInfo.officialPrice;
                                    // When there is a first store price, it is turned into a
                                    // FuluShopBean by writing it to JSON and parsing that back,
                                    // which copies the fields whose JSON names match. A par value
                                    // with no prices still gets a bean, just with no shop.
                                    if (goodShelf_parvalueInfo.priceList != null && !goodShelf_parvalueInfo.priceList.isEmpty()){
                                        String parStoreStr = new Gson().toJson(goodShelf_parvalueInfo.priceList.get(0));
                                        FuluShopBean shopBean = new Gson().fromJson(parStoreStr,FuluShopBean.class);
                                        bean.shop = shopBean;
                                        bean.officialPrice = goodShelf_parvalueInfo.officialPrice;
                                        list.add(bean);
                                    }else {
                                        list.add(bean);
                                    }
                                }
                                mAdapter.setData(list);
                                mAdapter.notifyDataSetChanged();
                                // The first page appears without a page-selected callback, so the
                                // buy bar visibility for page 0 is set here by the same rule as
                                // onPageSelected.
                                List<GoodShelf_PaystoreInfo> mlist = response.data.goodsDetail.parvalueList.get(0).priceList;
                                if (mlist != null && mlist.size() > 0){
                                    rlBottom.setVisibility(View.VISIBLE);
                                }else {
                                    rlBottom.setVisibility(View.GONE);
                                }
                            }else {
                                loadCompletedListener.finish(HttpState.E300);
                            }
                        }catch (Exception e){
                            // Any exception while reading the response, such as a missing field,
                            // ends the load with E400 instead of escaping the callback.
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

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_activity_skin;
    }

    /**
     * Runs the purchase checks for the par value at position and, if they all pass, opens the
     * order form. Nothing happens unless the detail has loaded and that par value has a price
     * list. The first price entry becomes the store used for the order. parvalueInfo and
     * paystoreInfo are kept in fields because the nested callbacks read them later.
     */
    private void buySkin(int position){
        if (response != null && response.data!= null
                && response.data.goodsDetail != null && position < response.data.goodsDetail.parvalueList.size()
                && response.data.goodsDetail.parvalueList.get(position).priceList != null){
            parvalueInfo = response.data.goodsDetail.parvalueList.get(position);
            paystoreInfo = response.data.goodsDetail.parvalueList.get(position).priceList.get(0);
            // This progress is hidden again when the token is rejected, a dialog is shown, the buy
            // limit blocks the order, the order screen opens or a request fails.
            showHuluwaProgress("");
            FuluSdkManager.checkLoginToken(getApplicationContext(), new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // Only a result of "true" from the token check goes on; any other result just
                    // hides the progress.
                    if ("true".equals(result)) {
                        // A store with interface code "10000" needs a Taobao login. Without the
                        // cookie, a tip dialog offers to go to LoginActivity instead of buying.
                        if ("10000".equals(paystoreInfo.interfaceCode)
                                && !FuluSdkManager.checkTaoBaoCooie()) { // 请求是否已经登陆淘宝账号的方法
                            hideHuluwaProgress();
                            Dialog dialog = TmallTipDialog.showDialog(Props1_BuySkinActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Props1_BuySkinActivity.this, LoginActivity.class);
                                    // Config.useFuluSDK decides whether the login gets the
                                    // "taobaologin" source tag or an empty tag.
                                    if (Config.useFuluSDK) {
                                        intent.putExtra("from", "taobaologin"); // 即为淘宝授权登陆
                                    } else {
                                        intent.putExtra("from", "");
                                    }
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    hideHuluwaProgress();
                                }
                            });
                            // However the dialog is dismissed, including with back, the progress
                            // is hidden.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hideHuluwaProgress();
                                }
                            });
                        }else {
                            // Asks the server whether this store entry's buy limit has been
                            // reached, keyed by the store id as a string.
                            GoodShelf3Manager.checkBuyCountOfTime(paystoreInfo.id + "", new AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                    } else {
                                        // 接口返回内容为base64编码
                                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                        Log.i("test", "string:" + responseJson);
                                        if (!TextUtils.isEmpty(responseJson)) {
                                            // This local response shadows the activity's response
                                            // field inside this callback.
                                            GoodShelf3_CheckBuyCountOfTimeResponse response = new Gson().fromJson(responseJson, GoodShelf3_CheckBuyCountOfTimeResponse.class);
                                            if (response != null && response.data != null) {
                                                // data.code "1" means the purchase is blocked; the
                                                // server's codeMsg is shown in a dialog and the
                                                // order screen is not opened.
                                                if ("1".equals(response.data.code)) {
                                                    hideHuluwaProgress();
                                                    CommDialogManager.showCommDialog(Props1_BuySkinActivity.this, null, "知道了", "", response.data.codeMsg, null, null);
                                                } else {
                                                    // 保存已经选择的面值
                                                    if (parvalueInfo.id != 0) {
                                                        // The key joins goodsId and the member id from
                                                        // LoginUtil, so each user keeps one remembered par
                                                        // value per goods item; an id of 0 is not stored.
                                                        FuluSharePreference
                                                                .putValue(
                                                                        getApplicationContext(),
                                                                        "SP_SELECTED_PAR_VALUE_"
                                                                                + goodsId
                                                                                + "_"
                                                                                + LoginUtil.getMid(getApplicationContext()),
                                                                        "" + parvalueInfo.id);
                                                    }

                                                    hideHuluwaProgress();
                                                    // The order screen receives the chosen store and par
                                                    // value objects, catalogId and goodsId, and an empty
                                                    // account, and is started with request code 1.
                                                    Intent intent = new Intent(Props1_BuySkinActivity.this,
                                                            GoodShelf3_FillinOrderActivity.class);
                                                    intent.putExtra("payStoreInfo", paystoreInfo);
                                                    intent.putExtra("goodsId", goodsId);
                                                    intent.putExtra("account", "");
                                                    intent.putExtra("parInfo",
                                                            parvalueInfo);
                                                    intent.putExtra("catalogId", catalogId);
                                                    Log.i("test",
                                                            "paystoreInfo:" + paystoreInfo.toString() +
                                                                    " goodsId:" + goodsId + " account:");
                                                    Log.i("test",
                                                            "currentSelectParInfo:" + parvalueInfo.toString());
                                                    startActivityForResult(intent,1);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    hideHuluwaProgress();
                                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                                }
                            });
                        }
                    } else {
                        hideHuluwaProgress();
                    }
                }

                @Override
                public void onFailure() {
                    hideHuluwaProgress();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            });
        }
    }

    /**
     * EventBus calls this on the main thread after a login. It resumes the purchase only for
     * logins tagged "buyskinactivity" while a page is pending, then clears buyPosition so a later
     * login event cannot repeat the purchase.
     */
    public void onEventMainThread(EventBus_LoginSuccess event){
        if (!TextUtils.isEmpty(event.from) && "buyskinactivity".equals(event.from) && buyPosition > -1){
            buySkin(buyPosition);
            buyPosition = -1 ;
        }
    }
}
