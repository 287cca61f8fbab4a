package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.Sku2;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Charge types of an online game.
 */
public class GameChoiceAdapter2 extends TextListAdapter<Sku2> {

    public GameChoiceAdapter2(BaseActivity context, ArrayList<Sku2> list) {
        super(list);
    }

    @Override
    protected String getText(Sku2 item) {
        return item.name;
    }
}
