package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameWebArea;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Areas of a web game.
 */
public class GameWebAreaChoiceAdapter extends TextListAdapter<GameWebArea> {

    public GameWebAreaChoiceAdapter(BaseActivity context, ArrayList<GameWebArea> list) {
        super(list);
    }

    @Override
    protected String getText(GameWebArea item) {
        return item.name;
    }
}
