package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameMobGoods;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Face values of a mobile game with their prices.
 */
public class GameMobFacePriceChoiceAdapter extends TextListAdapter<GameMobGoods> {

    public GameMobFacePriceChoiceAdapter(BaseActivity context, ArrayList<GameMobGoods> list) {
        super(list);
    }

    @Override
    protected String getText(GameMobGoods item) {
        return item.amount + item.unit;
    }

    @Override
    protected String getPrice(GameMobGoods item) {
        return item.price + "元";
    }
}
