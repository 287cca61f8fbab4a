package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameGoods2;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Face values of an online game with their prices; the cheapest per unit (isMin 1) is marked.
 */
public class GameFacePriceChoiceAdapter2 extends TextListAdapter<GameGoods2> {

    public GameFacePriceChoiceAdapter2(BaseActivity context, ArrayList<GameGoods2> list) {
        super(list);
    }

    @Override
    protected String getText(GameGoods2 item) {
        return item.amount + item.unit;
    }

    @Override
    protected String getPrice(GameGoods2 item) {
        return item.price + "元";
    }

    @Override
    protected boolean isMin(GameGoods2 item) {
        return item.isMin == 1;
    }
}
