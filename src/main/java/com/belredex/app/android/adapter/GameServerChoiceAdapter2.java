package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameServer2;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Servers of an online-game area.
 */
public class GameServerChoiceAdapter2 extends TextListAdapter<GameServer2> {

    public GameServerChoiceAdapter2(BaseActivity context, ArrayList<GameServer2> list) {
        super(list);
    }

    @Override
    protected String getText(GameServer2 item) {
        return item.name;
    }
}
