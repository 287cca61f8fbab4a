/*
 * Shows the order-closed screen. A note is hidden when the "chongzhi_type" extra is "phone" in any
 * case, and shown otherwise. The go button leads to an order list. With
 * Config.useBaichuanOrderList it opens the Alibaba trade SDK's order page, first sending users
 * without a Taobao session to LoginActivity. Otherwise it opens OrderTaoBaoActivity and closes
 * this screen.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.taobao.tae.sdk.TaeSDK;

/**
 * 结果页
 */
public class TBResultFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView goButton;
    private TextView resultNoteText;
    private String chongzhi_type;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_result_fail);
        setLeftListener();

        setMidTitle("订单关闭");
        chongzhi_type = getIntent().getStringExtra("chongzhi_type");
        resultNoteText = (TextView) findViewById(R.id.result_note_text);
        goButton = (TextView) findViewById(R.id.go_button);
        if ("phone".equalsIgnoreCase(chongzhi_type)) {
            resultNoteText.setVisibility(View.GONE);
        } else {
            resultNoteText.setVisibility(View.VISIBLE);
        }
        goButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img: {
                finish();
                break;
            }
            case R.id.go_button: {

                if (Config.useBaichuanOrderList) {
                    // 用baichuan的订单列表
                    if (!TaeSDK.getSession().isLogin()) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                        // Returning here skips the order page. This screen stays beneath the login
                        // screen, so after logging in the user comes back to it and must tap
                        // again.
                        return;
                    }
                    MyOrdersPage myOrdersPage = new MyOrdersPage(0, true);
                    // Both callbacks are empty, so nothing on this screen reacts to payment or
                    // failure inside the SDK page, and this screen stays open beneath it.
                    AlibabaSDK.getService(TradeService.class).show(myOrdersPage, null, this, null, new TradeProcessCallback() {
                        @Override
                        public void onPaySuccess(TradeResult tradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                } else {
                    Intent intent = new Intent(this, OrderTaoBaoActivity.class);
                    startActivity(intent);
                    // Only this branch finishes the screen, so Back from the in-app order list
                    // does not return to it.
                    finish();
                    break;
                }


            }
        }
    }

}
