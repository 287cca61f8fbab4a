package com.belredex.app.android.adapter;

import android.content.Context;
import com.belredex.app.android.domain.QQCoinGoods;
import java.util.ArrayList;

/**
 * Face values of the QQ price comparison.
 */
public class QQFacePriceChoiceAdapter extends TextListAdapter<QQCoinGoods> {

    public QQFacePriceChoiceAdapter(Context context, ArrayList<QQCoinGoods> list) {
        super(list);
    }

    @Override
    protected String getText(QQCoinGoods item) {
        return item.parvalue + item.unit;
    }
}
