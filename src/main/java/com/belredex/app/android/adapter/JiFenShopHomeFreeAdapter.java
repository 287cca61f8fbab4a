package com.belredex.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The points-shop pages: the same pager adapter as FragmentViewPagerAdapter.
 */
public class JiFenShopHomeFreeAdapter extends FragmentViewPagerAdapter {
    public JiFenShopHomeFreeAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
