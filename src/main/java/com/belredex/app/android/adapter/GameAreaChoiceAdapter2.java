package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameArea2;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Areas of an online game.
 */
public class GameAreaChoiceAdapter2 extends TextListAdapter<GameArea2> {

    public GameAreaChoiceAdapter2(BaseActivity context, ArrayList<GameArea2> list) {
        super(list);
    }

    @Override
    protected String getText(GameArea2 item) {
        return item.name;
    }
}
