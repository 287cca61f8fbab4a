package com.belredex.app.android.adapter;

import android.content.Context;
import com.belredex.app.android.domain.ShortcutGoods;
import java.util.ArrayList;

/**
 * Face values of a quick-charge shortcut with their prices.
 */
public class QuickPriceAdapter extends TextListAdapter<ShortcutGoods> {

    public QuickPriceAdapter(Context context, ArrayList<ShortcutGoods> list) {
        super(list);
    }

    @Override
    protected String getText(ShortcutGoods item) {
        return item.amount + item.unit;
    }

    @Override
    protected String getPrice(ShortcutGoods item) {
        return item.price + "元";
    }
}
