package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.UCenterFragment;

/**
 * 会员中心: hosts UCenterFragment.
 */
public class UCenterActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new UCenterFragment();
    }
}
