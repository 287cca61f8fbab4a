package com.belredex.app.android.adapter;

import android.content.Context;

import com.belredex.app.android.domain.GetShenbanjiaGoodsData;

import java.util.ArrayList;

/**
 * Goods grid of the special-price screen; the selected goods is highlighted (-1 = none).
 */
public class ShentejiaItemAdapter extends TextListAdapter<GetShenbanjiaGoodsData> {
    private int select = -1;

    public ShentejiaItemAdapter(Context context) {
        super(new ArrayList<GetShenbanjiaGoodsData>());
    }

    public void setData(ArrayList<GetShenbanjiaGoodsData> list) {
        this.list = list;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    protected String getText(GetShenbanjiaGoodsData item) {
        return item.name;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == select;
    }
}
