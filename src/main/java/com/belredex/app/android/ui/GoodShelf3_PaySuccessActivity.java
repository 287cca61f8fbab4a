/*
 * Shows the outcome of a just-paid order and keeps it updated. onCreate reads orderId and
 * catalogName from the intent, binds the views, asks for the order state and loads activity
 * banners. A catalogName containing 代练 uses a V1 call that fills the page once; other orders get a
 * Base64 JSON reply whose fields pick a group-order, pay-message, pending, success or failure
 * layout. Pending orders counted in seconds run a one-second countdown on the shared handler that
 * re-queries the order, or fetches card codes in two H5 requests, at growing intervals. The last
 * reply stays in response, which the share, reward and activity code read later.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.ralrira.library.utils.Utils;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.PaySuccessActAdapter;
import com.belredex.app.android.bean.GoodShelf11_Actinfo;
import com.belredex.app.android.bean.GoodShelf11_PackageCharge;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.event.EventBus_GetJIangli;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.NewLoopSubmit;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.manager.ShareModuleManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.BaseH5Response;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.GoodShelf5_PayDonev5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.response.Props1PayDoneResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.litesuits.common.data.DataKeeper;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodShelf3_PaySuccessActivity extends BaseActivity {

    TextView tv_orderstate;
    TextView tv_orderstate_tip;
    TextView text_account;
    ImageView iv_orderstate;
    ViewPager viewpager;
    RelativeLayout rl_addaccount;
    ImageView iv_good_icon;
    TextView tv_goodname;
    TextView tv_lv2_title;
    TextView tv_orderid;
    String orderId;
    TextView tv_addtoaccountbox;
    RelativeLayout rl_goodinfo;
    TextView tv_newprice;
    TextView tv_oldprice;
    RelativeLayout rl_fuli;
    TextView tv_fuli;
    TextView tv_fuli_btn;
    RelativeLayout rl_sharejiangli;
    TextView tv_sharejiangli;
    TextView tv_btn_openapp;
    TextView tv_btn_pindan;
    LinearLayout ll_act;
    RelativeLayout ab_gallery_rl;
    LinearLayout ll_actinfo;
    TextView tv_share;
    /**
     * Reply from the 代练 V1 path. onClick uses it for the account-box screen only when response is
     * null.
     */
    Props1PayDoneResponse daiLianResponse;
    /**
     * Last decoded V12 reply. It is replaced on every successful poll. displayJiangli,
     * bindActinfo, TM_Card and the share-reward handler read it, so they assume a V12 query has
     * already succeeded.
     */
    GoodShelf5_PayDonev5Response response;

    /**
     * Countdown state shared by both runnables. backNum is the total seconds, pastNum the seconds
     * elapsed so far, and loopNum the elapsed second at which the next poll fires.
     */
    int backNum = 0;
    /**
     * Starting poll point of 2 seconds. The card path doubles it to 4 before its countdown begins.
     */
    int loopNum = 2;
    int pastNum = 0;
    /**
     * Main-thread handler that schedules the countdown runnables and the banner auto-scroll.
     * onDestroy clears all three.
     */
    Handler handler = new Handler();
    private MultiStateView mMultiStateView;
    /**
     * Unit text set from countdownUnit in getOrderState. setDynamicText appends it and checks it
     * for 秒.
     */
    String unitName;
    private String catalogName;

    //倒计时，到达轮询节点时获取点卡
    Runnable cardRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks while seconds remain. The interval grows from the starting loopNum of 4 to 10,
            // then +15 each time. With backNum 30 it shows 30 down to 0 and calls TM_Card at
            // elapsed 4, 10, 25 and 30. At elapsed 31 it stops and shows the waiting message.
            if (backNum - pastNum >= 0) {
                setDynamicText(Integer.toString(backNum - pastNum));
                // When the poll point and the last second coincide, both branches fire in the same
                // tick. For example, backNum 10 calls TM_Card twice at second 10.
                if (pastNum == loopNum) {
                    TM_Card();
                    if (loopNum >= 10) {
                        loopNum = loopNum + 15;
                    } else {
                        loopNum = 10;
                    }
                }
                if (pastNum == backNum) {
                    TM_Card();
                }
                pastNum++;
                // One tick per second. The runnable keeps reposting itself until the else branch,
                // TM_Card finding a card, or onDestroy removes it.
                handler.postDelayed(this, 1000);
            } else {
                // Reached one tick after the count hits zero. This happens only when no success or
                // failure poll has already removed the callback.
                handler.removeCallbacks(this);
                iv_orderstate.setImageResource(R.drawable.gs3_orderstate3);
                tv_orderstate.setText("正在交易中~请再等等哦");
            }
        }
    };

    //倒计时，到达轮询节点时查询订单状态
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Same countdown as cardRunnable, but it re-queries order state and the interval
            // doubles. Starting at loopNum 2, it polls at 2, 4, 8 and 16, then every 10 seconds
            // (26, 36…). With backNum 20 it polls at 2, 4, 8, 16 and a final time at 20.
            if (backNum - pastNum >= 0) {
                setDynamicText(Integer.toString(backNum - pastNum));
                // Each getOrderState reply may remove this runnable (success or failure branch).
                // While the order stays pending, the backNum guard in getOrderState keeps the
                // reply from posting a second countdown.
                if (pastNum == loopNum) {
                    getOrderState();
                    if (loopNum > 15) {
                        loopNum = loopNum + 10;
                    } else {
                        loopNum = loopNum * 2;
                    }
                }
                if (pastNum == backNum) {
                    getOrderState();
                }
                pastNum++;
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(this);
                iv_orderstate.setImageResource(R.drawable.gs3_orderstate3);
                tv_orderstate.setText("正在交易中~请再等等哦");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two onEventMainThread handlers receive account-box and
        // share-reward events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_goodshelf3_paysuccess);

        Intent intent = getIntent();
        if (intent != null) {
            // orderId is used both for the order-state query and as the raw value inside the
            // card-request JSON.
            orderId = intent.getStringExtra("orderId");
            catalogName = intent.getStringExtra("catalogName");
            Log.i("test", "我们自己的orderId:" + orderId);
        }
        initView();
        // The order query starts before the banner load. The MultiStateView stays in LOADING until
        // its callback sets CONTENT or ERROR.
        getOrderState();
        getActData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看订单
            case R.id.rl_goodinfo:
                showOrder();
                break;
            // Right title text, set to 完成 in initHead. It opens MainActivity at position 3, the
            // same screen showOrder opens.
            case R.id.public_title_right_tv:
                Intent intent_2 = new Intent(this, MainActivity.class);
                intent_2.putExtra("position", 3);
                startActivity(intent_2);
                break;
            // Opens the welfare React Native screen with the user's mid and key. apiVer is "1"
            // only when Config.curVersion is the alpha build.
            case R.id.tv_fuli_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("typeCode", 2);
                bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
                bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
                // The flag is a string, not a boolean: "1" for alpha builds, "0" otherwise.
                bundle.putString("apiVer", (Config.curVersion == Config.IS_ALPHA ? "1" : "0"));
                ReactManager.startActivity(mContext, "WelFareReactNativeActivity", bundle);
                break;
            // Uses the V12 reply when present, otherwise the 代练 reply. In either case nothing
            // starts unless that reply carries serviceInfo.
            case R.id.tv_addtoaccountbox:
                Intent intent = new Intent();
                intent.setClass(mContext, AccountBox5_InsertAccountActivity.class);
                // Once response is non-null, the 代练 branch below is never reached, even when
                // response has no serviceInfo.
                if (response != null) {
                    if (response.data.serviceInfo != null) {
                        intent.putExtra("accountBoxId", response.data.serviceInfo.accountBoxId);
                        intent.putExtra("chargeAccount", response.data.ChargeAccount);
                        intent.putExtra("serviceInfo", response.data.serviceInfo);
                        intent.putExtra("remarkTips", response.data.serviceInfo.defaultBakValue);
                        startActivity(intent);
                    }
                } else if (daiLianResponse != null && daiLianResponse.data.serviceInfo != null) {
                    intent.putExtra("accountBoxId", daiLianResponse.data.serviceInfo.accountBoxId);
                    intent.putExtra("chargeAccount", daiLianResponse.data.ChargeAccount);
                    intent.putExtra("serviceInfo", daiLianResponse.data.serviceInfo);
                    intent.putExtra("remarkTips", daiLianResponse.data.serviceInfo.defaultBakValue);
                    startActivity(intent);
                }
                break;
            case R.id.tv_btn_openapp:
                // This button is made visible only when appSchemeAndroid is non-empty. Any parse
                // or launch failure is caught and ignored, so the tap then does nothing.
                try {
                    Uri uri = Uri.parse(response.data.appSchemeAndroid);
                    Intent intent_opensdk = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent_opensdk);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_btn_pindan:
                // Reached only after the V12 reply, because the button is shown only when
                // shareBillData.isShowShareBill is "1".
                Util.showShareDialog(mContext, response.data.shareBillData.shareUrl, false, response.data.shareBillData.shareContent,
                        response.data.shareBillData.shareTitle);
                break;
            case R.id.tv_share:
                // tv_share is made visible only by displayJiangli for a successful trade, so
                // response is set by then.
                Util.showShareDialog(mContext, response.data.shareUrl, true, response.data.shareContent, response.data.shareTitle);
                break;
            default:
                break;

        }
    }

    /**
     * Must run before getOrderState, because every reply handler writes into the views looked up
     * here.
     */
    private void initView() {
        initHead();
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        iv_orderstate = (ImageView) findViewById(R.id.iv_orderstate);

        tv_orderstate_tip = (TextView) findViewById(R.id.tv_orderstate_tip);
        text_account = (TextView) findViewById(R.id.text_account);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        //设置viewpager的间距
        viewpager.setPageMargin(Util.dip2px(mContext, 7));
        ab_gallery_rl = (RelativeLayout) findViewById(R.id.ab_gallery_rl);
        // Touches on the gallery container are forwarded to the pager, so a swipe anywhere in the
        // container turns pages.
        ab_gallery_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.dispatchTouchEvent(event);
            }
        });
        rl_addaccount = (RelativeLayout) findViewById(R.id.rl_addaccount);
        rl_fuli = (RelativeLayout) findViewById(R.id.rl_fuli);
        iv_good_icon = (ImageView) findViewById(R.id.iv_good_icon);
        tv_goodname = (TextView) findViewById(R.id.tv_goodname);
        tv_lv2_title = (TextView) findViewById(R.id.tv_lv2_title);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_fuli = (TextView) findViewById(R.id.tv_fuli);
        tv_fuli_btn = (TextView) findViewById(R.id.tv_fuli_btn);
        tv_addtoaccountbox = (TextView) findViewById(R.id.tv_addtoaccountbox);
        rl_goodinfo = (RelativeLayout) findViewById(R.id.rl_goodinfo);
        tv_oldprice = (TextView) findViewById(R.id.tv_oldprice);
        // Strike-through marks the old price, which is shown only when a discount is detected.
        tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_newprice = (TextView) findViewById(R.id.tv_newprice);
        tv_btn_openapp = (TextView) findViewById(R.id.tv_btn_openapp);
        ll_act = (LinearLayout) findViewById(R.id.ll_act);
        tv_btn_pindan = (TextView) findViewById(R.id.tv_btn_pindan);

        tv_fuli_btn.setOnClickListener(this);
        tv_addtoaccountbox.setOnClickListener(this);
        rl_goodinfo.setOnClickListener(this);
        tv_btn_openapp.setOnClickListener(this);
        tv_btn_pindan.setOnClickListener(this);


        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in LOADING. Only the order-state callbacks move it to CONTENT or ERROR; the
        // banner load never changes it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats only the order query. Banners that failed to load are not
                // requested again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getOrderState();
                } else {
                    // Offline: the state view is hidden, then after 10 ms a toast appears and the
                    // view is shown again.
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

        rl_sharejiangli = (RelativeLayout) findViewById(R.id.rl_sharejiangli);
        tv_sharejiangli = (TextView) findViewById(R.id.tv_sharejiangli);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        ll_actinfo = (LinearLayout) findViewById(R.id.ll_actinfo);

        //检测是否开启通知权限
        checkNotificationsEnabled();
    }

    /**
     * 检测是否开启通知权限
     */
    private void checkNotificationsEnabled() {
        try {
            Log.i("xinghe_push", "星河充值通知关闭: " + !NotificationManagerCompat.from(this).areNotificationsEnabled());
            // Storage is scoped per user by the mid prefix, so each logged-in user has a separate
            // 15-day timer.
            DataKeeper dataKeeper = new DataKeeper(this, LoginUtil.getMid(this) + "_data");
            long latestCheckTime = dataKeeper.get("checkNotificationsEnabled", 0L);
            // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms. This fits in an int, so the int product
            // does not overflow before widening to long.
            long fifteenDays = 15 * 24 * 60 * 60 * 1000;
            // The check time is written only when 立即开启 is tapped. Choosing 取消 leaves the old
            // timestamp, so the dialog appears again on the next visit while notifications stay
            // off.
            if (System.currentTimeMillis() - latestCheckTime >= fifteenDays
                    && !NotificationManagerCompat.from(this).areNotificationsEnabled()
                    ) {
                CommDialogManager.CommDialogProperty commDialogProperty = new CommDialogManager().new CommDialogProperty();
                commDialogProperty.isMsgAlignCenter = true;

                CommDialogManager.showCommDialog(this, "开启消息通知",
                        "立即开启", "取消", "此商品将有打折抢购活动，开启消息通知权限，可及时了解活动详情", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //保存消息通知权限弹窗上一次的显示时间
                                dataKeeper.put("checkNotificationsEnabled", System.currentTimeMillis());

                                // Opens this app's system settings page, where the user can turn
                                // notifications on.
                                startActivity(Utils.getAppDetailSettingIntent(getApplicationContext()));
                            }
                        }, commDialogProperty);

            }
        } catch (Exception e) {
            // Any failure reading the notification state or showing the dialog is only logged; the
            // page continues normally.
            Log.e("xinghe_push", "NotificationManagerCompat.from(this).areNotificationsEnabled() is error" + "\n" + e.getLocalizedMessage());
        }
    }


    /**
     * Formats a remaining-time value timeCount, which must be an integer string when unitName is 秒.
     * Seconds are split into larger units: 45 stays "45秒", 125 becomes "2分5秒", and 3725 becomes
     * "1小时2分" with the leftover seconds dropped. Anything above 86400 becomes "1天". For other
     * units, or a negative timeCount, the text is plain with no highlight.
     */
    private void setDynamicText(String timeCount) {
        // This default is kept for units other than 秒. For example, unit 分钟 with timeCount 30
        // gives 将在30分钟内发货 with no color.
        String str = "将在" + timeCount + unitName + "内发货";
        if (!TextUtils.isEmpty(unitName) && unitName.equals("秒") && Integer.valueOf(timeCount) >= 0 && Integer.valueOf(timeCount) <= 60) {
            str = "将在<font color=\"#FF7902\">" + timeCount + "</font>" + unitName + "内发货";
        } else if (!TextUtils.isEmpty(unitName) && unitName.equals("秒") && Integer.valueOf(timeCount) > 60 && Integer.valueOf(timeCount) <= 3600) {
            str = "将在<font color=\"#FF7902\">" + (Integer.valueOf(timeCount) / 60) + "</font>分" +
                    "<font color=\"#FF7902\">" + Integer.valueOf(timeCount) % 60 + "</font>" + unitName + "内发货";
        } else if (!TextUtils.isEmpty(unitName) && unitName.equals("秒") && Integer.valueOf(timeCount) > 3600 && Integer.valueOf(timeCount) <= 86400) {
            str = "将在<font color=\"#FF7902\">" + (Integer.valueOf(timeCount) / 3600) + "</font>小时" +
                    "<font color=\"#FF7902\">" + (Integer.valueOf(timeCount) % 3600 / 60) + "</font>分内发货";
        } else if (!TextUtils.isEmpty(unitName) && unitName.equals("秒") && Integer.valueOf(timeCount) > 86400) {
            str = "将在<font color=\"#FF7902\">" + 1 + "</font>天内发货";
        }
        tv_orderstate.setText(Html.fromHtml(str));
    }

    private void initHead() {
        setMidTitle("付款成功");
        setRightText("完成");
        // Swipe-back is disabled, so this screen closes only through its buttons or the system
        // back key.
        setSwipeBackEnable(false);

    }


    public void getOrderState() {
        // Branch is chosen by catalog text: any catalogName containing 代练 takes the V1 path. A
        // null or empty catalogName takes V12.
        if (!TextUtils.isEmpty(catalogName) && catalogName.contains("代练")) {//代练使用V1接口
            Props1Manager.payDoneV1(this, orderId, new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse response) {
                    try {
                        daiLianResponse = (Props1PayDoneResponse) response;
                        // "10000" is the success code checked throughout this file. Any other
                        // code, or a null data, shows the error state.
                        if ("10000".equals(daiLianResponse.code) && daiLianResponse.data != null) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            Props1PayDoneResponse.PayDone data = daiLianResponse.data;

                            tv_lv2_title.setVisibility(View.VISIBLE);
                            Log.i("xinghe", "payDoneV1 orderStatusName:" + data.orderStatusName);
                            if (!TextUtils.isEmpty(data.orderStatusName))
                                tv_lv2_title.setText(data.orderStatusName);

                            tv_orderstate.setTextSize(13);
                            tv_orderstate.setTextColor(Color.parseColor("#939393"));
                            // Orange timeout text is placed before the gray order description, in
                            // a single HTML span.
                            tv_orderstate.setText(Html.fromHtml("<font color='#ff7902'>" + data.timeOutDesc + "</font>" + data.orderDesc));

                            tv_newprice.setText(data.payAmount + "元");

                            // Old price is shown only for a real discount. For example,
                            // orderAmount "30" and payAmount "28.5" give 原价：30元. A non-numeric
                            // amount throws, and the catch below then shows ERROR.
                            if (Double.valueOf(data.orderAmount) > 0 && Double.valueOf(data.payAmount) < Double.valueOf(data.orderAmount)) {
                                tv_oldprice.setText(String.format(Locale.CHINA, "原价：%s元", data.orderAmount));
                                tv_oldprice.setVisibility(View.VISIBLE);
                            }
                            GlideUtil.displayImage(mContext, data.iconUrl, iv_good_icon, R.drawable.accountbox_default_header);
                            tv_goodname.setText(data.orderTitle);
                            tv_orderid.setText("订单：" + data.flOrderId);
                            // "0" marks an account that can be put into the account box. The row
                            // then shows the charged account.
                            if ("0".equals(data.canAddAccountToBox)) {//可以加入百宝箱
                                rl_addaccount.setVisibility(View.VISIBLE);
                                text_account.setText(data.ChargeAccount);
                            }
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    } catch (Exception e) {
                        Log.e("xinghe_props", "" + e.getLocalizedMessage());
                        // Any parsing or binding failure in this reply turns the whole page into
                        // the error state.
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }

                @Override
                public void onFailure(OKHttpBaseRespnse response) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);

                }
            });
        } else {
            Goodshelf5Manager.payDoneV12(orderId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    // An empty reply only toasts. The state view is not changed, so it stays in
                    // LOADING on the first query.
                    if (TextUtils.isEmpty(responseStr)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        // Replies are Base64-encoded JSON, decoded to text before Gson maps them
                        // onto the response field.
                        String data = new String(Base64.decode(responseStr, Base64.DEFAULT));
                        Log.i("xinghe", "payDoneV5 responseJson:" + data);
                        Gson gson = new Gson();
                        response = gson.fromJson(data, GoodShelf5_PayDonev5Response.class);
                        if (response.code.equals("10000")
                                && response.data != null) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            GoodShelf5_PayDonev5Response.GoodShelf5_OrderState orderState = response.data;
                            String type = orderState.countdownUnit;
                            // countdownUnit "1" means seconds and "2" minutes; any other value is
                            // treated as hours. Only seconds drive a running countdown.
                            unitName = type.equals("1") ? "秒" : type.equals("2") ? "分钟" : "小时";
                            // Checks run in a fixed order: group order, then paySuccessMsg, then
                            // card recharge, then pending status, then success, and everything
                            // else counts as failure. The first match decides the layout.
                            if ("1".equals(orderState.shareBillData.isGroupOrder)) {//是拼单
                                if ("1".equals(orderState.shareBillData.isShowShareBill)) {
                                    tv_btn_pindan.setVisibility(View.VISIBLE);
                                    iv_orderstate.setImageResource(R.drawable.gs3_orderstate0);
                                    tv_orderstate.setVisibility(View.GONE);
                                    tv_orderstate_tip.setText("请找人拼单，完成交易");
                                    tv_orderstate_tip.setVisibility(View.VISIBLE);

                                } else {//显示已拼单成功
                                    tv_btn_pindan.setVisibility(View.GONE);
                                    iv_orderstate.setImageResource(R.drawable.gs3_orderstate1);
                                    tv_orderstate.setVisibility(View.VISIBLE);
                                    tv_orderstate.setText("拼单完成");
                                }
                                displayJiangli(orderState, 0);

                            } else if (!TextUtils.isEmpty(orderState.paySuccessMsg)) {
                                iv_orderstate.setImageResource(R.drawable.gs3_orderstate1);
                                tv_orderstate.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(orderState.appSchemeAndroid)) {
                                    tv_btn_openapp.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(orderState.paySuccessMsg)) {
                                    tv_orderstate_tip.setVisibility(View.VISIBLE);
                                    tv_orderstate_tip.setText(orderState.paySuccessMsg);
                                }
                            } else if (orderState.interfaceCode.equals("10000") && orderState.rechargeType.equals("1")) {//正在交易
                                // timeCount may be decimal here, so it is parsed as a double and
                                // truncated; "90.0" becomes 90.
                                backNum = (int) Double.parseDouble(orderState.timeCount);
                                if (type.equals("1")) {
                                    // Doubles the shared loopNum from 2 to 4, so the first card
                                    // fetch happens 4 seconds into the countdown.
                                    loopNum = loopNum * 2;
                                    handler.postDelayed(cardRunnable, 0);
                                } else {
                                    setDynamicText(orderState.timeCount);
                                }
                            } else if (orderState.orderStatus.equals("11") || orderState.orderStatus.equals("10") || orderState.orderStatus.equals("0")) {
                                // Repeated polls from runnable land here while the order is still
                                // pending. The backNum check lets only the first one set the
                                // total, start the countdown and show rewards.
                                if (backNum == 0) {
                                    // Unlike the card branch, this parse accepts only an integer
                                    // string.
                                    backNum = Integer.parseInt(orderState.timeCount);

                                    if (type.equals("1")) {
                                        handler.postDelayed(runnable, 0);
                                    } else {
                                        setDynamicText(orderState.timeCount);

                                    }
                                    displayJiangli(orderState, 0);
                                }
                            } else if (orderState.orderStatus.equals("22")) {//交易成功
                                // Stops further polling. The success layout, rewards with type 1
                                // and the activity list are then built from this reply.
                                handler.removeCallbacks(runnable);
                                iv_orderstate.setImageResource(R.drawable.gs3_orderstate1);
                                tv_orderstate.setText("交易成功，可在“首页-订单”查看订单详情");
                                if (!TextUtils.isEmpty(orderState.appSchemeAndroid)) {
                                    tv_btn_openapp.setVisibility(View.VISIBLE);
                                }
                                displayJiangli(orderState, 1);
                                //获取活动信息
                                bindActinfo();

                            } else {//交易失败
                                // Any status outside the ones above counts as failure. Polling
                                // stops and the server's remarks are shown as the tip.
                                handler.removeCallbacks(runnable);
                                iv_orderstate.setImageResource(R.drawable.gs3_orderstate2);
                                tv_orderstate.setText("充值失败");
                                tv_orderstate_tip.setText(orderState.remarks);
                                tv_orderstate_tip.setVisibility(View.VISIBLE);
                            }

                            //处理折扣
                            if (Double.parseDouble(orderState.orderAmount) > Double.parseDouble(orderState.actualAmount)) {
                                tv_oldprice.setText("原价：" + orderState.orderAmount + "元");
                                tv_oldprice.setVisibility(View.VISIBLE);
                            }
                            // All three share-bill flags must be "1" for the price to read 拼主免费.
                            // Otherwise the actual amount is shown.
                            if ("1".equals(orderState.shareBillData.isShowShareBill) && "1".equals(orderState.shareBillData.isFree) && "1".equals(orderState.shareBillData.isSponsor)) {
                                tv_newprice.setText("拼主免费");
                            } else {
                                tv_newprice.setText(orderState.actualAmount + "元");
                            }
                            //显示商品信息与交易号
                            GlideUtil.displayImage(mContext, orderState.iconUrl, iv_good_icon, R.drawable.accountbox_default_header);
                            tv_goodname.setText(orderState.B2CGoodsName + " " + orderState.B2CParName);
                            tv_orderid.setText("订单：" + orderState.flOrderID);
                            // The account-box row is offered only when canAddAccountToBox is "0"
                            // and rechargeType is neither "1" nor "5".
                            if ("0".equals(orderState.canAddAccountToBox) && !orderState.rechargeType.equals("1") && !orderState.rechargeType.equals("5")) {//可以加入百宝箱
                                rl_addaccount.setVisibility(View.VISIBLE);
                                text_account.setText(orderState.ChargeAccount);
                            }
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        }
    }


    /**
     * 展示分享页面以及领取奖励
     */
    private void displayJiangli(GoodShelf5_PayDonev5Response.GoodShelf5_OrderState orderState, int type) {
        // Share fields come from response.data, the same object passed as orderState. Type 0 is
        // used for pending or group orders and type 1 for a completed trade.
        if (response.data.shareStatus != null && response.data.shareStatus.equals("0")) {//0可分享
            String jiangliStr = "";
            // Builds the share reward text. For example, points "100" and coupons "2" give
            // 积分+100，优惠券2张. Coupons alone give 优惠券2张 with no leading comma.
            if (!TextUtils.isEmpty(response.data.rewardsPoints) && Integer.valueOf(response.data.rewardsPoints) > 0) {
                jiangliStr += "积分+" + response.data.rewardsPoints;
            }
            if (!TextUtils.isEmpty(response.data.rewardsCoupons) && Integer.valueOf(response.data.rewardsCoupons) > 0) {
                if (jiangliStr.contains("积分")) {
                    jiangliStr += "，优惠券" + response.data.rewardsCoupons + "张";
                } else {
                    jiangliStr += "优惠券" + response.data.rewardsCoupons + "张";
                }
            }
            if (!TextUtils.isEmpty(jiangliStr)) {
                rl_sharejiangli.setVisibility(View.VISIBLE);
                tv_sharejiangli.setVisibility(View.VISIBLE);
                if (type == 1) {//交易成功
                    tv_sharejiangli.setText("分享红包可得" + (jiangliStr));
                    tv_share.setVisibility(View.VISIBLE);
                } else if (type == 0) {
                    tv_sharejiangli.setText("交易成功分享红包可得" + (jiangliStr));
                    tv_share.setVisibility(View.GONE);
                }
            } else {
                rl_sharejiangli.setVisibility(View.GONE);
            }
            //弹出红包分享弹窗
            if (TextUtils.isEmpty(response.data.shareContent) || TextUtils.isEmpty(response.data.shareTitle) || TextUtils.isEmpty(response.data.rewardsPoints) || TextUtils.isEmpty(response.data.rewardsCoupons)) {
                // When the share dialog lacks any of its four fields, this return also skips the
                // welfare section below. The welfare row is built only when sharing is off or the
                // dialog was shown.
                return;
            }
            // The dialog is anchored to the root layout. Because displayJiangli runs on each
            // successful poll that reaches it, the dialog can appear again.
            ShareModuleManager.showRedenvelopesShareDialog(mContext, findViewById(R.id.rl_rootview),
                    response.data.shareUrl,
                    response.data.shareContent, response.data.shareTitle,
                    response.data.rewardsPoints, response.data.rewardsCoupons);
        }
        // Each welfare part ends in "，". The trailing one is cut before display.
        String fuliStr = "";
        // Points, Tmall experience, Tmall points, cash-back and growth value are listed only when
        // fuliExists is "true". The coupon count below is added regardless.
        if ("true".equals(orderState.fuliExists)) {
            // Reward points are shown only when interfaceCode is "10001", not on the "10000" card
            // path.
            if (!TextUtils.isEmpty(orderState.rewardPoints) && !"0".equals(orderState.rewardPoints) && "10001".equals(orderState.interfaceCode)) {
                String fulipoint = "星河积分+" + orderState.rewardPoints + "，";
                fuliStr += fulipoint;
            }
            if (orderState.tbExp != 0) {
                String fulipoint = "天猫经验+" + orderState.tbExp + "，";
                fuliStr += fulipoint;
            }
            if (!TextUtils.isEmpty(orderState.tbPoints) && !"0".equals(orderState.tbPoints) && !"0.00".equals(orderState.tbPoints)) {
                String fulipoint = "天猫积分+" + orderState.tbPoints + "，";
                fuliStr += fulipoint;
            }
            if (orderState.cashBackAmount != 0) {
                String fulipoint = "返现+" + orderState.cashBackAmount + "，";
                fuliStr += fulipoint;
            }
            if (!TextUtils.isEmpty(orderState.memberExp) && !"0".equals(orderState.memberExp) && !"null".equals(orderState.memberExp)) {
                String fulipoint = "成长值+" + orderState.memberExp + "，";
                fuliStr += fulipoint;
            }
        }
        // The literal string "null" is treated like an empty value, as it is for memberExp.
        if (!TextUtils.isEmpty(orderState.couponCount) && !"0".equals(orderState.couponCount) && !"null".equals(orderState.couponCount)) {
            String fulipoint = "优惠券" + orderState.couponCount + "张，";
            fuliStr += fulipoint;
        }

        if (!TextUtils.isEmpty(fuliStr)) {
            if (type == 1) {//交易成功
                // Drops the final "，". For example, 天猫经验+5，优惠券1张， becomes 天猫经验+5，优惠券1张.
                tv_fuli.setText(fuliStr.substring(0, fuliStr.length() - 1));
                tv_fuli_btn.setVisibility(View.VISIBLE);
                // Screen width minus 129dp leaves room for the claim button. The pending text
                // below subtracts only 53dp because that button is hidden.
                tv_fuli.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 129));
            } else if (type == 0) {
                tv_fuli.setText("交易成功领取" + fuliStr.substring(0, fuliStr.length() - 1));
                tv_fuli_btn.setVisibility(View.GONE);
                tv_fuli.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 53));
            }
            rl_fuli.setVisibility(View.VISIBLE);
            // getOrderState sets rl_addaccount after calling this method in the same reply. This
            // check therefore sees the row as it was before the current reply updated it.
            if (rl_addaccount.getVisibility() == View.VISIBLE) {
                rl_fuli.findViewById(R.id.fuli_line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown and pager scroll ticks are removed so they do not update views after
        // the screen is destroyed.
        if (runnable != null) handler.removeCallbacks(runnable);
        if (cardRunnable != null) handler.removeCallbacks(cardRunnable);
        handler.removeCallbacks(scrollRunnable);
    }

    public void showOrder() {
        if (!TextUtils.isEmpty(catalogName)) {
            if (catalogName.equals("话费充值") || catalogName.equals("流量充值")) {
                // Phone-bill and data recharges share one TalkingData event name. Every other
                // catalog gets its own event name containing catalogName.
                TCAgent.onEvent(FuluApplication.getContext(), "查看订单6（话费、流量全局通用）", "Android", null);
            } else {
                TCAgent.onEvent(FuluApplication.getContext(), "查看订单6（" + catalogName + "全局通用）", "Android", null);
            }
        }
        // MainActivity opens at position 3 first, then the order detail opens above it. This
        // screen finishes, so it is not returned to.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("position", 3);
        mContext.startActivity(intent);
        Intent intent_3 = new Intent(GoodShelf3_PaySuccessActivity.this, MyOrderInfoDetailAcitivity.class);
        intent_3.putExtra("orderId", orderId);
        startActivity(intent_3);
        finish();
    }

    public void backHome(View view) {// 返回首页
        // Opens MainActivity with no position extra and leaves this screen open.
        Intent intent = new Intent(GoodShelf3_PaySuccessActivity.this, MainActivity.class);
        this.startActivity(intent);
    }


    //************************************************* 需要获取点卡 *******************************************************//
    //生成请求数据的参数
    String postData;
    /**
     * postData, encodeData and h5_tk are written by TM_Card and its first callback, and read when
     * the second request is built.
     */
    String encodeData;
    String h5_tk;

    /**
     * Two-step card fetch. The first request's reply is used only for the cookie it returns. That
     * cookie's token signs the second request, whose reply carries the card and code.
     */
    public void TM_Card() {
        Log.i("test", "淘宝订单ID：" + orderId);
        // orderId is placed into the JSON unquoted. The same text is signed raw and sent
        // URL-encoded, so both copies must stay identical.
        final String data = "{\"orderId\":" + orderId + "}";


        try {
            encodeData = URLEncoder.encode("{\"orderId\":" + orderId + "}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        postData = "v=1.0&api=mtop.order.viewCardCode&appKey=YOUR_APP_KEY&t=" + System.currentTimeMillis() + "&callback=mtopjsonp1&type=jsonp&sign=YOUR_SIGN"
                + "&data=" + encodeData;

        new NewLoopSubmit(this, "https://api.m.taobao.com/h5/mtop.order.viewcardcode/1.0/",
                postData,
                AliBaichuanSDK.getTaobaoCookieStr(), null, true, true, new NewLoopSubmit.OnLoopSubmitListener() {
            @Override
            public void onSuccess(String responseStr, String cookie, Map<String, List<String>> responseHeader) {
                Log.i("test", "response" + responseStr);
                // Turning every '=' into ';' makes each name and value separate tokens. The token
                // after the first one containing _m_h5_tk is taken as its value. For example,
                // "_m_h5_tk=abc_123" gives h5_tk "abc".
                String[] cookies = cookie.replaceAll("=", ";").split(";");
                for (int i = 0; i < cookies.length; i++) {
                    if (cookies[i].contains("_m_h5_tk")) {
                        h5_tk = cookies[i + 1].split("_")[0];
                        break;
                    }
                }
                // Reduces the returned header list to name=value pairs. These are appended after
                // the SDK cookie string for the second request.
                String cookieNotm = GoodShelf3_PaySuccessActivity.fillterCookie(cookie);
                // 签名与请求参数使用同一时间戳
                long t = System.currentTimeMillis();
                // The MD5 input joins token, timestamp, app key and the raw data JSON with '&', in
                // that order. Changing the order or the data text changes the signature.
                String sign = MD5.getMessageDigest((h5_tk + "&" + t + "&YOUR_APP_KEY&" + (data)).getBytes());
                postData = "v=1.0&api=mtop.order.viewCardCode&appKey=YOUR_APP_KEY&t=" + t + "&callback=mtopjsonp1&type=jsonp&sign=" + sign
                        + "&data=" + encodeData;
                // Same endpoint and parameters as the first request, now carrying the computed
                // signature and the merged cookies.
                new NewLoopSubmit(GoodShelf3_PaySuccessActivity.this, "https://api.m.taobao.com/h5/mtop.order.viewcardcode/1.0/",
                        postData,
                        AliBaichuanSDK.getTaobaoCookieStr() + ";" + cookieNotm, null, true, true, new NewLoopSubmit.OnLoopSubmitListener() {
                    @Override
                    public void onSuccess(String responseStr, String cookie, Map<String, List<String>> responseHeader) {
                        String TM_card = "";
                        String TM_cardPwd = "";
                        // The JSON is read by splitting on quotes. In "card":"X" the tokens are
                        // card, : and X, so the value sits two tokens after the key. A later match
                        // overwrites an earlier one.
                        String[] res = responseStr.split("\"");
                        for (int i = 0; i < res.length; i++) {
                            if (res[i].equals("card")) {
                                TM_card = res[i + 2];
                            }
                            if (res[i].equals("code")) {
                                TM_cardPwd = res[i + 2];
                            }
                        }

                        // Either value alone is enough. The countdown stops before the upload, so
                        // a failed upload is not retried by it.
                        if (!TextUtils.isEmpty(TM_card) || !TextUtils.isEmpty(TM_cardPwd)) {
                            handler.removeCallbacks(cardRunnable);
                            // Uploads using response.data.orderID, the order ID field from the
                            // last V12 reply, not the flOrderID shown on screen.
                            GoodShelf3Manager.updateTMCard(GoodShelf3_PaySuccessActivity.this, response.data.orderID, TM_card, TM_cardPwd, new GoodShelf3Manager.CallBack() {
                                @Override
                                public void onSuccess(String responseStr) {
                                    if (TextUtils.isEmpty(responseStr)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                    } else {
                                        String data = new String(Base64.decode(responseStr, Base64.DEFAULT));
                                        Gson gson = new Gson();
                                        BaseH5Response baseResponse = gson.fromJson(data, BaseH5Response.class);
                                        Log.i("test", response.code);
                                        // Only a "10000" reply switches the page to success. An
                                        // empty reply toasts, and onFailure does nothing.
                                        if (baseResponse.code.equals("10000")) {
                                            handler.removeCallbacks(cardRunnable);
                                            iv_orderstate.setImageResource(R.drawable.gs3_orderstate1);
                                            tv_orderstate.setText("交易成功，可在“首页-订单”查看订单详情");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
            }


            @Override
            public void onFail(String errorMsg) {
            }
        });


    }

    /**
     * Reduces a header list text such as ["a=1; Path=/","b=2; Path=/"] to "a=1;b=2". Two
     * characters are cut from each end, entries are split on "," between quotes, and only the part
     * before the first ';' of each entry is kept. Duplicates are dropped by the whole name=value
     * text, so one name with two values appears twice. Input shorter than 4 characters returns an
     * empty string.
     */
    public static String fillterCookie(String oCookie) {
        String data = "";
        if (oCookie.length() >= 4) {
            oCookie = oCookie.substring(2, oCookie.length() - 2);
            oCookie = BaseHttpManager.replaceBlank(oCookie);
            String split = "\",\"";
            ArrayList<String> list = new ArrayList<>();
            String[] cookies = oCookie.split(split);
            for (int i = 0; i < cookies.length; i++) {
                String[] cookieParts = cookies[i].split(";");
                if (!list.contains(cookieParts[0])) {
                    data += cookieParts[0] + ";";
                    list.add(cookieParts[0]);
                }
            }
            // Any input of 4 or more characters yields at least one split entry, and the first is
            // always appended. data therefore ends in ';' here, and cutting one character never
            // goes below an empty string.
            data = data.substring(0, data.length() - 1);
        }

        return data;
    }

    //************************************************* 需要获取点卡的处理结束 *********************************************//

    public void onEventMainThread(EventBus_Accountbox3_EditAccount account) {
        // Only an "add" event with a non-null account greys out and disables the button. Other
        // event types leave it unchanged.
        if (account.account != null && !TextUtils.isEmpty(account.type) && account.type.equals("add")) {
            //加入百宝箱按钮
            tv_addtoaccountbox.setEnabled(false);
            tv_addtoaccountbox.setBackgroundResource(R.drawable.shape_btn_round_ccc_1dp);
            tv_addtoaccountbox.setTextColor(Color.parseColor("#cccccc"));
            tv_addtoaccountbox.setText("已放入");
        }

    }

    //******************************************** 动态活动相关 **********************************************************/

    int index = 0;
    /**
     * Banner auto-scroll. It advances one page every 2 seconds and wraps to the first page.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            index++;
            // The wrap uses the pager's child count. Because getActData keeps size − 1 pages
            // offscreen, every page stays attached; for 3 pages the index goes 1, 2, 0, 1…
            if (index > viewpager.getChildCount() - 1) {
                index = 0;
            }
            viewpager.setCurrentItem(index);
            // Reposts itself until onDestroy removes it. It is started only when at least one
            // banner exists.
            handler.postDelayed(scrollRunnable, 2 * 1000);
        }
    };

    /**
     * Loads platform activities independently of the order query. Any decode or parse failure is
     * swallowed, and the banner area stays hidden.
     */
    private void getActData() {
        PlatformFramework5Manager.getActivities(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String responseStr) {
                String data;
                PlatformFramework5_GetActivitiesResponse response;
                try {
                    data = new String(Base64.decode(responseStr, Base64.DEFAULT));
                    Gson gson = new Gson();
                    response = gson.fromJson(data, PlatformFramework5_GetActivitiesResponse.class);
                    if ("10000".equals(response.code)) {
                        List<PlatformFramework5_Activity> activityList = new ArrayList<PlatformFramework5_Activity>();
                        for (PlatformFramework5_Activity activity : response.data.activityList) {
                            // Only activities with groupCode "0" go into the pager. An empty
                            // result leaves ll_act hidden and never starts scrolling.
                            if ("0".equals(activity.groupCode)) {//表示动态活动
                                activityList.add(activity);
                            }
                        }
                        if (activityList.size() > 0) {
                            ll_act.setVisibility(View.VISIBLE);


                            PaySuccessActAdapter pagerAdapter = new PaySuccessActAdapter(mContext, activityList);
                            // Keeps every banner page created at once. This is what makes
                            // scrollRunnable's child-count wrap match the page count.
                            viewpager.setOffscreenPageLimit(activityList.size() - 1);
                            viewpager.setAdapter(pagerAdapter);
                            handler.postDelayed(scrollRunnable, 2 * 1000);
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }


    //领取分享奖励
    public void onEventMainThread(EventBus_GetJIangli event) {
        // Reads shareId from the last V12 reply. The share button that leads here appears only
        // after a successful trade has been shown.
        if (TextUtils.isEmpty(response.data.shareId)) {
            CommToast.showToast(mContext, "shareId为空");
        } else {
            ShareModuleManager.getShareJiangli(mContext, orderId, response.data.shareId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    if (!TextUtils.isEmpty(responseStr)) {
                        String data = new String(Base64.decode(responseStr, Base64.DEFAULT));
                        Gson gson = new Gson();
                        CommonResponse response = gson.fromJson(data, CommonResponse.class);
                        // Success greys out and disables the share button. A non-success reply
                        // shows the server message; an empty reply shows nothing.
                        if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                            tv_share.setEnabled(false);
                            tv_share.setBackgroundResource(R.drawable.shape_btn_round_ccc_1dp);
                            tv_share.setTextColor(Color.parseColor("#cccccc"));
                            tv_share.setText("已分享");
                        } else if (response != null && !TextUtils.isEmpty(response.msg)) {
                            CommToast.showToast(mContext, response.msg);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    CommToast.showToast(mContext, "网络异常，请检查网络连接");
                }
            });
        }
    }

    //******************************************** 动态活动相关 *********************************************************/

    /****************** 活动状态 ***********************/
    private void bindActinfo() {
        // Cleared first, so rebinding on a later success poll replaces the earlier rows instead of
        // adding to them.
        ll_actinfo.removeAllViews();
        //绑定活动数据
        if (response.data.activityList == null || response.data.activityList.isEmpty()) {
            return;
        }
        for (int i = 0; i < response.data.activityList.size(); i++) {
            final GoodShelf11_Actinfo actinfo = response.data.activityList.get(i);
            // An empty templateCode ends the whole method. That item and any after it are not
            // added.
            if (TextUtils.isEmpty(actinfo.templateCode)) {
                return;
            }

            // Each activity gets its own row. The click handler captures actinfo, so each row
            // opens its own activity.
            final RelativeLayout linearLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_goodshelf11_actinfo, null);
            TextView tv_type = (TextView) linearLayout.findViewById(R.id.tv_type);
            TextView tv_title = (TextView) linearLayout.findViewById(R.id.tv_title);
            TextView tv_hasfinish = (TextView) linearLayout.findViewById(R.id.tv_hasfinish);
            LinearLayout ll_acttasks = (LinearLayout) linearLayout.findViewById(R.id.ll_acttasks);
            tv_type.setTextColor(Color.parseColor("#ffffff"));
            tv_title.setText(actinfo.name);
            tv_hasfinish.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(actinfo.isCompleted) && "y".equals(actinfo.isCompleted)) {
                tv_hasfinish.setVisibility(View.VISIBLE);
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Template "7" opens a web detail page and posts a refresh event. Every other
                    // template opens the React Native activity screen.
                    if (actinfo.templateCode.equals("7")) {
                        Intent intent_go = new Intent(mContext, MobileWebActivity.class);
                        intent_go.putExtra("activityId", actinfo.id);
                        intent_go.putExtra("contentTitle", "活动详情");
                        intent_go.putExtra("commentCount", actinfo.commentCount == null ? "0" : actinfo.commentCount);
                        mContext.startActivity(intent_go);


                        EventBus_RefreshActivityEvent eventBus = new EventBus_RefreshActivityEvent();
                        eventBus.id = "1";
                        eventBus.msg = "刷新浏览量";
                        EventBus.getDefault().post(eventBus);

                    } else {
                        Bundle bundle = new Bundle();
                        ReactManager.putParameter(bundle);
                        // templateCode is passed as an int here, so this click throws for a
                        // non-numeric code.
                        bundle.putInt("templateCode", Integer.valueOf(actinfo.templateCode));
                        bundle.putString("activityId", actinfo.id);
                        bundle.putString("commentCount", actinfo.commentCount == null ? "0" : actinfo.commentCount);
                        // 1 when FuluSdkManager reports a Taobao cookie check passing, otherwise
                        // 0.
                        bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
                        ReactManager.startActivity(mContext, "AppActivityReactNativeActivity", bundle);
                    }
                }
            });

            bindActTask(actinfo, ll_acttasks);
            // Badge backgrounds exist for templates 1, 3, 4, 5 and 9. Other codes keep the plain
            // white-text badge.
            switch (actinfo.templateCode) {
                case "1":
                    tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou_big);
                    break;
                case "3":
                    tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu_big);
                    break;
                case "4":
                    tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren_big);
                    break;
                case "5":
                    tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao_big);
                    break;
                case "9":
                    tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song_big);
                    break;
                default:
                    break;
            }
            ll_actinfo.addView(linearLayout);
        }
    }

    private void bindActTask(GoodShelf11_Actinfo actinfo, LinearLayout ll_acttasks) {
        // Template "5" lists package groups with nested supply tasks. Every other template lists
        // first-charge, follow-charge and template-specific task rows directly.
        if (!"5".equals(actinfo.templateCode)) {//非套餐活动
            //绑定chargeList
            if (actinfo.firstChargeList != null && !actinfo.firstChargeList.isEmpty()) {
                for (int j = 0; j < actinfo.firstChargeList.size(); j++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_acttask, null);
                    TextView tv_task = (TextView) linearLayout.findViewById(R.id.tv_task);
                    TextView tv_schedule = (TextView) linearLayout.findViewById(R.id.tv_schedule);
                    ImageView iv_status = (ImageView) linearLayout.findViewById(R.id.iv_status);
                    tv_schedule.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                    tv_task.setText(actinfo.firstChargeList.get(j).title);
                    // 状态2为已完成
                    iv_status.setVisibility(View.VISIBLE);
                    // First-charge rows use status "2" as finished.
                    if (!TextUtils.isEmpty(actinfo.firstChargeList.get(j).completeStatus) && "2".equals(actinfo.firstChargeList.get(j).completeStatus)) {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_finish);
                    } else {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_unfinish);
                    }
                    ll_acttasks.addView(linearLayout);
                }
            }

            if (actinfo.followChargeList != null && !actinfo.followChargeList.isEmpty()) {
                for (int j = 0; j < actinfo.followChargeList.size(); j++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_acttask, null);
                    TextView tv_task = (TextView) linearLayout.findViewById(R.id.tv_task);
                    TextView tv_schedule = (TextView) linearLayout.findViewById(R.id.tv_schedule);
                    ImageView iv_status = (ImageView) linearLayout.findViewById(R.id.iv_status);
                    tv_schedule.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                    tv_task.setText("续充账号：" + actinfo.followChargeList.get(j).account);
                    // 续充次数大于0为已完成
                    iv_status.setVisibility(View.VISIBLE);
                    // A follow-charge row is finished when its count is above 0. A non-numeric
                    // count throws here.
                    if (!TextUtils.isEmpty(actinfo.followChargeList.get(j).count) && Integer.valueOf(actinfo.followChargeList.get(j).count) > 0) {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_finish);
                    } else {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_unfinish);
                    }
                    ll_acttasks.addView(linearLayout);
                }
            }


            //任务的状态获取与绑定
            if (actinfo.chargeTaskList != null && !actinfo.chargeTaskList.isEmpty() && actinfo.templateCode.equals("4")) {
                for (int j = 0; j < actinfo.chargeTaskList.size(); j++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_acttask, null);
                    TextView tv_task = (TextView) linearLayout.findViewById(R.id.tv_task);
                    TextView tv_schedule = (TextView) linearLayout.findViewById(R.id.tv_schedule);
                    ImageView iv_status = (ImageView) linearLayout.findViewById(R.id.iv_status);
                    tv_schedule.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                    tv_task.setText(actinfo.chargeTaskList.get(j).title);
                    // Status "1" is finished here, unlike the "2" used for first-charge and
                    // package rows.
                    if (!TextUtils.isEmpty(actinfo.chargeTaskList.get(j).status) && "1".equals(actinfo.chargeTaskList.get(j).status)) {
                        iv_status.setVisibility(View.VISIBLE);
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_finish);
                    } else if (!TextUtils.isEmpty(actinfo.chargeTaskList.get(j).currentAmount) && !TextUtils.isEmpty(actinfo.chargeTaskList.get(j).targetAmount)) {
                        // For example, current "3", target "5" and unit "次" render an orange "3/"
                        // followed by a gray "5次".
                        tv_schedule.setVisibility(View.VISIBLE);
                        String str = "";
                        if (!TextUtils.isEmpty(actinfo.chargeTaskList.get(j).unit)) {
                            str = "<font color=\"#FF7902\">" + actinfo.chargeTaskList.get(j).currentAmount + "/</font><font color=\"#939393\">"
                                    + actinfo.chargeTaskList.get(j).targetAmount + actinfo.chargeTaskList.get(j).unit + "</font>";
                        } else {
                            str = "<font color=\"#FF7902\">" + actinfo.chargeTaskList.get(j).currentAmount + "/</font><font color=\"#939393\">" + actinfo.chargeTaskList.get(j).targetAmount + "</font>";
                        }
                        tv_schedule.setText(Html.fromHtml(str));
                    } else {
                        // Unfinished with no amounts: only the unfinished icon is shown.
                        iv_status.setVisibility(View.VISIBLE);
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_unfinish);
                    }
                    ll_acttasks.addView(linearLayout);
                }
            }
            //任务的状态获取与绑定
            if (actinfo.chargeTaskList != null && !actinfo.chargeTaskList.isEmpty() && actinfo.templateCode.equals("9")) {
                for (int j = 0; j < actinfo.chargeTaskList.size(); j++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_acttask, null);
                    TextView tv_task = (TextView) linearLayout.findViewById(R.id.tv_task);
                    TextView tv_schedule = (TextView) linearLayout.findViewById(R.id.tv_schedule);
                    ImageView iv_status = (ImageView) linearLayout.findViewById(R.id.iv_status);
                    tv_schedule.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                    tv_task.setText(actinfo.chargeTaskList.get(j).title);
                    iv_status.setVisibility(View.VISIBLE);
                    // 状态1为已完成
                    if (!TextUtils.isEmpty(actinfo.chargeTaskList.get(j).status) && "1".equals(actinfo.chargeTaskList.get(j).status)) {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_finish);
                    } else {
                        iv_status.setImageResource(R.drawable.goodshelf11_ico_unfinish);
                    }
                    ll_acttasks.addView(linearLayout);
                }
            }
        } else {//套餐活动
            if (actinfo.packageChargeList != null && !actinfo.packageChargeList.isEmpty()) {
                for (int k = 0; k < actinfo.packageChargeList.size(); k++) {
                    // Each package becomes a titled block. Its supply tasks are nested inside the
                    // block, not added directly to ll_acttasks.
                    GoodShelf11_PackageCharge packageCharge = actinfo.packageChargeList.get(k);
                    //标题
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_actinfo_taocan, null);
                    TextView tv_name = (TextView) linearLayout.findViewById(R.id.tv_name);
                    LinearLayout ll_taocan_tasks = (LinearLayout) linearLayout.findViewById(R.id.ll_taocan_tasks);
                    tv_name.setText(packageCharge.title + "：");
                    //任务列表
                    if (packageCharge.supplyList != null && !packageCharge.supplyList.isEmpty()) {
                        for (int j = 0; j < packageCharge.supplyList.size(); j++) {
                            LinearLayout linearLayout2 = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_acttask, null);
                            TextView tv_task = (TextView) linearLayout2.findViewById(R.id.tv_task);
                            ImageView iv_status = (ImageView) linearLayout2.findViewById(R.id.iv_status);
                            TextView tv_schedule = (TextView) linearLayout2.findViewById(R.id.tv_schedule);
                            tv_schedule.setVisibility(View.GONE);
                            tv_task.setText(packageCharge.supplyList.get(j).title);

                            // 状态2为已完成
                            if (!TextUtils.isEmpty(packageCharge.supplyList.get(j).status) && "2".equals(packageCharge.supplyList.get(j).status)) {
                                // Supply tasks are finished when status is "2". The icon's
                                // visibility is left as the task layout sets it.
                                iv_status.setImageResource(R.drawable.goodshelf11_ico_finish);
                            } else {
                                iv_status.setImageResource(R.drawable.goodshelf11_ico_unfinish);
                            }
                            ll_taocan_tasks.addView(linearLayout2);
                        }
                    }
                    // The package block is added after its tasks are filled. A package with no
                    // supplyList still shows its title.
                    ll_acttasks.addView(linearLayout);
                }
            }
        }
    }

}
