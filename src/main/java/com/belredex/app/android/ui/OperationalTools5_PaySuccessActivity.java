/*
 * Confirms a payment by showing the saved amount, a payment reminder text, and buttons to view
 * orders or return home. onCreate reads the order IDs and amount from the intent before initView
 * runs. initView starts one goods-list request and one pay-done request per order ID. Each
 * response arrives as Base64 text holding JSON, which is decoded and then parsed with Gson.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.OperationalTools5Manager;
import com.belredex.app.android.response.GoodShelf5_PayDonev5Response;
import com.belredex.app.android.response.OperationalTools5_GetGoodsListResponse;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class OperationalTools5_PaySuccessActivity extends BaseActivity {

    /**
     * oIds is a comma-separated list of order IDs; jiesheng is the amount shown followed by 元.
     */
    private String oIds;
    private double jiesheng;

    GoodShelf5_PayDonev5Response response;

    TextView tv_detail;
    TextView tv_jiesheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operationaltools5_paysuccess);
        Intent intent = getIntent();
        if (intent != null) {
            oIds = intent.getStringExtra("oIds");
            // Defaults to 0.00 when the extra is absent, which displays as "0.00元".
            jiesheng = intent.getDoubleExtra("jiesheng", 0.00);
        }
        Log.i("fulu", "oIds:" + oIds);
        initView();
    }

    private void initView() {
        initHead();
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_jiesheng = (TextView) findViewById(R.id.tv_jiesheng);

        // Always shows two decimals, e.g. 3.5 becomes "3.50元" and 12 becomes "12.00元".
        DecimalFormat df = new DecimalFormat("#0.00");
        tv_jiesheng.setText(df.format(jiesheng) + "元");

        OperationalTools5Manager.getGoodsList(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // Decodes the Base64 text and builds the string with the platform default
                    // charset.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson:" + responseJson);
                    OperationalTools5_GetGoodsListResponse response = new Gson().fromJson(responseJson, OperationalTools5_GetGoodsListResponse.class);
                    // Only code "10000" updates the view, and it shows the payReminderContent of
                    // the first goods entry.
                    if (response.code.equals("10000")) {
                        tv_detail.setText(response.data.goodsList.get(0).payReminderContent);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });

        // Each ID gets its own pay-done request, so "a,b" starts two independent calls.
        String[] ids = oIds.split(",");
        for (int i=0; i<ids.length; i++){
            getOrderState(ids[i]);
        }
    }

    private void initHead() {
        setMidTitle("付款成功");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getOrderState(String orderId) {
        Goodshelf5Manager.payDoneV12(orderId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "payDoneV5 responseJson:"+responseJson);
                    // Every call writes the shared response field, so with several IDs it holds
                    // whichever reply arrived last.
                    response = new Gson().fromJson(responseJson, GoodShelf5_PayDonev5Response.class);
                    if (response.code.equals("10000")) {

                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void showOrder(View view) {
        // Posts index 3, order type "17" and status 0 on the default bus for its subscribers, then
        // closes this screen.
        EventBus_MainActivity_CheckPosition event = new EventBus_MainActivity_CheckPosition();
        event.index = 3;
        event.orderType = "17";
        event.orderStatus = 0;
        EventBus.getDefault().post(event);
        finish();
    }

    public void backHome(View view) {
        // Opens MainActivity without finishing this screen.
        startActivity(new Intent(OperationalTools5_PaySuccessActivity.this, MainActivity.class));
    }

}
