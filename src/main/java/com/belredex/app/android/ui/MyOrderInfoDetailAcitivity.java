package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.MyOrderDetailResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.OrderDetailCellView;
import com.belredex.app.tools.CommToast;

import de.greenrobot.event.EventBus;

/**
 * 订单详情 of the order "orderId" (myOrder/getOrderDetail). With "isJIshouka" the order is a
 * consignment card, whose detail JIShouKaOrderDetail shows. An unpaid order can be cancelled, a
 * finished or cancelled one deleted; the order lists hear of it through EventBus_MyOrder_OrderChanged.
 */
public class MyOrderInfoDetailAcitivity extends BaseActivity {

    private LinearLayout ll_layout;
    private View btn_cancel;
    private View btn_delete;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        if (getIntent().getBooleanExtra("isJIshouka", false)) {
            Intent intent = new Intent(this, JIShouKaOrderDetail.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_myorder_info_detail);
        setLeftListener();
        setMidTitle("订单详情");
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_delete = findViewById(R.id.btn_delete);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Props1Manager.cancelOrderV2(MyOrderInfoDetailAcitivity.this, orderId, changed(EventBus_MyOrder_OrderChanged.TYPE_EDIT));
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Props1Manager.delOrderV2(MyOrderInfoDetailAcitivity.this, orderId, changed(EventBus_MyOrder_OrderChanged.TYPE_DELETE));
            }
        });
        loadData();
    }

    private void loadData() {
        showProgress();
        MyOrderManager.getOrderDetail(this, orderId, new MyOrderManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                MyOrderDetailResponse response = TextUtils.isEmpty(result) ? null
                        : new Gson().fromJson(new String(Base64.decode(result, Base64.DEFAULT)), MyOrderDetailResponse.class);
                if (response != null && "10000".equals(response.code) && response.data != null) {
                    updateUI(response.data);
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), response == null ? "请求失败" : response.msg);
                }
            }

            @Override
            public void onFailure() {
                hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /** After a cancel the detail is loaded again; after a delete the screen closes. */
    private AsyncTaskCommManager.OKHttpCallBack changed(final int type) {
        return new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse response) {
                EventBus_MyOrder_OrderChanged event = new EventBus_MyOrder_OrderChanged();
                event.type = type;
                EventBus.getDefault().post(event);
                if (type == EventBus_MyOrder_OrderChanged.TYPE_DELETE) {
                    finish();
                } else {
                    loadData();
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse response) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), response == null ? "网络异常，请检查网络连接" : response.msg);
            }
        };
    }

    private void updateUI(MyOrderInfo order) {
        ll_layout.removeAllViews();
        addCell("商品名称", order.GoodsName, false);
        addCell("订单状态", order.orderStatusName, false);
        addCell("订单编号", order.OrderID, true);
        addCell("下单时间", order.OrderTime, false);
        addCell("充值账号", order.ChargeAccount, true);
        addCell("面值", order.ParValue, false);
        addCell("购买数量", order.BuyNumber, false);
        addCell("订单金额", order.OrderAmount, false);
        addCell("支付方式", order.PaymentModeName, false);
        addCell(TextUtils.isEmpty(order.cardNoLabel) ? "卡号" : order.cardNoLabel, order.cardNumber, true);
        addCell(TextUtils.isEmpty(order.cardPwdLabel) ? "卡密" : order.cardPwdLabel, order.cardPassword, true);
        addCell("完成时间", order.FinishTime, false);
        btn_cancel.setVisibility("1".equals(order.OrderStatus) ? View.VISIBLE : View.GONE);
        btn_delete.setVisibility("3".equals(order.OrderStatus) || "4".equals(order.OrderStatus) ? View.VISIBLE : View.GONE);
    }

    /** Adds one row when the value is present; copyable rows show the copy control. */
    private void addCell(String title, String text, boolean copy) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        OrderDetailCellView cellView = new OrderDetailCellView(this);
        cellView.setData(title, text);
        cellView.setCopyVisible(copy ? View.VISIBLE : View.GONE);
        ll_layout.addView(cellView.getView());
    }
}
