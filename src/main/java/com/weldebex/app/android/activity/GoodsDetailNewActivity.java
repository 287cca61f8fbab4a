package com.weldebex.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.ChoosePayView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情 of an ice-point goods ("goods", a GoodsInfoData): picture, prices and discount; buying
 * one for the entered account places the order and pays it through Ping++ (Alipay).
 */
public class GoodsDetailNewActivity extends BaseActivity {

    private GoodsInfoData goods;
    private EditText accountEdit;
    private PayedGoods payedGoods;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_new);
        setLeftListener();
        setMidTitle("商品详情");
        goods = (GoodsInfoData) getIntent().getSerializableExtra("goods");
        ImageLoader.getInstance().displayImage(goods.imgAddr, (ImageView) findViewById(R.id.goods_img),
                Util.getOptions(R.drawable.order_list_default));
        ((TextView) findViewById(R.id.goods_name)).setText(goods.goodsName);
        // the deal's price, as the ice-point list shows it (a search result has only its Tmall price)
        price = TextUtils.isEmpty(goods.priceWithRate) ? goods.tmallPrice : goods.priceWithRate;
        ((TextView) findViewById(R.id.goods_price)).setText("￥" + price);
        ((TextView) findViewById(R.id.market_price)).setText("￥" + goods.marketPrice);
        ((TextView) findViewById(R.id.discount_info)).setText(goods.discountInfo);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        findViewById(R.id.buy_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.buy_button) {
            final String account = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "请输入充值账号");
                return;
            }
            GoodsManager.inserPingPay(this, ChoosePayView.Paytype.Alipay, account, "", "", "", "",
                    "" + goods.goodsID, "1", price, "", "", "", "", "", "", "", "/InsertPingOrderV2/",
                    new BaseHttpManager.ApiCallListener() {
                        @Override
                        public void onSuccess(BaseResponse pResponse) {
                            B2COrderResponse response = (B2COrderResponse) pResponse;
                            payedGoods = new PayedGoods();
                            payedGoods.orderID = response.OrderID + "";
                            payedGoods.goodsName = goods.goodsName;
                            payedGoods.imgAddr = goods.imgAddr;
                            payedGoods.chargeAccount = account;
                            payedGoods.marketPrice = goods.marketPrice;
                            payedGoods.price = price;
                            payedGoods.count = "1";
                        }

                        @Override
                        public void onFail(BaseResponse pResponse) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "购买失败，请重试");
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoodsManager.dealPayResultAndroid(this, requestCode, resultCode, data, payedGoods, true);
    }
}
