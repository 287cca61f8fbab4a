package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.SkuMob;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Charge types of a mobile game.
 */
public class GameMobChoiceAdapter extends TextListAdapter<SkuMob> {

    public GameMobChoiceAdapter(BaseActivity context, ArrayList<SkuMob> list) {
        super(list);
    }

    @Override
    protected String getText(SkuMob item) {
        return item.name;
    }
}
