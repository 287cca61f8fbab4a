package com.belredex.app.android.adapter;

import android.content.Context;

import com.belredex.app.android.bean.GoodsBean;

import java.util.List;

/**
 * Goods-shelf entries in the drag-sort list, by name.
 */
public class SortGoodShelfAdapter extends TextListAdapter<GoodsBean> {

    public SortGoodShelfAdapter(Context context, List<GoodsBean> list) {
        super(list);
    }

    @Override
    protected String getText(GoodsBean item) {
        return item.name;
    }
}
