/*
 * Shows one order's details, loaded by the ID passed in the starting intent, and lets the user
 * pull to refresh, pay for an unpaid order, or reach customer service. Config.showP27 picks one of
 * two paths that must stay paired. In one, GetDetailTask fetches and parses the order and calls
 * updateNewUI. In the other, GoodsManager.loadSuperOrderDetail returns a typed response and
 * updateUI renders it. Both store the order in orderDetail and the service number in mPhoneNumber,
 * which the pay buttons, the dial dialog and onActivityResult read later. Each render turns status
 * fields into a case number through GoodsManager.getSuperOrderStatus and shows that case's header,
 * icon, texts and rows.
 */
package com.belredex.app.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GiftData;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.domain.SuperDealsOrder;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.ChengzhangManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.manager.QQManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetSuperSalesOrderDetailResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.ActivationKeyView;
import com.belredex.app.android.ui.widget.GetGiftView;
import com.belredex.app.android.ui.widget.LoadingView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.OrderDetailCellView;
import com.belredex.app.android.ui.widget.OrderFailDialog;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshScrollView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import obnevel.android.app.XPay;

/**
 * Also serves as the pull-to-refresh listener, so a pull on pull_scrollview re-runs loadData.
 * Title-bar clicks come through the overridden onClick.
 */
public class IcePriceOrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{

    /**
     * Header background behind the status icon and texts; each status branch recolors it.
     */
    private RelativeLayout mTopBg;
    private MultiStateView mMultiStateView;
    private ImageView mIconImageView;
    private TextView mGameNameTV;
    private TextView mRechargeAccountTV;
    private TextView mRechargeAreaTV;
    private TextView mSinglePriceTV;
    private TextView mGoodsNumberTV;
    private TextView mPriceTV;
    private ImageView mPayTypeIV;
    private RelativeLayout mRechargeAccountLay;
    private RelativeLayout mRechargeAreaLay;

    /**
     * Label and value rows of the older layout. hideAllOrderLay hides every one of them, and each
     * updateUI branch then turns on only the rows it fills.
     */
    private RelativeLayout mOrderNumberLay;
    private RelativeLayout mOrderTimeLay;
    private RelativeLayout mPayedNumberLay;
    private RelativeLayout mPayedTimeLay;
    private RelativeLayout mRechargeNumberLay;
    private RelativeLayout mFailTimeLay;
    private RelativeLayout mRefundNumberLay;
    private RelativeLayout mRefundTimeLay;
    private RelativeLayout mSuccessTimeLay;
    private RelativeLayout mCloseTimeLay;
    private TextView mOrderNumberTV;
    private TextView mOrderTimeTV;
    private TextView mPayedNumberTV;
    private TextView mPayedTimeTV;
    private TextView mRechargeNumberTV;
    private TextView mFailTimeTV;
    private TextView mRefundNumberTV;
    private TextView mRefundTimeTV;
    private TextView mSuccessTimeTV;
    private TextView mCloseTimeTV;
    private TextView mPayConfirmTV;
    private TextView mNewCallPhoneTV;
    /**
     * Given the order and the derived status number by updateNewUI through bindData; updateUI does
     * not touch it.
     */
    ActivationKeyView activationKeyView;

    private ImageView mImage;
    private TextView mOrderStatusTV;
    private TextView mOrderStatus2TV;
    private TextView mOrderStatus3TV;

    /**
     * Order ID from the intent's "id" extra. It is sent with every detail request and with each
     * secondPingPay call.
     */
    private String mOrderID;
    /**
     * Null until the first successful load and replaced on each refresh. The new pay button and
     * onActivityResult read whatever is stored here at the time.
     */
    private SuperDealsOrder orderDetail;   //订单详情
    private TextView mCallPhoneTV;

    /**
     * Customer-service number from the latest detail response; the dial dialog shows it and dials
     * it.
     */
    private String mPhoneNumber;
    private RelativeLayout mLoadingParent = null;
    /**
     * Holds the intent's "from" extra; onCreate compares it with "push".
     */
    private String form;
    /**
     * Overlay shown while a pay request runs. Every pay path in initView hides it again, whether
     * the request succeeds, fails or is refused locally.
     */
    private RelativeLayout mPayLoadingLayout;

    PullToRefreshScrollView pull_scrollview;

    /**
     * Picks what the new help button does. When true it calls Util.startKefu with an empty map;
     * when false it shows the dial dialog. No method in this class assigns it, so it keeps its
     * initial value.
     */
    private boolean lianxiKefu = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iceprice_order_detail_lay);
        // Missing extras leave mOrderID or form null. mOrderID is passed on as-is to the detail
        // request.
        mOrderID = getIntent().getStringExtra("id");
        Log.i("test","orderId:"+mOrderID);
        form = getIntent().getStringExtra("from");
        initView();
        // The loading state is set before loadData so progress shows until a renderer switches to
        // CONTENT. Only the failure callback of the non-P27 path switches to ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        loadData();
        // Runs only when the screen was opened with from="push" and Config.showChengZhangTixi1 is
        // on. After the member-unread check succeeds, MainActivity is started on top of this
        // screen, which is not finished. A failed check does nothing.
        if(form!=null && form.equals("push") && Config.showChengZhangTixi1){
            ChengzhangManager.checkMemberUnreadData(this, new BaseHttpManager.ApiCallListener() {
                @Override
                public void onSuccess(BaseResponse pResponse) {
                    Intent intent = new Intent(IcePriceOrderDetailActivity.this,MainActivity.class);
                    IcePriceOrderDetailActivity.this.startActivity(intent);
                }

                @Override
                public void onFail(BaseResponse pResponse) {

                }
            });
        }
    }


    private void initView(){
        setLeftListener();
        setMidTitle("订单详情");

        // The P27 style turns the title bar orange (rgb 255,120,2) with a white title and the back
        // image, and hides the line under it.
        if(Config.showP27) {
            setLeftImage(R.drawable.titlebar_back);
            setMidTitleColor(Color.rgb(255, 255, 255));
            View titleView = findViewById(R.id.title_bar);
            titleView.setBackgroundColor(Color.rgb(255, 120, 2));
            hideTitlebarSubLine();
        }


        mMultiStateView = (MultiStateView)findViewById(R.id.ice_price_multiStateView);
        mTopBg = (RelativeLayout)findViewById(R.id.top_bg);
        mLoadingParent = (RelativeLayout)findViewById(R.id.phone_loading_parent);
        mIconImageView = (ImageView)findViewById(R.id.game_img);
        mGameNameTV = (TextView)findViewById(R.id.game_name_tv);
        mRechargeAccountTV = (TextView)findViewById(R.id.recharge_account_tv);
        mRechargeAreaTV = (TextView)findViewById(R.id.recharge_area_tv);
        mSinglePriceTV = (TextView)findViewById(R.id.single_price_tv);
        mGoodsNumberTV = (TextView)findViewById(R.id.goods_number_tv);
        mPriceTV = (TextView)findViewById(R.id.price_tv);
        mPayTypeIV = (ImageView)findViewById(R.id.pad_type_img);
        mRechargeAccountLay = (RelativeLayout)findViewById(R.id.recharge_account_lay);
        mRechargeAreaLay = (RelativeLayout)findViewById(R.id.recharge_area_lay);
        mCallPhoneTV = (TextView)findViewById(R.id.help_bt1);
        // The older help button always shows the dial dialog. It reads mPhoneNumber at click time,
        // so it uses the number from the latest load.
        mCallPhoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(mPhoneNumber);
            }
        });
        // The newer help button goes to Util.startKefu or to the dial dialog, depending on
        // lianxiKefu.
        mNewCallPhoneTV = (TextView)findViewById(R.id.helpnew_bt);
        mNewCallPhoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lianxiKefu){
                    HashMap<String, String> map=new HashMap<String, String>();
                    Util.startKefu(map);
                }else{
                    dialog(mPhoneNumber);
                }
            }
        });

        mOrderNumberLay = (RelativeLayout)findViewById(R.id.order_number_lay);
        mOrderTimeLay = (RelativeLayout)findViewById(R.id.order_time_lay);
        mPayedNumberLay = (RelativeLayout)findViewById(R.id.payed_number_lay);
        mPayedTimeLay = (RelativeLayout)findViewById(R.id.payed_time_lay);
        mRechargeNumberLay = (RelativeLayout)findViewById(R.id.recharge_number_lay);
        mFailTimeLay = (RelativeLayout)findViewById(R.id.fail_time_lay);
        mRefundNumberLay = (RelativeLayout)findViewById(R.id.refund_number_lay);
        mRefundTimeLay = (RelativeLayout)findViewById(R.id.refund_time_lay);
        mSuccessTimeLay = (RelativeLayout)findViewById(R.id.success_time_lay);
        mCloseTimeLay = (RelativeLayout)findViewById(R.id.close_time_lay);
        mOrderNumberTV = (TextView)findViewById(R.id.order_number_tv);
        mOrderTimeTV = (TextView)findViewById(R.id.order_time_tv);
        mPayedNumberTV = (TextView)findViewById(R.id.payed_number_tv);
        mPayedTimeTV = (TextView)findViewById(R.id.payed_time_tv);
        mRechargeNumberTV = (TextView)findViewById(R.id.recharge_number_tv);
        mFailTimeTV = (TextView)findViewById(R.id.fail_time_tv);
        mRefundTimeTV = (TextView)findViewById(R.id.refund_time_tv);
        mRefundNumberTV = (TextView)findViewById(R.id.refund_number_tv);
        mSuccessTimeTV = (TextView)findViewById(R.id.success_time_tv);
        mCloseTimeTV = (TextView)findViewById(R.id.close_time_tv);
        mPayConfirmTV = (TextView)findViewById(R.id.pay_confirm_tv);
        // Kept as a final local because only its own click handler and the delayed runnable that
        // re-enables it use it.
        final TextView mPayConfirmTVNew = (TextView) findViewById(R.id.pay_confirm_tv_new);
        mImage = (ImageView)findViewById(R.id.img);
        mOrderStatusTV = (TextView)findViewById(R.id.order_status_tv);
        mOrderStatus2TV = (TextView)findViewById(R.id.order_status_2_tv);
        mOrderStatus3TV = (TextView)findViewById(R.id.order_status_3_tv);
        activationKeyView = (ActivationKeyView) findViewById(R.id.activationKeyView);



        pull_scrollview = (PullToRefreshScrollView)findViewById(R.id.pull_scrollview);
        // Registers this activity, so onRefresh runs when the user pulls the scroll view.
        pull_scrollview.setOnRefreshListener(this);
        pull_scrollview.setFilterTouchEvents(false);

        mPayLoadingLayout = (RelativeLayout)findViewById(R.id.loading_layout2);
        // The loading animation is added to the overlay once. After that, only the overlay's
        // visibility changes.
        mPayLoadingLayout.addView(new LoadingView(this).getView());

        // The older pay button always takes the repeat-payment route through
        // GoodsManager.secondPingPay for mOrderID. On success only the overlay is hidden. On
        // failure the overlay is hidden and the screen closes.
        mPayConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayLoadingLayout.setVisibility(View.VISIBLE);
                GoodsManager.secondPingPay(IcePriceOrderDetailActivity.this, mOrderID, new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse pResponse) {
                        mPayLoadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse pResponse) {
                        mPayLoadingLayout.setVisibility(View.GONE);
                        finish();
                    }
                });
            }
        });
        mPayConfirmTVNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disables the button and re-enables it 1000 ms later through handler, which runs
                // on the UI thread. A second tap within that second does not start another
                // payment.
                mPayConfirmTVNew.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPayConfirmTVNew.setEnabled(true);
                    }
                },1000);
                mPayLoadingLayout.setVisibility(View.VISIBLE);
                Log.i("test","mOrderID"+mOrderID);
                //如果已经有支付等订单号就走二次支付
                if(orderDetail.paymentID!=null && !orderDetail.paymentID.equals("")){
                    // Same secondPingPay call and callbacks as the older pay button, reached here
                    // because a payment ID already exists.
                    GoodsManager.secondPingPay(IcePriceOrderDetailActivity.this, mOrderID, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse pResponse) {
                            mPayLoadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse pResponse) {
                            mPayLoadingLayout.setVisibility(View.GONE);
                            finish();
                        }
                    });
                }else{
                    // A first payment is refused when AlipayNo or the string form of TbOrderID is
                    // empty. The user gets a toast asking for a new order, and the overlay is
                    // hidden without calling XPay.
                    if(TextUtils.isEmpty(orderDetail.AlipayNo) || TextUtils.isEmpty(orderDetail.TbOrderID+"")){
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "订单异常，请重新下单");
                        mPayLoadingLayout.setVisibility(View.GONE);
                    }else {
                        // A non-null SettleAccount must equal the nickname returned by
                        // FuluSharePreference.getTBNick. If it differs, a dialog names the account
                        // that owns the order and no payment starts. A null SettleAccount skips
                        // this check.
                        if(orderDetail.SettleAccount!=null && !orderDetail.SettleAccount.equals(FuluSharePreference.getTBNick(IcePriceOrderDetailActivity.this))){
                            OrderFailDialog.showDialog(IcePriceOrderDetailActivity.this,"无法支付","该订单为"+orderDetail.SettleAccount+"的淘宝订单，无法支付。请您重新下单","确定",null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },null);
                            mPayLoadingLayout.setVisibility(View.GONE);
                        }else {
                            // XPay.pay receives the activity, AlipayNo, the session ID from
                            // FuluAccountPreference, the order ID as a string, an empty string and
                            // null. The overlay is hidden as soon as this call returns, not when
                            // the payment itself ends.
                            XPay xpay = new XPay();
                            xpay.pay(IcePriceOrderDetailActivity.this, orderDetail.AlipayNo, FuluAccountPreference.getSid(), orderDetail.TbOrderID + "", "", null);
                            mPayLoadingLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadData();
    }


    /**
     * The branch here must match the renderer. GetDetailTask parses the raw response itself and
     * calls updateNewUI, while loadSuperOrderDetail returns a typed response rendered by updateUI.
     * A failed manager request stops the spinner and shows the ERROR state. The task path has no
     * ERROR switch of its own.
     */
    private void loadData(){
        if(Config.showP27) {
            GetDetailTask task = new GetDetailTask(mOrderID);
            task.execute();
        }else{
            GoodsManager.loadSuperOrderDetail(this, mOrderID, new BaseHttpManager.ApiCallListener() {
                @Override
                public void onSuccess(BaseResponse pResponse) {
                    // The listener hands back a BaseResponse, and the cast expects the detail
                    // response type. Its superDealsOrderDetail and customServicePhone are stored
                    // before rendering, so the pay handlers see the same order the screen shows.
                    GetSuperSalesOrderDetailResponse response = (GetSuperSalesOrderDetailResponse)pResponse;
                    orderDetail = response.superDealsOrderDetail;
                    mPhoneNumber = response.customServicePhone;
                    pull_scrollview.onRefreshComplete();
                    updateUI(orderDetail);
                }
                @Override
                public void onFail(BaseResponse pResponse) {
                    pull_scrollview.onRefreshComplete();
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        }
    }

    /**
     * Renders the P27 layout. It hides the older rows, pay bar and call button, and fills the
     * summary and header texts. It then builds the reward list, derives a status number, picks a
     * header case through GoodsManager.getSuperOrderStatus, rebuilds the list of detail cells from
     * non-empty fields, and finally shows CONTENT.
     */
    private void updateNewUI(final SuperDealsOrder orderDetail){
        ImageView icon_tag_new = null;
        if(Config.showShipin){
            icon_tag_new =(ImageView) findViewById(R.id.icon_tag_new);
        }


        LinearLayout ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // The older rows stay hidden in this layout; details are listed as cells in ll_layout
        // further down.
        hideAllOrderLay();
        RelativeLayout n_layout = (RelativeLayout) findViewById(R.id.n_layout);
        RelativeLayout o_layout = (RelativeLayout) findViewById(R.id.o_layout);
        RelativeLayout pay_layoutt = (RelativeLayout) findViewById(R.id.pay_layoutt);
        RelativeLayout pay_layoutt_new = (RelativeLayout) findViewById(R.id.pay_layoutt_new);

        LinearLayout xiadanLayoutNew = (LinearLayout) findViewById(R.id.lllll);
        pay_layoutt.setVisibility(View.GONE);
        o_layout.setVisibility(View.GONE);
        mCallPhoneTV.setVisibility(View.GONE);
        mNewCallPhoneTV.setVisibility(View.VISIBLE);

        TextView iiii_name_value_text = (TextView) findViewById(R.id.name_value_text);
        TextView iiii_account_value_text = (TextView) findViewById(R.id.account_value_text);
        TextView iiii_price_value_text =(TextView) findViewById(R.id.price_value_text);
        LinearLayout beat_l_layout = (LinearLayout)findViewById(R.id.beat_l_layout);
        LinearLayout gift_layout =(LinearLayout) findViewById(R.id.gift_layout);
        RelativeLayout content_contariner = (RelativeLayout) findViewById(R.id.content_contariner);

        LinearLayout llllll_layout = (LinearLayout) findViewById(R.id.llllll_layout);
        // The divider block starts hidden. It is turned back on only when the amount message or a
        // reward view is shown below.
        llllll_layout.setVisibility(View.GONE);

        TextView beat_text = (TextView)findViewById(R.id.beat_text);
        String beat_text_str = orderDetail.AmountMessage;
        // A non-empty AmountMessage shows the banner and the divider block. An empty message hides
        // only the banner.
        if(beat_text_str.length()>0){
            beat_l_layout.setVisibility(View.VISIBLE);
            llllll_layout.setVisibility(View.VISIBLE);
            beat_text.setText(beat_text_str);
        }else {
            beat_l_layout.setVisibility(View.GONE);
        }

        // One GiftData entry per non-zero reward field, always in the order RewardPoints,
        // TbPoints, CashBackAmount, TbExp, MemberExp, with type 0 to 4 matching that order. For
        // example, RewardPoints 50, TbPoints 0 and CashBackAmount 2 give two entries: type 0 with
        // value "50", then type 2 with the string form of 2.
        ArrayList<GiftData> list = new ArrayList<GiftData>();

        if(orderDetail.RewardPoints!=0){
            Log.i("test","orderDetail.RewardPoints!=0");
            GiftData giftData = new GiftData();
            giftData.type = 0;
            giftData.value = orderDetail.RewardPoints+"";
            list.add(giftData);
        }
        if(orderDetail.TbPoints!=0){
            GiftData giftData = new GiftData();
            giftData.type = 1;
            giftData.value = orderDetail.TbPoints+"";
            list.add(giftData);
        }
        if(orderDetail.CashBackAmount!=0){
            GiftData giftData = new GiftData();
            giftData.type = 2;
            giftData.value = orderDetail.CashBackAmount+"";
            list.add(giftData);
        }
        if(orderDetail.TbExp!=0){
            GiftData giftData = new GiftData();
            giftData.type = 3;
            giftData.value = orderDetail.TbExp+"";
            list.add(giftData);
        }
        if(orderDetail.MemberExp!=0){
            GiftData giftData = new GiftData();
            giftData.type = 4;
            giftData.value = orderDetail.MemberExp+"";
            list.add(giftData);
        }

        // Cleared on each render, so a refresh does not stack a second reward view on top of the
        // first.
        content_contariner.removeAllViews();


        // The new summary uses the capitalized fields GoodsName, ChargeAccount and OrderAmount.
        // The header lines after it use the lower-case goodsName, orderPrice, orderCount and
        // orderAmount.
        iiii_name_value_text.setText(orderDetail.GoodsName);
        iiii_account_value_text.setText(orderDetail.ChargeAccount);
        iiii_price_value_text.setText("￥"+orderDetail.OrderAmount);



        mGameNameTV.setText(orderDetail.goodsName);
        mSinglePriceTV.setText("￥"+orderDetail.orderPrice);
        mGoodsNumberTV.setText("x"+orderDetail.orderCount);
        mPriceTV.setText("￥"+orderDetail.orderAmount);
        ImageLoader.getInstance().displayImage(orderDetail.imgAddr, mIconImageView, Util.getOptions(R.drawable.order_list_default));
        // The account and area rows are shown only when their text is non-empty; otherwise they
        // stay hidden after hideAllOrderLay.
        if(orderDetail.ChargeAccount!=null && orderDetail.ChargeAccount.length()>0){
            mRechargeAccountTV.setText(orderDetail.ChargeAccount);
            mRechargeAccountLay.setVisibility(View.VISIBLE);
        }else{
            mRechargeAccountLay.setVisibility(View.GONE);
        }
        if(orderDetail.ChargeRegion!=null && orderDetail.ChargeRegion.length()>0){
            mRechargeAreaTV.setText(orderDetail.ChargeRegion);
            mRechargeAreaLay.setVisibility(View.VISIBLE);
        }else {
            mRechargeAreaLay.setVisibility(View.GONE);
        }

        // Only payment modes 1 and 2 set an icon. Any other mode leaves the image as it was.
        if(orderDetail.PaymentModeID==1){
            mPayTypeIV.setImageResource(R.drawable.alipay_icon86);
        }else if(orderDetail.PaymentModeID==2){
            mPayTypeIV.setImageResource(R.drawable.weixin_icon86);
        }

        // With a payment ID the status is OrderStatus*10+KMOrderStatus; for example OrderStatus 3
        // and KMOrderStatus 2 give 32. Without one, OrderStatus 0, 1, 2, 3 and 13 map to 0, 11,
        // 22, 33 and 35. Any other OrderStatus keeps the initial 0.
        int status = 0;

        if(orderDetail.paymentID!=null && !orderDetail.paymentID.equals("")) {
            status = orderDetail.OrderStatus * 10 + orderDetail.KMOrderStatus;
        }else if(orderDetail.OrderStatus==0){
            status = 0;
        }else if(orderDetail.OrderStatus==1){
            status = 11;
        }else if(orderDetail.OrderStatus==2){
            status = 22;
        }else if(orderDetail.OrderStatus==3){
            status = 33;
        }else if(orderDetail.OrderStatus==13){
            status = 35;
        }

        // The paid formula turns OrderStatus 13 with KMOrderStatus 0 into 130, which is folded to
        // 30 before the case lookup.
        if(status==130){
            status = 30;
        }

        Log.i("test", "status" + status);

        TextView iiii_xiadanchenggong = (TextView) findViewById(R.id.iiii_xiadanchenggong);
        TextView iiii_zhifuzhong = (TextView) findViewById(R.id.iiii_zhifuzhong);
        TextView order_detail_tv_state_seccess = (TextView) findViewById(R.id.order_detail_tv_state_seccess);
        // The activation-key view gets the derived number itself, not the case number that
        // getSuperOrderStatus returns.
        activationKeyView.bindData(orderDetail, status);

        // For goodsChargeType "1" the step and success labels switch to the purchase wording. This
        // runs before the branches, so case 5 below sets its own title to match.
        if ("1".equals(orderDetail.goodsChargeType)) {
            iiii_zhifuzhong.setText("正在发货");
            order_detail_tv_state_seccess.setText("购买成功");
        }
        // Each branch calls getSuperOrderStatus again with the same status. A case number other
        // than 1 to 9 matches no branch and leaves the status texts as they were.
        if(GoodsManager.getSuperOrderStatus(status)==5){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);;
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatus2TV.setVisibility(View.GONE);

            mImage.setImageResource(R.drawable.icon_detail_new_3);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));

            if ("1".equals(orderDetail.goodsChargeType)) {
                mOrderStatusTV.setText("购买成功");
            } else {
                mOrderStatusTV.setText("充值成功");
            }

            String timeStr = orderDetail.TimeMessage;
            // TimeMessage is shown only when it is non-empty. Otherwise the second status line
            // stays hidden from the line above.
            if(timeStr!=null && timeStr.length()>0){
                mOrderStatus2TV.setText(timeStr);
                mOrderStatus2TV.setVisibility(View.VISIBLE);
            }

            // In the success case the reward view gets the title for rewards already earned and is
            // highlighted with light(). Cases 1 to 3 use the title for rewards still to come and
            // no highlight.
            if(list.size()>0){
                gift_layout.setVisibility(View.VISIBLE);
                llllll_layout.setVisibility(View.VISIBLE);
                GetGiftView getGiftView = new GetGiftView(this);
                getGiftView.setTitle("本次充值获得奖励");
                getGiftView.setData(list);
                getGiftView.light();
                content_contariner.addView(getGiftView.getView());
            }

        }else if(GoodsManager.getSuperOrderStatus(status)==1){
            // Case 1 is the only branch here that makes pay_layoutt_new and the step bar visible
            // together with the pay prompt text.
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);;
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.waiting_pay);
            mOrderStatus2TV.setText("低价不等人，果断付了吧");

            pay_layoutt_new.setVisibility(View.VISIBLE);
            xiadanLayoutNew.setVisibility(View.VISIBLE);

            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));


            mImage.setImageResource(R.drawable.icon_detail_new_5);
            // The two step labels swap colors between case 1 and case 2 to mark the current step.
            // Other cases leave the colors they already had.
            iiii_xiadanchenggong.setTextColor(getResources().getColor(R.color.iiii_yellow_color));
            iiii_zhifuzhong.setTextColor(getResources().getColor(R.color.iiii_gray_color));

            if(list.size()>0) {
                gift_layout.setVisibility(View.VISIBLE);
                GetGiftView getGiftView = new GetGiftView(this);
                getGiftView.setTitle("本次充值您将获得");
                getGiftView.setData(list);
                content_contariner.addView(getGiftView.getView());

                llllll_layout.setVisibility(View.VISIBLE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==2){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatus3TV.setText(R.string.waiting_recharge);
            mOrderStatus3TV.setVisibility(View.VISIBLE);
            mOrderStatusTV.setVisibility(View.GONE);
            mOrderStatus2TV.setVisibility(View.GONE);

            mImage.setImageResource(R.drawable.icon_detail_new_1);
            xiadanLayoutNew.setVisibility(View.VISIBLE);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));

            iiii_xiadanchenggong.setTextColor(getResources().getColor(R.color.iiii_gray_color));
            iiii_zhifuzhong.setTextColor(getResources().getColor(R.color.iiii_yellow_color));


            if(list.size()>0) {
                gift_layout.setVisibility(View.VISIBLE);
                GetGiftView getGiftView = new GetGiftView(this);
                getGiftView.setTitle("本次充值您将获得");
                getGiftView.setData(list);
                content_contariner.addView(getGiftView.getView());

                llllll_layout.setVisibility(View.VISIBLE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==3){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.recharging);
            mOrderStatus2TV.setText("正在充值中");

            xiadanLayoutNew.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.icon_detail_new_1);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));

            if(list.size()>0) {
                gift_layout.setVisibility(View.VISIBLE);
                GetGiftView getGiftView = new GetGiftView(this);
                getGiftView.setTitle("本次充值您将获得");
                getGiftView.setData(list);
                content_contariner.addView(getGiftView.getView());

                llllll_layout.setVisibility(View.VISIBLE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==4){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.timeout_close);
            mOrderStatus2TV.setText(R.string.timeout_close_subtext);

      mImage.setImageResource(R.drawable.icon_detail_new_4);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));
            // The close-time row was already hidden by hideAllOrderLay, so this check only keeps
            // it hidden when closeTime is empty.
            if(orderDetail.closeTime==null || orderDetail.closeTime.length()==0){
                mCloseTimeLay.setVisibility(View.GONE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==6){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.fail_recharge);
            mImage.setImageResource(R.drawable.icon_detail_new_2);
            // A non-empty failReason is followed by the fixed refund sentence. Otherwise a generic
            // purchase-failed sentence with the same refund notice is shown.
            if(orderDetail.failReason!=null && orderDetail.failReason.length()>0) {
                mOrderStatus2TV.setText(orderDetail.failReason+ "。订单已退款，退款将会2-7天内原路返回。");
            }else{
                mOrderStatus2TV.setText("购买失败。订单已退款，退款将会2-7天内原路返回。");
            }

            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));
            if(orderDetail.kamenID==null || orderDetail.kamenID.length()==0){
                mRechargeNumberLay.setVisibility(View.GONE);
            }
            if(orderDetail.closeTime==null || orderDetail.closeTime.length()==0){
                mFailTimeLay.setVisibility(View.GONE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==7){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_abnormal);
            mOrderStatus2TV.setText(R.string.order_abnormal_subtext);
            mImage.setImageResource(R.drawable.icon_detail_new_2);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));
        }else if(GoodsManager.getSuperOrderStatus(status)==8){
            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_closed);
            mOrderStatus2TV.setText("该订单已关闭");
            mImage.setImageResource(R.drawable.icon_detail_new_4);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));
        }else if(GoodsManager.getSuperOrderStatus(status)==9){
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_refund);
            mOrderStatus2TV.setText(R.string.order_refund_subtext);
            mImage.setImageResource(R.drawable.icon_detail_new_1);
            mTopBg.setBackgroundColor(getResources().getColor(R.color.yellow_title_color));
        }

        // titles and text are parallel lists, filled only from non-empty fields and always in this
        // order. For example, if only OrderTime and OrderID are set, two cells appear: "下单时间",
        // then "订单编号". Note that FinishTime is labelled "关闭时间" and closeTime is labelled "失败时间".
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> text = new ArrayList<String>();

        if(orderDetail.SupplierName!=null && orderDetail.SupplierName.length()>0){
            titles.add("充值店铺");
            text.add(orderDetail.SupplierName);
        }

        if(orderDetail.PaymentModeID==1){
            titles.add("支付方式");
            text.add("支付宝");
        }else if(orderDetail.PaymentModeID==2){
            titles.add("支付方式");
            text.add("微信");
        }

        if(orderDetail.OrderTime!=null && orderDetail.OrderTime.length()>0){
            titles.add("下单时间");
            text.add(orderDetail.OrderTime);
        }

        if(orderDetail.FinishTime!=null && orderDetail.FinishTime.length()>0){
            titles.add("关闭时间");
            text.add(orderDetail.FinishTime);
        }

        if(orderDetail.RefundTime!=null && orderDetail.RefundTime.length()>0){
            titles.add("退款时间");
            text.add(orderDetail.RefundTime);
        }

        if(orderDetail.OrderID!=null && orderDetail.OrderID.length()>0){
            titles.add("订单编号");
            text.add(orderDetail.OrderID);
        }

        if(orderDetail.paymentTime!=null && orderDetail.paymentTime.length()>0){
            titles.add("付款时间");
            text.add(orderDetail.paymentTime);
        }

        if(orderDetail.kamenID!=null && orderDetail.kamenID.length()>0){
            titles.add("充值单号");
            text.add(orderDetail.kamenID);
        }

        if(orderDetail.closeTime!=null && orderDetail.closeTime.length()>0){
            titles.add("失败时间");
            text.add(orderDetail.closeTime);
        }

        if(orderDetail.refundID!=null && orderDetail.refundID.length()>0){
            titles.add("退款单号");
            text.add(orderDetail.refundID);
        }

        if(orderDetail.kamenTime!=null && orderDetail.kamenTime.length()>0){
            titles.add("充到时间");
            text.add(orderDetail.kamenTime);
        }

        // The cells are rebuilt from scratch on every render. Only the order-number cell gets its
        // copy control through setCopyVisible(0).
        ll_layout.removeAllViews();
        for(int i=0;i<titles.size();i++){
            OrderDetailCellView cellView = new OrderDetailCellView(this);
            cellView.setData(titles.get(i),text.get(i));
            if(titles.get(i).equals("订单编号")){
                cellView.setCopyVisible(0);
            }
            ll_layout.addView(cellView.getView());
        }



        // Switching to CONTENT here ends the LOADING state set in onCreate for the P27 path.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

    }

    /**
     * Renders the older layout. The status is B2COrderStatus as-is, with no derivation. After
     * hideAllOrderLay, each getSuperOrderStatus case makes its rows visible and fills their texts
     * from the lower-case fields.
     */
    private void updateUI(final SuperDealsOrder orderDetail){
        hideAllOrderLay();
        mGameNameTV.setText(orderDetail.goodsName);
        mSinglePriceTV.setText("￥"+orderDetail.orderPrice);
        mGoodsNumberTV.setText("x"+orderDetail.orderCount);
        mPriceTV.setText("￥"+orderDetail.orderAmount);
        ImageLoader.getInstance().displayImage(orderDetail.imgAddr, mIconImageView, Util.getOptions(R.drawable.order_list_default));
        if(orderDetail.ChargeAccount!=null && orderDetail.ChargeAccount.length()>0){
            mRechargeAccountTV.setText(orderDetail.ChargeAccount);
            mRechargeAccountLay.setVisibility(View.VISIBLE);
        }else{
            mRechargeAccountLay.setVisibility(View.GONE);
        }
        if(orderDetail.ChargeRegion!=null && orderDetail.ChargeRegion.length()>0){
            mRechargeAreaTV.setText(orderDetail.ChargeRegion);
            mRechargeAreaLay.setVisibility(View.VISIBLE);
        }else {
            mRechargeAreaLay.setVisibility(View.GONE);
        }

        if(orderDetail.PaymentModeID==1){
            mPayTypeIV.setImageResource(R.drawable.alipay_icon86);
        }else if(orderDetail.PaymentModeID==2){
            mPayTypeIV.setImageResource(R.drawable.weixin_icon86);
        }

        // Header colors below are literal opaque ARGB values: 0xff88c426 for case 5, 0xff58abec
        // for cases 1 to 3, and 0xfff5716e for cases 4 and 6 to 9.
        int status = orderDetail.B2COrderStatus;

        if(GoodsManager.getSuperOrderStatus(status)==5){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);
            mRechargeNumberLay.setVisibility(View.VISIBLE);
            mSuccessTimeLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);
            mRechargeNumberTV.setText(orderDetail.kamenID);
            mSuccessTimeTV.setText(orderDetail.kamenTime);


            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.GONE);
            mOrderStatus3TV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.recharge_success);
            mImage.setImageResource(R.drawable.orderdetail_succeed_icon);
            mTopBg.setBackgroundColor(0xff88c426);
            mOrderStatus3TV.setText("充值成功");
        }else if(GoodsManager.getSuperOrderStatus(status)==1){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);

            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatusTV.setText(R.string.waiting_pay);

            // A positive timeout is formatted by Util.getFormatTime2 and followed by the
            // waiting_pay_subtext suffix on the second line. A timeout of 0 or less hides both
            // lines and shows the waiting_pay text alone in mOrderStatus3TV.
            int timeOut =orderDetail.timeout;
            if(timeOut>0) {
                String end = getString(R.string.waiting_pay_subtext);
                mOrderStatus2TV.setText(Util.getFormatTime2(timeOut) + end);
            }else{
                mOrderStatusTV.setVisibility(View.GONE);
                mOrderStatus3TV.setVisibility(View.VISIBLE);
                mOrderStatus2TV.setVisibility(View.GONE);
                mOrderStatus3TV.setText(R.string.waiting_pay);
            }
            mImage.setImageResource(R.drawable.orderdetail_waitpay_icon);
            mTopBg.setBackgroundColor(0xff58abec);


        }else if(GoodsManager.getSuperOrderStatus(status)==2){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);


            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatus3TV.setText(R.string.waiting_recharge);
            mOrderStatus3TV.setVisibility(View.VISIBLE);
            mOrderStatusTV.setVisibility(View.GONE);
            mOrderStatus2TV.setVisibility(View.GONE);

            mImage.setImageResource(R.drawable.orderdetail_waiting_icon);
            mTopBg.setBackgroundColor(0xff58abec);
        }else if(GoodsManager.getSuperOrderStatus(status)==3){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);
            mRechargeNumberLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);
            mRechargeNumberTV.setText(orderDetail.kamenID);

            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);

            mOrderStatusTV.setText(R.string.recharging);
            mOrderStatus2TV.setText(R.string.recharging_subtext);

            mImage.setImageResource(R.drawable.orderdetail_rocket_icon);
            mTopBg.setBackgroundColor(0xff58abec);
        }else if(GoodsManager.getSuperOrderStatus(status)==4){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mCloseTimeLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mCloseTimeTV.setText(orderDetail.closeTime);

            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.timeout_close);
            mOrderStatus2TV.setText(R.string.timeout_close_subtext);
            mImage.setImageResource(R.drawable.orderdetail_timeout_icon);
            mTopBg.setBackgroundColor(0xfff5716e);
            // The row was made visible above. It is hidden again when closeTime is empty, so no
            // empty row is left showing.
            if(orderDetail.closeTime==null || orderDetail.closeTime.length()==0){
                mCloseTimeLay.setVisibility(View.GONE);
            }
        }else if(GoodsManager.getSuperOrderStatus(status)==6){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);
            mRechargeNumberLay.setVisibility(View.VISIBLE);
            mFailTimeLay.setVisibility(View.VISIBLE);
            mRefundNumberLay.setVisibility(View.VISIBLE);
            mRefundTimeLay.setVisibility(View.VISIBLE);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);
            mRechargeNumberTV.setText(orderDetail.kamenID);
            mFailTimeTV.setText(orderDetail.closeTime);
            mRefundNumberTV.setText(orderDetail.refundID);
            mRefundTimeTV.setText(orderDetail.refundTime);

            mPayConfirmTV.setVisibility(View.GONE);
            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.fail_recharge);
            mImage.setImageResource(R.drawable.orderdetail_failed_icon);
            if(orderDetail.failReason!=null && orderDetail.failReason.length()>0) {
                mOrderStatus2TV.setText(orderDetail.failReason+ "。订单已退款，退款将会2-7天内原路返回。");
            }else{
                mOrderStatus2TV.setText("购买失败。订单已退款，退款将会2-7天内原路返回。");
            }

            mTopBg.setBackgroundColor(0xfff5716e);
            // The recharge-number and fail-time rows are dropped when kamenID or closeTime is
            // empty. The refund rows stay visible either way.
            if(orderDetail.kamenID==null || orderDetail.kamenID.length()==0){
                mRechargeNumberLay.setVisibility(View.GONE);
            }
            if(orderDetail.closeTime==null || orderDetail.closeTime.length()==0){
                mFailTimeLay.setVisibility(View.GONE);
            }
        }
        else if(GoodsManager.getSuperOrderStatus(status)==7){
            // Case 7 shows only the order-number, order-time, payment-number and payment-time
            // rows, even though it also writes the refund texts.
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);

            mRefundNumberTV.setText(orderDetail.refundID);
            mRefundTimeTV.setText(orderDetail.refundTime);

            mPayConfirmTV.setVisibility(View.GONE);
            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);

            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);

            mRefundNumberTV.setText(orderDetail.refundID);
            mRefundTimeTV.setText(orderDetail.refundTime);

            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_abnormal);
            mOrderStatus2TV.setText(R.string.order_abnormal_subtext);
            mImage.setImageResource(R.drawable.orderdetail_failed_icon);
            mTopBg.setBackgroundColor(0xfff5716e);
        }else if(GoodsManager.getSuperOrderStatus(status)==8){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mCloseTimeLay.setVisibility(View.VISIBLE);

            mPayConfirmTV.setVisibility(View.GONE);
            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);

            mPayedNumberTV.setText(orderDetail.paymentID);

            mCloseTimeTV.setText(orderDetail.closeTime);

            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_closed);
            mOrderStatus2TV.setText(R.string.order_closed_subtext);
            mImage.setImageResource(R.drawable.orderdetail_failed_icon);
            mTopBg.setBackgroundColor(0xfff5716e);

        }else if(GoodsManager.getSuperOrderStatus(status)==9){
            mOrderNumberLay.setVisibility(View.VISIBLE);
            mOrderTimeLay.setVisibility(View.VISIBLE);
            mPayedNumberLay.setVisibility(View.VISIBLE);
            mPayedTimeLay.setVisibility(View.VISIBLE);
            mCloseTimeLay.setVisibility(View.VISIBLE);

            mRefundNumberTV.setText(orderDetail.refundID);
            mRefundTimeTV.setText(orderDetail.refundTime);

            mOrderNumberTV.setText(orderDetail.orderID);
            mOrderTimeTV.setText(orderDetail.orderTime);
            mPayedNumberTV.setText(orderDetail.paymentID);
            mPayedTimeTV.setText(orderDetail.paymentTime);
            mCloseTimeTV.setText(orderDetail.closeTime);

            mRefundNumberTV.setText(orderDetail.refundID);
            mRefundTimeTV.setText(orderDetail.refundTime);

            mOrderStatusTV.setVisibility(View.VISIBLE);
            mOrderStatus2TV.setVisibility(View.VISIBLE);
            mOrderStatus3TV.setVisibility(View.GONE);
            mOrderStatusTV.setText(R.string.order_refund);
            mOrderStatus2TV.setText(R.string.order_refund_subtext);
            mImage.setImageResource(R.drawable.orderdetail_failed_icon);
            mTopBg.setBackgroundColor(0xfff5716e);
        }

        // Reached after any branch, or after none when the case number is outside 1 to 9. The
        // content is then shown with only the rows and texts set so far.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Both renderers call this first. Without it, a refresh into another status would keep rows
     * turned on by the previous render. It also hides the account and area rows, which callers
     * show again when they have text.
     */
    private void hideAllOrderLay(){
        mOrderNumberLay.setVisibility(View.GONE);
        mOrderTimeLay.setVisibility(View.GONE);
        mPayedNumberLay.setVisibility(View.GONE);
        mPayedTimeLay.setVisibility(View.GONE);
        mRechargeNumberLay.setVisibility(View.GONE);
        mFailTimeLay.setVisibility(View.GONE);
        mRefundNumberLay.setVisibility(View.GONE);
        mRefundTimeLay.setVisibility(View.GONE);
        mSuccessTimeLay.setVisibility(View.GONE);
        mCloseTimeLay.setVisibility(View.GONE);
        mRechargeAccountLay.setVisibility(View.GONE);
        mRechargeAreaLay.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(orderDetail!=null) {
            PayedGoods goods = new PayedGoods();
            if(Config.showP27) {
                goods.orderID = orderDetail.OrderID + "";
            }else{
                goods.orderID = orderDetail.orderID+"";
            }
            goods.goodsName = orderDetail.goodsName;
            goods.imgAddr = orderDetail.imgAddr;
            goods.chargeAccount = orderDetail.ChargeAccount;
            goods.marketPrice = String.valueOf(orderDetail.orderPrice);
            goods.price = String.valueOf(orderDetail.orderAmount);
            goods.count = String.valueOf(orderDetail.orderCount);

            // chargeRegion is copied only when it is non-null; otherwise PayedGoods keeps its own
            // default.
            if (orderDetail.ChargeRegion != null) {
                goods.chargeRegion = orderDetail.ChargeRegion;
            }
            // When the payment result is judged successful, RESULT_OK is set and the screen
            // closes, so the starting activity receives that result.
            boolean isSuccess = GoodsManager.dealPayResultAndroid(this, requestCode, resultCode, data, goods, true);
            if(isSuccess){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Here only the title bar's left image is handled,
        // and it closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
        }
    }

    /**
     * start系统拨号界面
     * @param n
     */
    private void dialog(final String n){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(n);
        builder.setTitle("即将呼出电话");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in. The user still has to
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + n);
                intent.setData(data);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Created while the activity is being built on the main thread, so runnables posted to it,
     * such as the pay button's re-enable, run on the UI thread.
     */
    Handler handler = new Handler();


    /**
     * Background fetch used when Config.showP27 is on. The constructor stores the order ID,
     * doInBackground requests it off the UI thread, and onPostExecute parses the result and
     * renders it on the UI thread.
     */
    class GetDetailTask extends AsyncTask<String, Integer,String> {
        String oId;
        public GetDetailTask(String qqNum ) {
            oId = qqNum;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The spinner stops before anything else. A null response leaves the view as it is, so
            // a failed first load stays in the LOADING state.
            pull_scrollview.onRefreshComplete();
            if(response != null){

                // Every double quote becomes a single quote before parsing, so this is the text
                // Gson actually reads.
                response = response.replace("\"", "\'");
                GetSuperSalesOrderDetailResponse detailResponse = new Gson().fromJson(response,GetSuperSalesOrderDetailResponse.class);
                // Only the code "10000" counts as success; it stores the order and phone number
                // and calls updateNewUI. Any other code goes to
                // BaseHttpManager.dealNewRequestErrorCode with the response's code and msg.
                if(detailResponse.code.equals("10000")){
                    orderDetail = detailResponse.data;
                    mPhoneNumber = detailResponse.customServicePhone;
                    updateNewUI(orderDetail);
                }else{
                    BaseHttpManager.dealNewRequestErrorCode(IcePriceOrderDetailActivity.this,detailResponse.code,detailResponse.msg);
                }

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The params argument is ignored; the ID always comes from the constructor.
            Log.i("test","request oid"+oId);
            return QQManager.getOrderDetail(IcePriceOrderDetailActivity.this, oId);
        }

    }

}
