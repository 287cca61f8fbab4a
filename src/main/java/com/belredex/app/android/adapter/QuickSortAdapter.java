package com.belredex.app.android.adapter;

import android.content.Context;
import java.util.ArrayList;

/**
 * Sort options of the quick-charge list.
 */
public class QuickSortAdapter extends TextListAdapter<String> {

    public QuickSortAdapter(Context context, ArrayList<String> list) {
        super(list);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
