package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.TuiJianDuiHuanFragment;

/**
 * 推荐兑换: hosts TuiJianDuiHuanFragment.
 */
public class TuiJianDuiHuanActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new TuiJianDuiHuanFragment();
    }
}
