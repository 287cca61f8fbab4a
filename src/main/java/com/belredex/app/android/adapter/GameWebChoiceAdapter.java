package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.SkuWeb;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Charge types of a web game.
 */
public class GameWebChoiceAdapter extends TextListAdapter<SkuWeb> {

    public GameWebChoiceAdapter(BaseActivity context, ArrayList<SkuWeb> list) {
        super(list);
    }

    @Override
    protected String getText(SkuWeb item) {
        return item.name;
    }
}
