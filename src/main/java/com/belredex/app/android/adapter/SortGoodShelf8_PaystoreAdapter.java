package com.belredex.app.android.adapter;

import android.content.Context;

import com.belredex.app.android.ui.SortGoodShelf8_PaystorySortActivity;

import java.util.List;

/**
 * Store sort options in the drag-sort list: each key shows its label from
 * SortGoodShelf8_PaystorySortActivity.payStoreSortBeanList.
 */
public class SortGoodShelf8_PaystoreAdapter extends TextListAdapter<Integer> {

    public SortGoodShelf8_PaystoreAdapter(Context context, List<Integer> list) {
        super(list);
    }

    @Override
    protected String getText(Integer item) {
        return SortGoodShelf8_PaystorySortActivity.payStoreSortBeanList.get(item);
    }
}
