package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameMobServer;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Servers of a mobile-game area.
 */
public class GameMobServerChoiceAdapter extends TextListAdapter<GameMobServer> {

    public GameMobServerChoiceAdapter(BaseActivity context, ArrayList<GameMobServer> list) {
        super(list);
    }

    @Override
    protected String getText(GameMobServer item) {
        return item.name;
    }
}
