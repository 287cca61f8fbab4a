package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.OrderJiFenFragment2;

/**
 * 积分订单: hosts OrderJiFenFragment2, which casts its activity to this class.
 */
public class OrderJiFenActivity extends BaseSinglePaneActivity {

    /** "ucenter" when opened from the user centre; the fragment's back button reads it. */
    public String from;

    @Override
    protected Fragment onCreatePane() {
        from = getIntent().getStringExtra("from");
        return new OrderJiFenFragment2();
    }
}
