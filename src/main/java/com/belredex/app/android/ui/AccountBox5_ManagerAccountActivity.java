/*
 * Shows the detail screen for one saved charge account: the account comes from the launching
 * intent, its supplier is looked up among the member's cached box types, and the screen is then
 * filled with the header, the server's recharge statistics and menus, and a third-party login
 * block. The supplier lookup in bindAccountInfo must finish before getAccountData and
 * checkThridInfo run, because both the plugin block and the my-charge adapter read
 * currentSupplier. Third-party state is held in currentThridAccountInfo, a row read from a local
 * ORMLite table by member id and account id; the QQ and LianTong paths refresh it asynchronously
 * and may update or delete that row. Recharge taps carry newline-separated key=value text that is
 * turned into a Param and routed to a product, detail, phone-fare, landline or broadband screen.
 * Returning from the authorization or edit screens, or a login-changed EventBus event, reruns
 * bindAccountInfo to rebuild the page.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox3_ChargeMenuListAdapter;
import com.belredex.app.android.adapter.AccountBox4_QQServiceListAdapter;
import com.belredex.app.android.adapter.AccountBox5_MyChargeListAdapter;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBox3_ChargeMenu;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.bean.AccountBox5_MyChargeMenuInfo;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;
import com.belredex.app.android.common.AccountServiceId;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_AccountBox4_LoginChanged;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.manager.LianTongLoginManager;
import com.belredex.app.android.manager.YiDongLoginManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.AccountBox5_ChargeMenuListResponse;
import com.belredex.app.android.response.CodeResponse;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;
import com.belredex.app.android.response.PhoneIspResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.utils.DateUtils;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

/**
 * 账号柜详情页
 */
public class AccountBox5_ManagerAccountActivity extends BaseActivity {

    /**
     * Obtained from OpenHelperManager in initData; its only use here is to supply dao.
     */
    DatabaseHelper databaseHelper;

    /**
     * Table of locally stored third-party logins, keyed by member id ("mid") and charge account id
     * ("accountId"); checkThridInfo queries it, and the relogin and failure callbacks update or
     * delete its rows. It stays null if getAccountBoxInfoDao throws.
     */
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;

    //当前使用的供应商
    AccountBox1_Supplier currentSupplier = null;

    //存储的第三方登录信息
    Entity_AccountBox4_AccountInfo currentThridAccountInfo;

    /**
     * Only used as a focus target by disableAutoScrollToBottom, so it must be looked up before
     * that call in initView.
     */
    RelativeLayout title_bar;
    TextView accountbox_info_account, accountbox_info_nickname;//账号相关信息
    ImageView account_headimg;
    /**
     * Horizontal strip of recharge menu entries from the server response; item taps go through
     * onReChargeClick.
     */
    HorizontalListView charge_list;

    /**
     * The account this screen shows; bindAccountInfo reads it again from the "currentAccount"
     * intent extra on every call.
     */
    AccountBox5_KsxcAccount currentAccount;
    /**
     * Box types read from shared preferences; each entry's accountServiceList is searched for the
     * supplier whose id equals currentAccount.serviceId, and the statistics click also reads each
     * entry's alias from here.
     */
    List<AccountBoxBoxTypeInfo3> boxTypeList;

    public AccountBoxBoxTypeInfo3 currentBoxType;
    AccountBox3_ChargeMenuListAdapter chargeMenuListAdapter;

    /**
     * Statistics texts set in bindReChargeData: the count is shown as received, the other three
     * are formatted with a "元" suffix.
     */
    TextView tv_recharge_num, tv_recharge_max, tv_recharge_total, tv_recharge_avg;

    Handler handler = new Handler();
    boolean isFirst = true;
    /**
     * Statistics row; hidden when all four figures are the string "0", and a tap opens the
     * recharge record screen.
     */
    RelativeLayout rl_xiaofeitongji;
    /**
     * The edit_iv icon opens a two-item list dialog whose choices call performClick on the edit
     * and delete icons, so their handlers in onClick serve both paths.
     */
    ImageView accountbox_account_edit, accountbox_account_delete, accountbox_account_edit_iv;
    ScrollView scrollview;
    /**
     * Shown instead of mycharge_listview when the response's myChargeList is null or empty.
     */
    LinearLayout ll_mycharge_nodata;
    /**
     * Arrow shown only while moreMenuList is non-empty, the same condition under which rl_chongzhi
     * has a click listener.
     */
    ImageView iv_recharge_youjiantou;
    RelativeLayout rl_chongzhi;

    //我的充值
    MyListView mycharge_listview;
    /**
     * Rebuilt on each bindReChargeData call with onMyChargeClick, the current account and
     * supplier.
     */
    AccountBox5_MyChargeListAdapter myChargeListAdapter;

    //第三方信息
    TextView tv_unlogin;
    /**
     * Shows the Q-coin balance returned by getQBInfo, e.g. "12Q币".
     */
    TextView qb_tv;
    /**
     * Lists the QQ services that getQQServiceInfo keeps after dropping expired ones.
     */
    MyListView list_qqservice;

    /**
     * login_img_loading spins while the login state is being worked out; checkThridInfo or a
     * callback stops it.
     */
    ImageView btn_qb_refresh, login_img_loading;
    TextView qb_login;
    ImageView qb_loading;

    /**
     * Phone-fare and data blocks, made visible only in the LianTong and YiDong logged-in branches
     * of checkThridInfo.
     */
    RelativeLayout rl_huafei_flow_info, rl_huafei_info;
    /**
     * Holds one inflated row per plugin of the current supplier; checkThridInfo clears and refills
     * it each time.
     */
    LinearLayout ll_unlogin_chajian;
    RelativeLayout rl_qb_info;
    LinearLayout account_query_ll;

    //联通信息
    TextView huafei_tv, huafei_flow_tv;
    /**
     * Each refresh button is paired with a spinner: one is shown while a fetch runs, the other
     * once the values arrive.
     */
    ImageView btn_huafei_flow_refresh, huafei_flow_loading;
    ImageView btn_huafei_refresh, huafei_loading;

    /**
     * Handles taps on the horizontal recharge strip.
     */
    AdapterView.OnItemClickListener onReChargeClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same chargeMenuList that bindReChargeData passed to the
            // adapter.
            AccountBox3_ChargeMenu info = chargeMenuListAdapter.chargeMenuList.get(position);

            // An entry with canUseRouter equal to "1" goes straight to its ARouter URL; any other
            // value falls back to the parameter string.
            if (!TextUtils.isEmpty(info.canUseRouter) && info.canUseRouter.equals("1")) {

                ARouter.getInstance().build(Uri.parse(info.androidRouterUrl)).navigation();

            } else {
                // An empty parvalueId makes onRechargeClick choose OrderEntrance "20006" instead
                // of "20007".
                onRechargeClick(info.actionParameter, info.name, "", info.isGameAgent);
            }
        }
    };

    /**
     * Handles taps on rows of the my-charge list.
     */
    View.OnClickListener onMyChargeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to hold an AccountBox5_MyChargeMenuInfo; any other
            // tag makes this cast throw.
            AccountBox5_MyChargeMenuInfo info = (AccountBox5_MyChargeMenuInfo) v.getTag();

            if (!TextUtils.isEmpty(info.canUseRouter) && info.canUseRouter.equals("1")) {

                ARouter.getInstance().build(Uri.parse(info.androidRouterUrl)).navigation();

            } else {
                // A null parvalueId gives the same result as the empty one passed by
                // onReChargeClick: no parvalueId extra and OrderEntrance "20006".
                onRechargeClick(info.actionParameter, info.name, null, info.isGameAgent);
            }
        }
    };

    /**
     * Set to true when the authorization screen returns (request code 0).
     */
    boolean loginSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread rebind the page on login changes; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_accountbox5_manageraccount);
        // Views must be looked up in initView before initData, because initData ends in
        // bindAccountInfo, which writes into them.
        initHead();
        initView();
        initData();
    }

    /**
     * 初始化title头部
     */
    public void initHead() {
        // Sets the title and makes the back arrow close this screen.
        setMidTitle("账号信息");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up every view once and wires clicks to this activity's onClick; plugin rows added
     * later by checkThridInfo wire their login buttons the same way.
     */
    private void initView() {
        accountbox_info_account = (TextView) findViewById(R.id.accountbox_info_account);
        accountbox_info_nickname = (TextView) findViewById(R.id.accountbox_info_nickname);
        account_headimg = (ImageView) findViewById(R.id.account_headimg);
        tv_recharge_num = (TextView) findViewById(R.id.tv_recharge_num);
        tv_recharge_max = (TextView) findViewById(R.id.tv_recharge_max);
        tv_recharge_total = (TextView) findViewById(R.id.tv_recharge_total);
        tv_recharge_avg = (TextView) findViewById(R.id.tv_recharge_avg);
        charge_list = (HorizontalListView) findViewById(R.id.charge_list);
        mycharge_listview = (MyListView) findViewById(R.id.mycharge_listview);
        rl_xiaofeitongji = (RelativeLayout) findViewById(R.id.rl_xiaofeitongji);
        accountbox_account_edit = (ImageView) findViewById(R.id.accountbox_account_edit);
        accountbox_account_delete = (ImageView) findViewById(R.id.accountbox_account_delete);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        ll_mycharge_nodata = (LinearLayout) findViewById(R.id.ll_mycharge_nodata);

        iv_recharge_youjiantou = (ImageView) findViewById(R.id.iv_recharge_youjiantou);
        rl_chongzhi = (RelativeLayout) findViewById(R.id.rl_chongzhi);

        //第三方信息
        tv_unlogin = (TextView) findViewById(R.id.tv_unlogin);
        qb_tv = (TextView) findViewById(R.id.qb_tv);
        list_qqservice = (MyListView) findViewById(R.id.list_qqservice);
        btn_qb_refresh = (ImageView) findViewById(R.id.btn_qb_refresh);
        login_img_loading = (ImageView) findViewById(R.id.login_img_loading);
        qb_login = (TextView) findViewById(R.id.qb_login);
        qb_loading = (ImageView) findViewById(R.id.qb_loading);
        rl_huafei_flow_info = (RelativeLayout) findViewById(R.id.rl_huafei_flow_info);
        rl_huafei_info = (RelativeLayout) findViewById(R.id.rl_huafei_info);
        ll_unlogin_chajian = (LinearLayout) findViewById(R.id.ll_unlogin_chajian);
        rl_qb_info = (RelativeLayout) findViewById(R.id.rl_qb_info);
        account_query_ll = (LinearLayout) findViewById(R.id.account_query_ll);

        //联通数据
        huafei_tv = (TextView) findViewById(R.id.huafei_tv);
        huafei_flow_tv = (TextView) findViewById(R.id.huafei_flow_tv);
        btn_huafei_flow_refresh = (ImageView) findViewById(R.id.btn_huafei_flow_refresh);
        huafei_flow_loading = (ImageView) findViewById(R.id.huafei_flow_loading);
        btn_huafei_refresh = (ImageView) findViewById(R.id.btn_huafei_refresh);
        huafei_loading = (ImageView) findViewById(R.id.huafei_loading);

        accountbox_account_edit_iv = (ImageView) findViewById(R.id.accountbox_account_edit_iv);

        // Each of these ids has its own case in onClick; the shared listener dispatches on
        // v.getId().
        rl_xiaofeitongji.setOnClickListener(this);
        accountbox_account_edit.setOnClickListener(this);
        accountbox_account_delete.setOnClickListener(this);
        btn_qb_refresh.setOnClickListener(this);
        qb_login.setOnClickListener(this);
        tv_unlogin.setOnClickListener(this);
        btn_huafei_flow_refresh.setOnClickListener(this);
        btn_huafei_refresh.setOnClickListener(this);

        charge_list.setOnItemClickListener(onReChargeClick);
        accountbox_account_edit_iv.setOnClickListener(this);

        title_bar = (RelativeLayout) findViewById(R.id.title_bar);

        // Runs last, after title_bar has been looked up.
        disableAutoScrollToBottom();

    }

    /**
     * Opens the database access and then binds the page.
     */
    private void initData() {
        //初始化dao
        databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        try {
            // If this throws, the trace is printed and dao stays null for later queries.
            dao = databaseHelper.getAccountBoxInfoDao();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        // Runs after the DAO is set because checkThridInfo queries it.
        bindAccountInfo();
    }

    /**
     * Rebuilds the page from the intent's account: supplier lookup, server statistics, third-party
     * block, name line and head image, in that order.
     */
    public void bindAccountInfo() {
        currentAccount = (AccountBox5_KsxcAccount) getIntent().getSerializableExtra("currentAccount");
        //获取会员可用的账号柜类型
        boxTypeList = FuluSharePreference.getAccountBox5BoxList("accountbox5_boxTypeList");

        // Reset so that a supplier found on an earlier call does not outlive a rebind that finds
        // no match.
        currentSupplier = null;

        // The break leaves only the inner loop, so the scan goes on through later box types and a
        // match there replaces an earlier one; e.g. if types A and B both list the service id, B's
        // entry is kept. With no match currentSupplier stays null, which checkThridInfo treats as
        // having no plugins.
        for (int i = 0; i < boxTypeList.size(); i++) {
            if (boxTypeList.get(i).accountServiceList != null) {
                for (int j = 0; j < boxTypeList.get(i).accountServiceList.size(); j++) {
                    if (currentAccount.serviceId.equals(boxTypeList.get(i).accountServiceList.get(j).id)) {
                        currentSupplier = boxTypeList.get(i).accountServiceList.get(j);
                        break;
                    }
                }
            }
        }

        // The statistics request is asynchronous; checkThridInfo below starts at once without
        // waiting for it.
        getAccountData();

        checkThridInfo();

        // The charge account is passed through Html.fromHtml, so markup inside it is rendered
        // rather than shown as text.
        accountbox_info_account.setText(Html.fromHtml(currentAccount.chargeAccount));
        // Nickname order: a remark name wins; otherwise, for box id "1", a cached QQ nickname;
        // otherwise a nickname fetched from the server; in any other case the line stays hidden.
        accountbox_info_nickname.setVisibility(View.GONE);
        if (TextUtils.isEmpty(currentAccount.remarkName)) {
            if ("1".equals(currentAccount.accountBoxId)) {
                if (!TextUtils.isEmpty(currentAccount.qqNikeName)) {
                    accountbox_info_nickname.setVisibility(View.VISIBLE);
                    accountbox_info_nickname.setText(currentAccount.qqNikeName);

                } else {

                    // The reply is Base64-encoded JSON; an empty reply shows a toast, and
                    // onFailure does nothing.
                    GoodShelfManager.getQQInfo(this, currentAccount.chargeAccount, new GoodShelfManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                CommToast.getInstance();
                                CommToast.showToast(mContext, "请求失败");
                            } else {
                                // This uses the app's own Base64 class, while getAccountData
                                // decodes with android.util.Base64.
                                result = new String(Base64.decode(result));
                                Log.i("test", "QQ信息:" + result);
                                QQInfoResponse mResponse = new Gson().fromJson(result, QQInfoResponse.class);
                                if (mResponse != null) {
                                    // The existing comment marks "10000" as the success code; any
                                    // other code leaves the name line as it is.
                                    if ("10000".equals(mResponse.code)) {//成功
                                        // The nickname is applied only when the returned qq equals
                                        // the charge account, so a reply for another account
                                        // changes nothing.
                                        if ((mResponse.data != null) && (currentAccount.chargeAccount.equals(mResponse.data.qq))) {
                                            currentAccount.qqNikeName = mResponse.data.nickName;

                                            if (TextUtils.isEmpty(currentAccount.qqNikeName)) {
                                                accountbox_info_nickname.setVisibility(View.GONE);
                                            } else {
                                                accountbox_info_nickname.setVisibility(View.VISIBLE);
                                                accountbox_info_nickname.setText(currentAccount.qqNikeName);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }
        } else {
            accountbox_info_nickname.setVisibility(View.VISIBLE);
            accountbox_info_nickname.setText(currentAccount.remarkName);
        }

        // Loads the chosen head image with 4dp rounded corners, with the default head drawable as
        // placeholder.
        ImageLoader.getInstance().displayImage(currentAccount.selectUserImage, account_headimg, Util.getRoundOptions(Util.dip2px(mContext, 4), R.drawable.goodshelf9_head_default, true));

        //选择使用QQ图标且没有头像时，向服务器请求图片
        if ("1".equals(currentAccount.userQQIcon) && TextUtils.isEmpty(currentAccount.selectUserImage)) {
            // Called only when the QQ icon is chosen ("1") and no image is stored, so the avatar
            // can come from the server.
            getQQInfo(currentAccount);
        }
    }

    /**
     * 获取QQ信息:qq 头像，nickname等等
     */
    public void getQQInfo(AccountBox5_KsxcAccount accountInfo) {
        // The final copy lets the anonymous callback below reach the parameter.
        final AccountBox5_KsxcAccount accountInfo_qqInfo = accountInfo;
        GoodShelfManager.getQQInfo(mContext, accountInfo_qqInfo.chargeAccount, new GoodShelfManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    // The toast uses the application context, not this activity's mContext.
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    result = new String(Base64.decode(result));
                    QQInfoResponse mResponse = new Gson().fromJson(result, QQInfoResponse.class);
                    if (mResponse != null) {
                        if ("10000".equals(mResponse.code)) {//成功
                            if (mResponse.data != null) {
                                // Writes avatar and nickname into the passed account object and
                                // shows the avatar; unlike bindAccountInfo, it does not touch the
                                // nickname text.
                                accountInfo_qqInfo.qqImg = mResponse.data.avatar;
                                accountInfo_qqInfo.qqNikeName = mResponse.data.nickName;
                                accountInfo_qqInfo.selectUserImage = mResponse.data.avatar;
                                ImageLoader.getInstance().displayImage(accountInfo_qqInfo.selectUserImage, account_headimg, Util.getOptions(R.drawable.ico_accountbox_default));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    //根据id获取充值账号详细信息
    public void getAccountData() {
        //请求充值账号柜
        AccountBox5Manager.getChargeAccountMenuV5(currentAccount.id, new AsyncTaskCommManager.CallBack() {
            // Callback of the statistics request for currentAccount.id.
            @Override
            public void onSuccess(String result) {

                isFirst = false;
                // The reply is Base64 text that decodes to JSON, which Gson maps onto the response
                // class.
                result = new String(android.util.Base64.decode(result, android.util.Base64.DEFAULT));
                Log.i("test", "string:" + result);
                AccountBox5_ChargeMenuListResponse mResponse = new Gson().fromJson(result, AccountBox5_ChargeMenuListResponse.class);
                if ("10000".equals(mResponse.code)) {
                    // A response for any other account id is ignored, so only data for the shown
                    // account is bound.
                    if (currentAccount.id.equals(mResponse.data.chargeAccountId)) {
                        bindReChargeData(mResponse);
                    }
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Fills the statistics row, the recharge strip, the "more" entry and the my-charge list from
     * one response.
     */
    public void bindReChargeData(AccountBox5_ChargeMenuListResponse mResponse) {
        tv_recharge_num.setText(mResponse.data.chargeCount);
        // The three amounts go through Util.getFormatNumToW with a "元" suffix; the count is set
        // unchanged.
        tv_recharge_max.setText(Util.getFormatNumToW(mResponse.data.maxCharge, "元"));
        tv_recharge_total.setText(Util.getFormatNumToW(mResponse.data.totalCharge, "元"));
        tv_recharge_avg.setText(Util.getFormatNumToW(mResponse.data.chargeAvg, "元"));

        // Only the exact string "0" in all four fields hides the row; e.g. a chargeAvg of "0.00"
        // keeps it visible.
        if ("0".equals(mResponse.data.chargeCount) && "0".equals(mResponse.data.maxCharge) && "0".equals(mResponse.data.totalCharge) && "0".equals(mResponse.data.chargeAvg)) {
            rl_xiaofeitongji.setVisibility(View.GONE);
        } else {
            rl_xiaofeitongji.setVisibility(View.VISIBLE);
        }

        // This is the list that onReChargeClick indexes by position.
        chargeMenuListAdapter = new AccountBox3_ChargeMenuListAdapter(this, mResponse.data.chargeMenuList);
        charge_list.setAdapter(chargeMenuListAdapter);
        // More than four entries turns interception on: five entries give true, four give false.
        if (mResponse.data.chargeMenuList.size() > 4) {
            charge_list.setIsIntercept(true);
        } else {
            charge_list.setIsIntercept(false);
        }

        //--------------------------------更多------------------------------------------------
        final String catalogId = mResponse.data.moreMenuList;

        // A non-empty moreMenuList is treated as a catalog id and decides which screen the "more"
        // row opens.
        if (!TextUtils.isEmpty(catalogId)) {
            iv_recharge_youjiantou.setVisibility(View.VISIBLE);
            rl_chongzhi.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    //话费
                    String catalogId_phone = "";
                    // Catalog ids depend on Config.curVersion: phone fare 9 on alpha, otherwise
                    // 12; data 3 on both; landline 23 or 17; broadband 24 or 18.
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_phone = "9";
                    } else {
                        catalogId_phone = "12";
                    }
                    //流量
                    String catalogId_liuliang = "";
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_liuliang = "3";
                    } else {
                        catalogId_liuliang = "3";
                    }
                    //固话
                    String catalogId_guhua = "";
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_guhua = "23";
                    } else {
                        catalogId_guhua = "17";
                    }
                    //宽带
                    String catalogId_kuandai = "";
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_kuandai = "24";
                    } else {
                        catalogId_kuandai = "18";
                    }

                    // Phone-fare and data ids open the tel-fare screen, landline and broadband the
                    // phone-broad screen, and any other id the choose-product screen; e.g. on a
                    // non-alpha build "17" opens the phone-broad screen.
                    if ((catalogId_phone.equals(catalogId)) || (catalogId_liuliang.equals(catalogId))) {
                        //充话费
                        intent.setClassName(getPackageName(), "com.belredex.app.android.ui.GoodShelf3_TelFareActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    } else if ((catalogId_guhua.equals(catalogId)) || (catalogId_kuandai.equals(catalogId))) {
                        //固话//宽带充值
                        intent.setClassName(getPackageName(), "com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    } else {
                        intent.setClassName(getPackageName(), "com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    }

                    // The qualified this is needed because the code runs inside the anonymous
                    // listener.
                    AccountBox5_ManagerAccountActivity.this.startActivity(intent);
                }
            });


        } else {
            // Clearing the listener stops a "more" target bound earlier from surviving a rebind
            // whose response has none.
            rl_chongzhi.setOnClickListener(null);
            iv_recharge_youjiantou.setVisibility(View.GONE);
        }
        //--------------------------------更多end------------------------------------------------


        //---------------------------------我的充值--------------------------------------------------------------------------------
        Log.i("test", "response.data.myChargeList:" + mResponse.data.myChargeList);
        // A null list and an empty list both show the no-data view.
        if (mResponse.data.myChargeList == null || mResponse.data.myChargeList.size() == 0) {
            ll_mycharge_nodata.setVisibility(View.VISIBLE);
            mycharge_listview.setVisibility(View.GONE);
        } else {
            ll_mycharge_nodata.setVisibility(View.GONE);
            mycharge_listview.setVisibility(View.VISIBLE);
            // The supplier passed here is whatever bindAccountInfo found, and may be null.
            myChargeListAdapter = new AccountBox5_MyChargeListAdapter(this, mResponse.data.myChargeList, onMyChargeClick, currentAccount, currentSupplier);
            mycharge_listview.setAdapter(myChargeListAdapter);
        }
        //---------------------------------我的充值end--------------------------------------------------------------------------------
    }

    /**
     * 检查会员第三方授权信息并更新
     */
    public void checkThridInfo() {
        // Starts from a neutral state: spinner on, every third-party block hidden, then one branch
        // below decides what to show.
        showLoginLoading();
        tv_unlogin.setVisibility(View.GONE);

        account_query_ll.setVisibility(View.GONE);
        rl_qb_info.setVisibility(View.GONE);
        list_qqservice.setVisibility(View.GONE);
        rl_huafei_info.setVisibility(View.GONE);
        rl_huafei_flow_info.setVisibility(View.GONE);

        // No supplier or an empty plugin list hides the whole block and stops the spinner; nothing
        // is read from the database.
        if (currentSupplier == null || currentSupplier.plugInList == null || currentSupplier.plugInList.size() <= 0) {
            account_query_ll.setVisibility(View.GONE);
            ll_unlogin_chajian.setVisibility(View.GONE);
            tv_unlogin.setVisibility(View.GONE);
            login_img_loading.setVisibility(View.GONE);
            login_img_loading.clearAnimation();
            return;
        }

        account_query_ll.setVisibility(View.VISIBLE);
        ll_unlogin_chajian.setVisibility(View.VISIBLE);
        //先添加本供应商插件信息。
        ll_unlogin_chajian.removeAllViews();
        // removeAllViews above clears earlier rows first, so a rebind does not add duplicates; one
        // row is inflated per plugin.
        for (int i = 0; i < currentSupplier.plugInList.size(); i++) {
            RelativeLayout v_plugin = (RelativeLayout) View.inflate(this, R.layout.view_accounbox4_chajian, null);
            TextView chajian_name = (TextView) v_plugin.findViewById(R.id.chajian_name);
            TextView login = (TextView) v_plugin.findViewById(R.id.login);
            chajian_name.setText(currentSupplier.plugInList.get(i).name);
            // Every row's login view has id R.id.login, so a tap on any row reaches the same case
            // in onClick.
            login.setOnClickListener(this);
            ll_unlogin_chajian.addView(v_plugin);
        }

        try {
            //1.先检查本地是否存储有授权信息
            final List<Entity_AccountBox4_AccountInfo> list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(this)).and().eq("accountId", currentAccount.id).query();
            // Only the first matching row is used; with no row the screen shows "未登录".
            if (list != null && list.size() > 0) {
                currentThridAccountInfo = list.get(0);

                // Each supplier needs its own credential: QQ needs a non-empty skey, LianTong and
                // YiDong a non-empty pwd; a row that fails this check is treated as not logged in.
                if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_QQ) && !TextUtils.isEmpty(currentThridAccountInfo.skey)) {
                    //1.1授权成功－－>请求第三方信息
                    getQBInfo();
                    // In the QQ branch the login spinner keeps turning until getQBInfo's success
                    // callback stops it.
                    getQQServiceInfo();
                } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    //联通登陆
                    ll_unlogin_chajian.setVisibility(View.GONE);
                    // LianTong: shows the logged-in state at once and spins both balance spinners
                    // until getLianTongInfo reports.
                    login_img_loading.setVisibility(View.GONE);
                    login_img_loading.clearAnimation();
                    tv_unlogin.setVisibility(View.VISIBLE);
                    tv_unlogin.setText("已登录");
                    tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);
                    rl_huafei_flow_info.setVisibility(View.VISIBLE);
                    rl_huafei_info.setVisibility(View.VISIBLE);
                    btn_huafei_flow_refresh.setVisibility(View.GONE);
                    huafei_flow_loading.setVisibility(View.VISIBLE);
                    turnRound(huafei_flow_loading);

                    btn_huafei_refresh.setVisibility(View.GONE);
                    huafei_loading.setVisibility(View.VISIBLE);
                    turnRound(huafei_loading);

                    // The callbacks compare the returned account with the stored row, so a late
                    // reply after the row changes is dropped.
                    getLianTongInfo();
                } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    //移动：展示本地存储的话费和流量
                    ll_unlogin_chajian.setVisibility(View.GONE);
                    // YiDong: no request is made; balance and flow come from the values saved in
                    // the row.
                    login_img_loading.setVisibility(View.GONE);
                    login_img_loading.clearAnimation();
                    tv_unlogin.setVisibility(View.VISIBLE);
                    tv_unlogin.setText("已登录");
                    tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);
                    rl_huafei_flow_info.setVisibility(View.VISIBLE);
                    rl_huafei_info.setVisibility(View.VISIBLE);
                    // e.g. a stored balance of "30" shows as "30 元", a flowBalance of "512" as
                    // "512 MB".
                    huafei_tv.setText(currentThridAccountInfo.balance + " 元");
                    huafei_flow_tv.setText(currentThridAccountInfo.flowBalance + " MB");
                } else {
                    //1.2未授权-->提示授权
                    currentThridAccountInfo = null;
                    // A row exists but lacks the credential its supplier needs; the field is
                    // cleared so onClick sends the user to authorization instead of the edit
                    // screen.
                    tv_unlogin.setVisibility(View.VISIBLE);
                    tv_unlogin.setText("未登录");
                    tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_grey);
                    login_img_loading.setVisibility(View.GONE);
                    login_img_loading.clearAnimation();
                }
            } else {
                // No stored row for this member and account.
                currentThridAccountInfo = null;
                tv_unlogin.setVisibility(View.VISIBLE);
                tv_unlogin.setText("未登录");
                tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_grey);
                login_img_loading.setVisibility(View.GONE);
                login_img_loading.clearAnimation();
            }
        } catch (java.sql.SQLException e) {
            // On a query error the login spinner keeps turning, since only the branches above stop
            // it.
            e.printStackTrace();
        }
    }


    /**
     * 获取QB信息
     */
    public void getQBInfo() {
        // Hides the balance and refresh button and spins qb_loading while the Q-coin request runs
        // with the stored skey.
        qb_login.setVisibility(View.GONE);
        btn_qb_refresh.setVisibility(View.GONE);
        qb_tv.setVisibility(View.GONE);
        qb_loading.setVisibility(View.VISIBLE);
        turnRound(qb_loading);

        // The manager is built with this activity and the flag 1, then go2Info queries by charge
        // account and skey.
        AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(this, 1);
        //根据充值账号请求QB
        manager.go2Info(this, currentAccount.chargeAccount, currentThridAccountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
            // Receives the Q-coin reply; it is used only when it begins with "qb_num".
            @Override
            public void onLoginSuccess(String account, String result, String uin) {
                Log.i("test", "onSuccess:" + result);
                if (result.startsWith("qb_num")) {
                    // replace removes every "qb_num" in the text; e.g. "qb_num12" becomes "12" and
                    // is shown as "12Q币".
                    result = result.replace("qb_num", "");
                    // An empty amount after stripping leaves the view unchanged, including the
                    // spinners.
                    if (!TextUtils.isEmpty(result.toString())) {//存在QB的情况
                        // Applied only when the reply's account is still the shown charge account.
                        if (account.equals(currentAccount.chargeAccount)) {
                            try {
                                ll_unlogin_chajian.setVisibility(View.GONE);
                                rl_qb_info.setVisibility(View.VISIBLE);
                                qb_tv.setVisibility(View.VISIBLE);
                                btn_qb_refresh.setVisibility(View.VISIBLE);
                                tv_unlogin.setVisibility(View.VISIBLE);
                                login_img_loading.setVisibility(View.GONE);
                                qb_loading.setVisibility(View.GONE);
                                qb_loading.clearAnimation();
                                login_img_loading.clearAnimation();

                                qb_tv.setText(result + "Q币");
                                tv_unlogin.setVisibility(View.VISIBLE);
                                tv_unlogin.setText("已登录");
                                tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // A failed Q-coin query is taken to mean the skey is no longer valid, so a fresh login
            // with the stored password is tried.
            @Override
            public void onFaild(String account, String msg) {
                Log.i("test", "onFaild:" + msg);
                // Skips the retry if the row is gone or now belongs to a different account.
                if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                    return;
                }

                //1.重新登录
                Log.i("test", "重新登陆逻辑");
                // The relogin result comes back through the callbacks below; manager.Login() at
                // the end starts it.
                AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, account, currentThridAccountInfo.pwd, false, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                    @Override
                    public void onLoginSuccess(String account, String result, String qq) {
                        Log.i("test", "重新登陆成功");
                        if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                            return;
                        }

                        //2.更新db中的skey
                        currentThridAccountInfo.skey = result;
                        // On a successful relogin, result holds the new skey, which is saved to
                        // the row before the page is rebuilt.
                        Log.i("test", "新的skey:" + result);
                        try {
                            // A failed update is only printed; checkThridInfo still rereads from
                            // the database.
                            dao.update(currentThridAccountInfo);
                            Log.i("test", "更新数据库");
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        // Cleared so that checkThridInfo reloads the row instead of using the
                        // in-memory copy.
                        currentThridAccountInfo = null;
                        //3.刷新界面
                        Log.i("test", "刷新");
                        checkThridInfo();

                    }

                    @Override
                    public void onSuccess(String account, Object result) {

                    }

                    // A relogin failure either clears the skey or deletes the row; either way
                    // checkThridInfo then shows "未登录".
                    @Override
                    public void onFaild(String account, String msg) {
                        if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                            return;
                        }
                        //验证码
                        if ("验证码".equals(msg)) {
                            //需要验证码时清空本地skey
                            Log.i("test", "自动登录需要验证码");
                            currentThridAccountInfo.skey = "";

                            try {
                                dao.update(currentThridAccountInfo);
                            } catch (java.sql.SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Any other failure removes the stored login completely.
                                dao.delete(currentThridAccountInfo);
                            } catch (java.sql.SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        checkThridInfo();
                    }
                });
                manager.Login();
            }

            @Override
            public void onSuccess(String account, Object result) {

            }
        });
    }


    /**
     * 查询QQ服务信息并展示
     */
    private void getQQServiceInfo() {
        // Fetches the QQ service list with the stored skey; the reply JSON is mapped to
        // GoodShelf6_QQInfoResponse.
        AccountBox4_TXLoginManager.checkQQInfo(mContext, currentAccount.chargeAccount, currentThridAccountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {

            @Override
            public void onLoginSuccess(String account, String result, String qq) {
                list_qqservice.setVisibility(View.GONE);
                GoodShelf6_QQInfoResponse response = new Gson().fromJson(result.toString(), GoodShelf6_QQInfoResponse.class);
                if (response.service != null) {
                    for (int i = 0; i < response.service.size(); i++) {
                        // Services whose end_time DateUtils reports as past today are removed.
                        boolean isOutOfToday = DateUtils.getIsOutOfToday(response.service.get(i).end_time);
                        if (isOutOfToday) {
                            response.service.remove(i);
                            // Stepping i back rechecks the element that moved into slot i; e.g.
                            // [expired a, b]: a is removed, i goes to -1 and then 0, and b is
                            // checked.
                            --i;
                        }
                    }

                    if (response.service.size() > 0) {
                        list_qqservice.setVisibility(View.VISIBLE);
                        // The adapter's click listener reruns this query, refreshing the list in
                        // place.
                        list_qqservice.setAdapter(new AccountBox4_QQServiceListAdapter(mContext, response, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getQQServiceInfo();
                            }
                        }));
                    } else {
                        list_qqservice.setVisibility(View.GONE);
                    }

                } else {
                    list_qqservice.setVisibility(View.GONE);
                }
            }

            // Failures leave the list hidden, as it was set in checkThridInfo.
            @Override
            public void onFaild(String account, String msg) {
            }

            @Override
            public void onSuccess(String account, Object result) {
            }
        });
    }

    /**
     * 获取联通第三方信息
     */
    private void getLianTongInfo() {
        // Uses the stored account and password; checkEntrance starts the request and the balances
        // come back in onCallBack.
        LianTongLoginManager manager = new LianTongLoginManager(mContext, currentThridAccountInfo.account, currentThridAccountInfo.pwd, new LianTongLoginManager.LianTongCallBack() {

            @Override
            public void onCallBack(String money, String liuliang, String account) {
                // Ignored if the stored row was cleared or replaced by another account while the
                // request ran.
                if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                    return;
                }

                huafei_flow_tv.setVisibility(View.VISIBLE);
                btn_huafei_flow_refresh.setVisibility(View.VISIBLE);
                huafei_flow_loading.setVisibility(View.GONE);
                huafei_flow_loading.clearAnimation();

                huafei_tv.setVisibility(View.VISIBLE);
                btn_huafei_refresh.setVisibility(View.VISIBLE);
                huafei_loading.setVisibility(View.GONE);
                huafei_loading.clearAnimation();

                // e.g. money "20.5" and liuliang "1024" show as "20.5 元" and "1024 MB".
                huafei_tv.setText(money + " 元");
                huafei_flow_tv.setText(liuliang + " MB");
            }

            // Any LianTong failure deletes the stored login and rebuilds the block, which then
            // shows "未登录".
            @Override
            public void onFaild(String account, String msg) {
                if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                    return;
                }
                try {
                    dao.delete(currentThridAccountInfo);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
                checkThridInfo();
            }
        });
        manager.checkEntrance();
    }

    /**
     * 获取移动第三方信息
     */
    private void getYiDongInfo() {
        // Unlike the LianTong path, the callback shows balance and flowBalance from the stored
        // row, not the money and liuliang it receives; ydLogin starts the request.
        YiDongLoginManager manager = new YiDongLoginManager(mContext, currentThridAccountInfo.account, currentThridAccountInfo.pwd, new YiDongLoginManager.YiDongCallBack() {

            @Override
            public void onCallBack(String money, String liuliang, String account) {
                Log.i("fulu", "onCallBack...");
                if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                    return;
                }
                //话费和流量同时回调
                huafei_flow_tv.setVisibility(View.VISIBLE);
                btn_huafei_flow_refresh.setVisibility(View.VISIBLE);
                huafei_flow_loading.setVisibility(View.GONE);
                huafei_flow_loading.clearAnimation();
                huafei_tv.setVisibility(View.VISIBLE);
                btn_huafei_refresh.setVisibility(View.VISIBLE);
                huafei_loading.setVisibility(View.GONE);
                huafei_loading.clearAnimation();

                // Values come from currentThridAccountInfo, so they are whatever the row holds at
                // callback time.
                huafei_tv.setText(currentThridAccountInfo.balance + " 元");
                huafei_flow_tv.setText(currentThridAccountInfo.flowBalance + " MB");

            }

            @Override
            public void onFaild(String account, String msg) {
                Log.i("fulu", "onFaild...");
                if (currentThridAccountInfo == null || !currentThridAccountInfo.account.equals(account)) {//不一样跳过刷新
                    return;
                }
                try {
                    // A failure deletes the stored login and rebuilds the block, as in the
                    // LianTong path.
                    dao.delete(currentThridAccountInfo);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
                checkThridInfo();
            }
        });

        manager.ydLogin();
    }


    /**
     * Single click handler for all views wired with this, including the inflated plugin rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountbox_account_edit:
                // Without an account, a network-error toast is shown instead of opening the edit
                // screen.
                if (currentAccount == null) {
                    CommToast.getInstance();
                    CommToast.showToast(mContext, "网络异常，请检查网络连接");
                } else {
                    gotoAccountBox5_InsertAccountActivity(false);
                }
                break;
            case R.id.accountbox_account_delete:
                // Centres the confirmation message; the delete only runs after the user confirms
                // in the dialog.
                CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                property.isMsgAlignCenter = true;
                CommDialogManager.showCommDialog(mContext, "删除账号", "确定", "取消", "确定删除该账号？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentAccount == null) {
                            CommToast.getInstance();
                            CommToast.showToast(mContext, "网络异常，请检查网络连接");
                        } else {
                            showHuluwaProgress("");
                            // Deletes on the server first; the local login row, an event and
                            // finish() follow only on success.
                            AccountBoxManager.deleteAccountToBox(currentAccount.id, new AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    //删除本地数据库
                                    try {
                                        // The stored third-party login for this account is deleted
                                        // together with the account.
                                        dao.delete(currentThridAccountInfo);
                                    } catch (java.sql.SQLException e) {
                                        e.printStackTrace();
                                    }


                                    //刷新账号列表
                                    hideHuluwaProgress();
                                    // The event carries the deleted id and type "delete" for
                                    // EventBus subscribers.
                                    EventBus_Accountbox3_EditAccount event = new EventBus_Accountbox3_EditAccount();
                                    event.id = currentAccount.id;
                                    event.type = "delete";
                                    EventBus.getDefault().post(event);
                                    CommToast.getInstance();
                                    CommToast.showToast(mContext, "删除成功");
                                    finish();

                                }

                                @Override
                                public void onFailure() {
                                    hideHuluwaProgress();
                                    CommToast.getInstance();
                                    CommToast.showToast(mContext, "删除失败");
                                }
                            });
                        }
                    }
                }, property);
                break;
            case R.id.accountbox_account_edit_iv:
                String[] strList = {"编辑", "删除"};
                // msg is the chosen item index as a string: "0" for edit, "1" for delete.
                CommDialogManager.showCommListDialog(mContext, strList, true, new CommDialogManager.CommDialogClickListener() {

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        if ("0".equals(msg)) {
                            // If clicking edit throws, a toast saying this account type is
                            // disabled is shown.
                            try {
                                accountbox_account_edit.performClick();
                            } catch (Exception e) {
                                CommToast.getInstance();
                                CommToast.showToast(mContext, "该号种已被禁用，无法编辑!");
                            }
                        } else if ("1".equals(msg)) {
                            accountbox_account_delete.performClick();
                        }

                    }

                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }
                });

                break;
            case R.id.tv_unlogin:
            // Both the status label and each plugin's login button arrive here.
            case R.id.login: {
                // With a stored login the edit screen opens with showDialog true rather than the
                // authorization flow.
                if (currentThridAccountInfo != null) {//已有授权信息，进入编辑页重新登录
                    gotoAccountBox5_InsertAccountActivity(true);
                    return;
                }
                //移动未开发－给出提示
                if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG)) {
                    CommToast.getInstance();
                    CommToast.showToast(mContext, "功能开发中...");
                    return;
                }

                String serviceText = "该账号相关服务功能\n需登录账号进行授权";

                CommDialogManager.showAccountBoxLoginDialog(mContext, currentAccount.serviceIconUrl, currentSupplier.name, serviceText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
                        intent.putExtra("account", currentAccount.chargeAccount);
                        intent.putExtra("accountId", currentAccount.id);
                        intent.putExtra("serviceInfo", currentSupplier);
                        // Request code 0 makes onActivityResult set loginSuccess and rebind the
                        // page.
                        startActivityForResult(intent, 0);
                    }
                });

                break;
            }
            // Looks up the alias of the account's box type; the last matching entry wins, and on
            // any exception alias stays "".
            case R.id.rl_xiaofeitongji:
                String alias = "";
                try {

                    for (int i = 0; i < boxTypeList.size(); i++) {
                        if (currentAccount.accountBoxId.equals(boxTypeList.get(i).id)) {
                            alias = boxTypeList.get(i).alias;
                        }
                    }
                } catch (Exception e) {

                }
                Intent intent = new Intent(mContext, AccountBox3_RechargeRecordActivity.class);
                intent.putExtra("chargeAccountId", currentAccount.id);
                intent.putExtra("accountBoxId", currentAccount.accountBoxId);
                // The extra key is spelled "alis" as written; the record screen reads it under
                // that key.
                intent.putExtra("alis", alias);
                mContext.startActivity(intent);
                break;

            case R.id.btn_qb_refresh:
                getQBInfo();
                break;

            // Hides the value and spins the loader, then for LianTong refetches both figures
            // through getLianTongInfo; for YiDong only a toast is shown.
            case R.id.btn_huafei_refresh:
                huafei_tv.setVisibility(View.GONE);
                btn_huafei_refresh.setVisibility(View.GONE);
                huafei_loading.setVisibility(View.VISIBLE);
                turnRound(huafei_loading);
                if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    getLianTongInfo();
                } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    CommToast.getInstance();
                    CommToast.showToast(mContext, "功能开发中...");
                }
                break;

            case R.id.btn_huafei_flow_refresh:
                // Same steps as the phone-fare refresh; one LianTong request refreshes both
                // figures.
                huafei_flow_tv.setVisibility(View.GONE);
                btn_huafei_flow_refresh.setVisibility(View.GONE);
                huafei_flow_loading.setVisibility(View.VISIBLE);
                turnRound(huafei_flow_loading);
                if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    getLianTongInfo();
                } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                    CommToast.getInstance();
                    CommToast.showToast(mContext, "功能开发中...");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the edit screen; showDialog is passed through so that screen can open a dialog when
     * reached from a login tap.
     */
    private void gotoAccountBox5_InsertAccountActivity(boolean showDialog) {
        AccountBox1_Supplier serviceInfo = null;
        // Unlike bindAccountInfo this loop has no break at all, so the last matching service
        // across all box types is the one passed.
        for (int i = 0; i < boxTypeList.size(); i++) {
            if (boxTypeList.get(i).accountServiceList != null) {
                for (int j = 0; j < boxTypeList.get(i).accountServiceList.size(); j++) {
                    if (currentAccount.serviceId.equals(boxTypeList.get(i).accountServiceList.get(j).id)) {
                        serviceInfo = boxTypeList.get(i).accountServiceList.get(j);
                    }
                }
            }
        }

        Intent intent = new Intent(mContext, AccountBox5_InsertAccountActivity.class);
        intent.putExtra("id", currentAccount.id);
        intent.putExtra("remark", currentAccount.remarkName);
        intent.putExtra("selectUserImage", currentAccount.selectUserImage);
        intent.putExtra("accountBoxId", currentAccount.accountBoxId);
        intent.putExtra("userQQIcon", currentAccount.userQQIcon);
        intent.putExtra("chargeAccount", currentAccount.chargeAccount);
        intent.putExtra("serviceId", currentAccount.serviceId);
        intent.putExtra("serviceInfo", serviceInfo);
        intent.putExtra("showDialog", showDialog);
        // Request code 1 makes onActivityResult copy the remark and image fields back and rebind.
        startActivityForResult(intent, 1);
    }

    /**
     * 缴费充值逻辑
     *
     * @param paramStr    以换行分隔的 key=value 参数
     * @param name
     * @param parvalueId  规格id
     * @param isGameAgent 为"1"时按游戏代充处理
     */
    private void onRechargeClick(String paramStr, String name, String parvalueId, String isGameAgent) {
        // Any exception in parsing or routing is caught below and the tap is silently dropped.
        try {
            String jsonStr = "{";
            // Each line is split at its first "=" and turned into a JSON pair; e.g.
            // "catalogId=12\ngoodsId=88" becomes {"catalogId":"12","goodsId":"88"}. A line without
            // "=" gives index -1, substring throws, and the tap is dropped.
            String[] params = paramStr.split("\n");
            for (int i = 0; i < params.length; i++) {
                int index = params[i].indexOf("=");
                if (i == 0) {
                    jsonStr += "\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
                } else {
                    jsonStr += ",\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
                }
            }
            jsonStr += "}";
            Intent intent = new Intent();
            // Gson fills only catalogId, goodsId and className; other keys in the text are
            // ignored.
            Param param = new Gson().fromJson(jsonStr, Param.class);
            //是否有跳转的页面
            if (!TextUtils.isEmpty(param.className)) {
                // className is appended to the ui package. For example, className=Foo opens
                // com.belredex.app.android.ui.Foo and skips the catalog branches.
                intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui." + param.className);
            } else {

                //话费
                String catalogId_phone = "";
                // Same build-dependent catalog ids as the "more" row: phone fare 9 or 12, data 3
                // on both.
                if (Config.curVersion == Config.IS_ALPHA) {
                    catalogId_phone = "9";
                } else {
                    catalogId_phone = "12";
                }
                //流量
                String catalogId_liuliang = "";
                if (Config.curVersion == Config.IS_ALPHA) {
                    catalogId_liuliang = "3";
                } else {
                    catalogId_liuliang = "3";
                }

                // The phone, data, landline and broadband branches hand off to helpers that start
                // their own screens asynchronously.
                if ((catalogId_phone.equals(param.catalogId))) {
                    //获取运营商
                    getIsp(param, parvalueId);
                } else if ((catalogId_liuliang.equals(param.catalogId))) {
                    //获取运营商
                    getIsp(param, parvalueId);
                } else if (CatalogId.CATALOG_ID_GUHUA.equals(param.catalogId)) {
                    //获取省份
                    getGuHuaIsp(param, parvalueId);
                } else if (CatalogId.CATALOG_ID_KUAIDAI.equals(param.catalogId)) {
                    //去宽带账号输入页面
                    gotoKuanDai(param);
                } else {
                    //没有特殊处理
                    if (TextUtils.isEmpty(param.goodsId)) {
                        // Without a goodsId the catalog's product list opens; with one, the goods
                        // detail screen.
                        intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
                    } else {
                        intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                    }

                }
            }

            // Extras below are added whatever target was chosen, each only when its source value
            // is present.
            if (!TextUtils.isEmpty(param.catalogId)) {//有细分栏目id则传入
                intent.putExtra("catalogId", param.catalogId);
            }

            if (!TextUtils.isEmpty(param.goodsId)) {//有细分商品id，传入详情页商品名
                intent.putExtra("goodsId", param.goodsId);
                intent.putExtra("goodsName", name);
            }

            if ("1".equals(isGameAgent)) {
                // A game-agent entry marks the order with typeCode "6" and passes its name as
                // entryName.
                intent.putExtra("typeCode", "6");
                intent.putExtra("entryName", name);
            }

            if (currentAccount != null) {
                intent.putExtra("account", currentAccount.chargeAccount);


                if (currentAccount.chargeMenuList != null && currentAccount.chargeMenuList.size() > 0) {
                    // The account's own menu can also set typeCode "6" when its first entry is a
                    // game agent.
                    if ("1".equals(currentAccount.chargeMenuList.get(0).isGameAgent)) {
                        intent.putExtra("typeCode", "6");
                    }
                }

            }


            //接收传过来的规格id  parvalueId
            if ((!TextUtils.isEmpty(parvalueId))) {
                // A non-empty parvalueId adds from "999" and OrderEntrance "20007"; null or ""
                // gives "20006" only.
                intent.putExtra("parvalueId", parvalueId);
                intent.putExtra("from", "999");
                intent.putExtra("OrderEntrance", "20007");
            } else {
                intent.putExtra("OrderEntrance", "20006");

            }


            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 获取号段
     */
    private void getIsp(final Param param, final String parvalueId) {

        // Looks up the carrier of the charge account, then opens the goods detail screen with it.
        GoodShelf3Manager.getPhoneISP(currentAccount.chargeAccount, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                PhoneIspResponse mResponse = new Gson().fromJson(result, PhoneIspResponse.class);
                if (mResponse != null && mResponse.data != null) {
                    // province and isp are joined, e.g. "广东" and "移动" give "广东移动"; the screen
                    // opens only if the result contains one of the three carrier names.
                    String ispName = mResponse.data.province + mResponse.data.isp;
                    if (ispName.contains("电信") || ispName.contains("移动") || ispName.contains("联通")) {
                        Intent intent = new Intent();
                        intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                        intent.putExtra("isp", ispName);
                        intent.putExtra("type", "1");
                        intent.putExtra("catalogId", param.catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                        intent.putExtra("goodsId", param.goodsId);
                        intent.putExtra("parvalueId", parvalueId);
                        intent.putExtra("from", "999");

                        //接收传过来的规格id  parvalueId
                        if ((!TextUtils.isEmpty(parvalueId))) {
                            intent.putExtra("OrderEntrance", "20007");
                        } else {
                            //非智能版本
                            intent.putExtra("OrderEntrance", "20006");
                        }

                        mContext.startActivity(intent);
                    } else {
                        //未知归属地
                        CommToast.showToast(mContext, "未知归属地");
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 获取省份
     */
    private void getGuHuaIsp(final Param param, final String parvalueId) {
        // Keeps the text before the first "-", e.g. "0755-1234567" gives "0755"; an account
        // without "-" is sent whole.
        String account = currentAccount.chargeAccount.split("-")[0];
        // The lookup for that prefix returns a province used to name the landline product.
        HomeManager.verificationCode(account, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(mContext, "请求失败");
                } else {
                    Log.i("==PhoneBroad==", "请求信息:" + result);
                    CodeResponse mResponse = new Gson().fromJson(result, CodeResponse.class);
                    if (mResponse != null) {
                        if ("10000".equals(mResponse.code)) {//成功
                            if (mResponse.data != null) {

                                Intent intent = new Intent();
                                intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                                intent.putExtra("type", "1");
                                intent.putExtra("catalogId", param.catalogId);
                                // "省" is removed from the province and the supplier name and "固话"
                                // are appended; e.g. province "广东省" with supplier name "电信" gives
                                // "广东电信固话".
                                intent.putExtra("goodsName", mResponse.data == null ? "未知归属地" : mResponse.data.province.replace("省", "") + currentSupplier.name + "固话");
                                intent.putExtra("ispName", mResponse.data == null ? "未知归属地" : mResponse.data.province + "-中国" + currentSupplier.name);
                                intent.putExtra("isp", mResponse.data == null ? "未知归属地" : mResponse.data.province + currentSupplier.name);
                                intent.putExtra("account", currentAccount.chargeAccount);

                                //接收传过来的规格id  parvalueId
                                if ((!TextUtils.isEmpty(parvalueId))) {
                                    intent.putExtra("OrderEntrance", "20007");
                                } else {
                                    //非智能版本
                                    intent.putExtra("OrderEntrance", "20006");
                                }


                                mContext.startActivity(intent);


                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed lookup shows "未知归属地" and opens nothing.
                CommToast.showToast(mContext, "未知归属地");
            }
        });
    }

    /**
     * 跳转宽带充值页面
     */
    private void gotoKuanDai(Param param) {
        // Opens the broadband input screen directly, using the supplier name as the carrier.
        Intent intent = new Intent(mContext, GoodShelf3_PhoneBroadActivity.class);
        intent.putExtra("catalogId", param.catalogId);
        intent.putExtra("account", currentAccount.chargeAccount);
        intent.putExtra("isp", currentSupplier.name);
        mContext.startActivity(intent);
    }

    /**
     * 显示登录中
     */
    private void showLoginLoading() {
        // Hides the status label while the spinner turns; checkThridInfo or a callback later
        // decides which one stays.
        tv_unlogin.setVisibility(View.GONE);
        login_img_loading.setVisibility(View.VISIBLE);
        turnRound(login_img_loading);
    }

    /**
     * 加载中旋转动画
     */
    private void turnRound(View view) {
        // One full turn about the view's centre every 300 ms at constant speed, repeating until
        // clearAnimation is called.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);
        view.startAnimation(ra);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match the two startActivityForResult calls; resultCode is not checked, so
        // returning from authorization always rebinds.
        switch (requestCode) {
            case 0: {//从登录授权页返回
                loginSuccess = true;
                bindAccountInfo();
                break;
            }
            case 1: {//从编辑页返回，刷新数据


                // The edit screen's values are copied into currentAccount and the page rebuilt
                // only when it returned data.
                if (data != null) {

                    currentAccount.remarkName = data.getStringExtra("remark");
                    currentAccount.userQQIcon = data.getStringExtra("userQQIcon");
                    currentAccount.selectUserImage = data.getStringExtra("selectUserImage");
                    bindAccountInfo();
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 接收登陆成功的消息
     * 主线程中运行
     * @param event
     */
    public void onEventMainThread(EventBus_AccountBox4_LoginChanged event){
        // greenrobot EventBus calls onEventMainThread on the main thread, so the views can be
        // rebuilt directly.
        bindAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so no more events reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Target of the Gson mapping in onRechargeClick; a field stays null when its key is absent
     * from the parameter text.
     */
    class Param {
        public String catalogId;
        public String goodsId;
        public String className;
    }

    /**
     * 禁止 Scrollview 自动滚动到页面底部
     */
    private void disableAutoScrollToBottom() {
        // Giving the top title bar focus keeps a focusable child lower down from taking focus at
        // start and scrolling the ScrollView to it.
        title_bar.setFocusable(true);
        title_bar.setFocusableInTouchMode(true);
        title_bar.requestFocus();
    }
}
