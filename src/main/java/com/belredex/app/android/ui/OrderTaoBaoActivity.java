package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.OrderTaoBaoFragment2;

/**
 * 淘宝订单: hosts OrderTaoBaoFragment2; OrderTaobaoAdapter uses this screen for its progress and detail requests.
 */
public class OrderTaoBaoActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new OrderTaoBaoFragment2();
    }
}
