package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.CouponListFragment;

/**
 * 优惠券: hosts CouponListFragment.
 */
public class CouponListActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new CouponListFragment();
    }
}
