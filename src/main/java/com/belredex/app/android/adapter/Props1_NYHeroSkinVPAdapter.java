/*
 * Pages a list of skin par-value beans, one Props1_NYHeroSkinFragment per bean, built from its
 * position and bean. setData only replaces the list, so a caller refreshes the pager itself.
 * getCount is 0 until a list is set.
 */
package com.belredex.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrira.library.bean.FuluSkinParValueBean;
import com.belredex.app.android.ui.fragment.Props1_NYHeroSkinFragment;

import java.util.List;

public class Props1_NYHeroSkinVPAdapter extends FragmentPagerAdapter {

    private List<FuluSkinParValueBean> data;

    public Props1_NYHeroSkinVPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<FuluSkinParValueBean> data) {
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        // data must have been set here; getCount returns 0 while it is null.
        FuluSkinParValueBean mEntry = data.get(position);
        return Props1_NYHeroSkinFragment.newInstance(position,mEntry);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
