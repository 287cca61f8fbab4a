package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameWebGoods;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Face values of a web game with their prices; the cheapest per unit (isMin 1) is marked.
 */
public class GameWebFacePriceChoiceAdapter extends TextListAdapter<GameWebGoods> {

    public GameWebFacePriceChoiceAdapter(BaseActivity context, ArrayList<GameWebGoods> list) {
        super(list);
    }

    @Override
    protected String getText(GameWebGoods item) {
        return item.amount + item.unit;
    }

    @Override
    protected String getPrice(GameWebGoods item) {
        return item.price + "元";
    }

    @Override
    protected boolean isMin(GameWebGoods item) {
        return item.isMin == 1;
    }
}
