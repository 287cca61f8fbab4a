package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.ChongZhiPhoneFragment;

/**
 * 手机充值: hosts ChongZhiPhoneFragment, which reads this screen's extras account, parvalue and titlename.
 */
public class ChongZhiPhoneActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new ChongZhiPhoneFragment();
    }
}
