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
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.response.MyOrderDetailResponse;
import com.belredex.app.android.ui.widget.OrderDetailCellView;
import com.belredex.app.tools.CommToast;

/**
 * 订单详情 of the order "orderId" (myOrder/getOrderDetail). With "isJIshouka" the order is a
 * consignment card, whose detail JIShouKaOrderDetail shows.
 */
public class MyOrderInfoDetailAcitivity extends BaseActivity {

    private LinearLayout ll_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("orderId");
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
        showProgress();
        MyOrderManager.getOrderDetail(this, orderId, new MyOrderManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                MyOrderDetailResponse response = TextUtils.isEmpty(result) ? null
                        : new Gson().fromJson(new String(Base64.decode(result, 0)), MyOrderDetailResponse.class);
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
