package com.belredex.app.android.ui.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment pager adapter of the tab screens: keeps each page's fragment, as FragmentPagerAdapter.
 */
public abstract class FuluFragmentPagerAdapter extends FragmentPagerAdapter {

    public FuluFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
