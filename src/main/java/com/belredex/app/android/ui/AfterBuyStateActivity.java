/*
 * Shows the outcome of a purchase and polls the server until the order reaches a final state.
 * onCreate fills the order card from the PayedGoods extra and then calls loadData(true). Each
 * response maps the order status through GoodsManager.getSuperOrderStatus into one of five
 * screens, and pending states start a 5-second timer that calls loadData again. The shared
 * counters mCurQueryCount and mQueryCount cap the polling. Leaving through the title button or the
 * back key cancels any pending timer.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.domain.SuperDealsOrder;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetSuperSalesOrderDetailResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CountDownTimer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 购买后，显示购买状态的界面
 */

public class AfterBuyStateActivity extends BaseActivity
{
    private MultiStateView mMultiStateView;
    /**
     * UI states passed to updateUI; these are local screen ids, not the server's order status
     * codes.
     */
    private static final int CONFIRMING = 1;      //订单确认中 
    private static final int CONFIRMED = 2;       //订单已确认
    private static final int SUCCESS_BUY = 3;     //订单购买成功
    private static final int FAILED_BUY = 4;      //下单失败,订单已退款
    private static final int CHARGE_ABNORMAL = 5;//充值异常

    /**
     * Server response kept for the details click handler and for the failure reason shown in
     * FAILED_BUY.
     */
    private int mCurStatus = 0;

    private String mOrderID;
    private RelativeLayout mConfirmingLay;
    private LinearLayout mConfirmedLay;
    private LinearLayout mSuccessBuyLay;
    private LinearLayout mFailBuyLay;

    private TextView mErrorTextView;
    private ImageView mGameImgIV;
    private TextView mGameNameTV;
    private TextView mRechargeAccountTV;
    private TextView mRechargeAreaTV;
    private TextView mSinglePriceTV;
    private TextView mGoodsNumberTV;
    private TextView mPriceTV;

    SuperDealsOrder orderDetail;

    private PayedGoods mPayedGoods;
    private ImageView mPayTypeIV;
    private ImageView mLoadingIV;
    
    private RelativeLayout mLoadingParent=null;
    
    private CountDownTimer mCountDownTimer;
    /**
     * Incremented once per scheduled re-query in queryServer; updateOrderStatus compares it with
     * mQueryCount.
     */
    private int mCurQueryCount = 0; //当前查询次数
    private int mQueryCount;
    private TextView mSuccessTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afterbuy_layout);
        // The extra must be present: its orderID is read immediately, before any null check.
        mPayedGoods = (PayedGoods) getIntent().getSerializableExtra("payedGoods");
        mOrderID = mPayedGoods.orderID;
        // Allows at most 6 re-queries, 5 seconds apart, so roughly 30 seconds of polling after the
        // first request.
        mQueryCount = 6;
        initView();
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Shows the spinner layout first, then fetches the order; Config.useFuluSDK additionally
        // shows the gesture setup.
        loadData(true);
        if (Config.useFuluSDK) {
            GestrueManager.showSetGestrue(this);
        }
    }

    private void initView()
    {
        setLeftListener();
        setLeftImage(R.drawable.titlebar_back);
        setMidTitleColor(Color.rgb(255, 255, 255));
        View titleView = findViewById(R.id.title_bar);
        titleView.setBackgroundColor(Color.rgb(69, 171, 237));

        mMultiStateView = (MultiStateView) findViewById(R.id.ice_price_multiStateView);
        mConfirmingLay = (RelativeLayout) findViewById(R.id.confirming_lay);
        mConfirmedLay = (LinearLayout) findViewById(R.id.confirmed_lay);
        mSuccessBuyLay = (LinearLayout) findViewById(R.id.success_buy_lay);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.afterbuy_deatils_layout);
        layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Ignored until the first successful response, because the details screen needs
                // the server order id.
                if (orderDetail == null) {
                    return;
                }
                Intent intent = new Intent(AfterBuyStateActivity.this,IcePriceOrderDetailActivity.class);
                intent.putExtra("id", orderDetail.orderID);
                startActivity(intent);
                
                // The activity closes once the details screen has been opened.
                finish();
            }
        });
        mSuccessTextView = (TextView) findViewById(R.id.success_textview);
        mFailBuyLay = (LinearLayout) findViewById(R.id.fail_buy_lay);
        mErrorTextView = (TextView)findViewById(R.id.afterbuy_error_text);
        mLoadingParent = (RelativeLayout) findViewById(R.id.phone_loading_parent);
        //order details layout
        mGameImgIV = (ImageView) findViewById(R.id.game_img);
        mGameNameTV = (TextView) findViewById(R.id.game_name_tv);
        mRechargeAccountTV = (TextView) findViewById(R.id.recharge_account_tv);
        mRechargeAreaTV = (TextView) findViewById(R.id.recharge_area_tv);
        mSinglePriceTV = (TextView) findViewById(R.id.single_price_tv);
        mGoodsNumberTV = (TextView) findViewById(R.id.goods_number_tv);
        mPriceTV = (TextView) findViewById(R.id.price_tv);
        mPayTypeIV = (ImageView) findViewById(R.id.pad_type_img);
        mLoadingIV = (ImageView) findViewById(R.id.loading_anim_iv);
        // These values come from the PayedGoods extra so the card is filled before the server
        // replies; the first response overwrites them with server data.
        if (mPayedGoods != null) {
            ImageLoader.getInstance().displayImage(mPayedGoods.imgAddr, mGameImgIV, Util.getOptions(R.drawable.order_list_default));
            mGameNameTV.setText(mPayedGoods.goodsName);
            mRechargeAccountTV.setText("充值账号：" + mPayedGoods.chargeAccount);
            mSinglePriceTV.setText("￥" + mPayedGoods.marketPrice);
            mGoodsNumberTV.setText("x" +mPayedGoods.count);
            mPriceTV.setText("￥" + mPayedGoods.price);
            if (mPayedGoods.chargeRegion != null && mPayedGoods.chargeRegion.length() > 0) {
                mRechargeAreaTV.setText("充值大区：" + mPayedGoods.chargeRegion);
            } else {
                mRechargeAreaTV.setVisibility(View.GONE);
            }

        }

    }

    private void loadData(final boolean firstLoad)
    {
        // Only the first load switches to the confirming layout; polled reloads keep whatever is
        // already shown.
        if (firstLoad) {
            updateUI(CONFIRMING);
        }
        GoodsManager.loadSuperOrderDetail(this, mOrderID, new BaseHttpManager.ApiCallListener()
        {
            
            @Override
            public void onSuccess(BaseResponse pResponse)
            {
                GetSuperSalesOrderDetailResponse response =(GetSuperSalesOrderDetailResponse)pResponse;
                orderDetail = response.superDealsOrderDetail;
                if(orderDetail!=null)
                {
                    // Server order fields replace the intent values only once; later polls only
                    // update the status.
                    if (firstLoad) {
                        mGameNameTV.setText(orderDetail.goodsName);
                        mRechargeAccountTV.setText("充值账号：" + orderDetail.ChargeAccount);
                        mSinglePriceTV.setText("￥" + orderDetail.orderPrice);
                        mGoodsNumberTV.setText("x" +orderDetail.orderCount);
                        mPriceTV.setText("￥" + orderDetail.orderAmount);
                        if (orderDetail.ChargeRegion != null && orderDetail.ChargeRegion.length() > 0) {
                            mRechargeAreaTV.setText("充值大区：" + orderDetail.ChargeRegion);
                        } else {
                            mRechargeAreaTV.setVisibility(View.GONE);
                        }
                        // PaymentModeID 1 shows the Alipay icon and 2 the WeChat icon; any other
                        // value leaves the image as it was.
                        if (orderDetail.PaymentModeID == 1){
                            mPayTypeIV.setImageResource(R.drawable.alipay_icon);
                        }else if(orderDetail.PaymentModeID == 2){
                            mPayTypeIV.setImageResource(R.drawable.weixin_icon);
                        }
                    }
                    updateOrderStatus(orderDetail.B2COrderStatus);
                }
                else
                {
                    // A response without order data is shown as "confirmed" and stops polling.
                    updateUI(CONFIRMED);
                }
            }
            
            @Override
            public void onFail(BaseResponse pResponse)
            {
                // A failed request shows the error state and does not schedule another query,
                // which ends polling.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);

            }
        });
    }
    
    private void queryServer()
    {
        mCurQueryCount++;
        // CountDownTimer is used only as a 5-second delay: onTick does nothing, and onFinish
        // re-requests without the first-load UI changes.
        mCountDownTimer = new CountDownTimer(5 * 1000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
            }
            
            public void onFinish()
            {
                loadData(false);
            }
        };
        mCountDownTimer.start();
    }

    private void updateOrderStatus(int orderState)
    {
        // 达到最大查询次数后不再查询
        if (mCurQueryCount == mQueryCount)
        {
            updateUI(CONFIRMED);
        }
        else
        {
            // Mapped statuses: 1 keeps polling; 2, 3 and 5 mean success; 4, 6, 8 and 9 mean
            // failure; 7 means a charge anomaly; any other value also keeps polling.
            if (GoodsManager.getSuperOrderStatus(orderState) == 1)
            {
                updateUI(CONFIRMING);
                queryServer();
            }
            else if (GoodsManager.getSuperOrderStatus(orderState) == 5
                    || GoodsManager.getSuperOrderStatus(orderState) == 3
                    || GoodsManager.getSuperOrderStatus(orderState) == 2)
            {
                updateUI(SUCCESS_BUY);
            }
            else if (GoodsManager.getSuperOrderStatus(orderState)== 6
                    || GoodsManager.getSuperOrderStatus(orderState)== 9
                    || GoodsManager.getSuperOrderStatus(orderState)== 4
                    || GoodsManager.getSuperOrderStatus(orderState)== 8)
            {
                updateUI(FAILED_BUY);
            }else if (GoodsManager.getSuperOrderStatus(orderState)== 7){
                updateUI(CHARGE_ABNORMAL);
            }
            else
            {
                updateUI(CONFIRMING);
                queryServer();
            } 
        }
    }

    /**
     * Each case shows one of the four layouts and hides the rest, and every case ends with the
     * CONTENT state.
     */
    private void updateUI(int uiId)
    {
        switch (uiId)
        {
            case CONFIRMING:
                
                setMidTitle("");
                mConfirmingLay.setVisibility(View.VISIBLE);
                mConfirmedLay.setVisibility(View.GONE);
                mSuccessBuyLay.setVisibility(View.GONE);
                mFailBuyLay.setVisibility(View.GONE);
                // The spinner is an AnimationDrawable set as the ImageView background; it is
                // started on each entry into CONFIRMING.
                AnimationDrawable anim = (AnimationDrawable)mLoadingIV.getBackground();
                anim.start();
                break;
            case CONFIRMED:
                
                setMidTitle("");
                mConfirmingLay.setVisibility(View.GONE);
                mConfirmedLay.setVisibility(View.VISIBLE);
                mSuccessBuyLay.setVisibility(View.GONE);
                mFailBuyLay.setVisibility(View.GONE);
                break;
            case SUCCESS_BUY:
                
                setMidTitle("");
                mConfirmingLay.setVisibility(View.GONE);
                mConfirmedLay.setVisibility(View.GONE);
                mSuccessBuyLay.setVisibility(View.VISIBLE);
                mFailBuyLay.setVisibility(View.GONE);
                break;
            case FAILED_BUY:
                
                setMidTitle("");
                mConfirmingLay.setVisibility(View.GONE);
                mConfirmedLay.setVisibility(View.GONE);
                mSuccessBuyLay.setVisibility(View.GONE);
                mFailBuyLay.setVisibility(View.VISIBLE);
                // orderDetail is non-null here, because updateOrderStatus runs only after a
                // non-null response; an empty failReason falls back to a generic message.
                if (orderDetail.failReason != null && orderDetail.failReason.length()>0) {
                    mErrorTextView.setText(orderDetail.failReason+ "。订单已退款，退款将会2-7天内原路返回。");
                } else {
                    mErrorTextView.setText("购买失败。订单已退款，退款将会2-7天内原路返回。");
                }
                
                break;
            case CHARGE_ABNORMAL:
                // A charge anomaly reuses the failure layout without changing the error text.
                setMidTitle("");
                mConfirmingLay.setVisibility(View.GONE);
                mConfirmedLay.setVisibility(View.GONE);
                mSuccessBuyLay.setVisibility(View.GONE);
                mFailBuyLay.setVisibility(View.VISIBLE);

            default:
                break;
        }
        // Switching to CONTENT hides the multi-state loading or error overlay, so the chosen
        // layout becomes visible.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.public_title_left_img:
            // Canceling stops a pending re-query from running after the activity has finished.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // RESULT_OK is reported only on this title-button exit; the back key uses the default
            // result.
            this.setResult(RESULT_OK);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The timer is canceled after the default back handling has already started finishing the
        // activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
