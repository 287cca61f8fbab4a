package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameAndroidGoods;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Face values of an Android game with their prices.
 */
public class GameAndroidFacePriceChoiceAdapter extends TextListAdapter<GameAndroidGoods> {

    public GameAndroidFacePriceChoiceAdapter(BaseActivity context, ArrayList<GameAndroidGoods> list) {
        super(list);
    }

    @Override
    protected String getText(GameAndroidGoods item) {
        return item.amount + item.unit;
    }

    @Override
    protected String getPrice(GameAndroidGoods item) {
        return item.price + "元";
    }
}
