package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.MobNextFragment;

/**
 * 手游充值第二步 (confirm and pay): hosts MobNextFragment, which reads the order extras of this screen.
 */
public class MobNextActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new MobNextFragment();
    }
}
