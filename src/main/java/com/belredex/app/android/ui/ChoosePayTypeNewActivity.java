package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.InsertB2COrder;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

/**
 * 选择支付方式: shows the order ("order") and one row per payment mode of its price list ("price");
 * paying places the order with the chosen mode and price, then opens the Alipay cashier for it.
 */
public class ChoosePayTypeNewActivity extends BaseActivity {

    /** PaymentModeID names: 1 支付宝, 2 银行卡, 3 余额支付, 4 财付通, 5 网银在线, 6 微信支付, 7 苹果支付. */
    private static final String[] MODE_NAMES = {"", "支付宝", "银行卡", "余额支付", "财付通", "网银在线", "微信支付", "苹果支付"};

    private B2COrderSerializable order;
    private ArrayList<GoodsPrice> priceList;
    private ListView payList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_type_new);
        setLeftListener();
        setMidTitle("选择支付方式");
        order = (B2COrderSerializable) getIntent().getSerializableExtra("order");
        priceList = getIntent().getParcelableArrayListExtra("price");
        ((TextView) findViewById(R.id.goods_name)).setText(order.goodsName);
        ((TextView) findViewById(R.id.charge_account)).setText(order.ChargeAccount);

        ArrayList<String> rows = new ArrayList<String>();
        int selected = 0;
        for (int i = 0; i < priceList.size(); i++) {
            GoodsPrice price = priceList.get(i);
            rows.add(modeName(price.mode) + "  ￥" + price.price
                    + (TextUtils.isEmpty(price.Remarks) ? "" : "  " + price.Remarks));
            if ("1".equals(price.selected)) {
                selected = i;
            }
        }
        payList = (ListView) findViewById(R.id.pay_list);
        payList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        payList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
        if (!rows.isEmpty()) {
            payList.setItemChecked(selected, true);
        }
        findViewById(R.id.pay_button).setOnClickListener(this);
    }

    private static String modeName(String mode) {
        try {
            return MODE_NAMES[Integer.parseInt(mode)];
        } catch (Exception e) {
            return mode;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay_button && payList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
            new InsertOrderTask().execute(priceList.get(payList.getCheckedItemPosition()));
        }
    }

    /** Places the order with the chosen payment mode and price. */
    class InsertOrderTask extends AsyncTask<GoodsPrice, Integer, B2COrderResponse> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected B2COrderResponse doInBackground(GoodsPrice... params) {
            InsertB2COrder insert = new InsertB2COrder();
            insert.PaymentModeID = params[0].mode;
            insert.Price = params[0].price;
            insert.ChargeAccount = order.ChargeAccount;
            insert.OtherMsg = order.OtherMsg;
            insert.ChargeRegion = order.ChargeRegion;
            insert.ChargeServer = order.ChargeServer;
            insert.ChargeType = order.ChargeType;
            insert.GoodsID = order.goodsId;
            insert.Memo = order.Memo;
            insert.OrderID = order.OrderID;
            return FuluApi.InsertB2COrder(ChoosePayTypeNewActivity.this, insert);
        }

        @Override
        protected void onPostExecute(B2COrderResponse result) {
            hideProgress();
            if (result != null && "0".equals(result.status)) {
                Intent intent = new Intent(ChoosePayTypeNewActivity.this, AlipayWebActivity.class);
                intent.putExtra("alipay_trade_no", result.OrderID);
                intent.putExtra("pay_order_id", result.OrderID);
                intent.putExtra("chongzhi_type", order.goodsType);
                startActivity(intent);
                finish();
            } else if (result != null && "93".equals(result.status)) {
                LoginUtil.resetLogin();
                setAlias("");
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
            }
        }
    }
}
