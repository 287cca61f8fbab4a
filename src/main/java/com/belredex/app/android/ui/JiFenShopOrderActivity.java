package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.JiFenShopLiOrderFragment;
import com.belredex.app.android.ui.fragment.JiFenShopZhiOrderFragment;

/**
 * 积分兑换记录: the direct-charge orders, or with tab "li" the gift orders. OrderAdapter uses this
 * screen for its progress.
 */
public class JiFenShopOrderActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        if ("li".equals(getIntent().getStringExtra("tab"))) {
            return new JiFenShopLiOrderFragment();
        }
        return new JiFenShopZhiOrderFragment();
    }
}
