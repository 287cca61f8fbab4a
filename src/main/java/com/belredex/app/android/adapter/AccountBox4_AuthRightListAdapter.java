package com.belredex.app.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * The rights an account authorisation grants, one per grid cell.
 */
public class AccountBox4_AuthRightListAdapter extends TextListAdapter<String> {

    public AccountBox4_AuthRightListAdapter(Context context, List<String> rightList) {
        super(rightList);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
