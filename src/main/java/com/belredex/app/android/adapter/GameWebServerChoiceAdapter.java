package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameWebServer;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Servers of a web-game area.
 */
public class GameWebServerChoiceAdapter extends TextListAdapter<GameWebServer> {

    public GameWebServerChoiceAdapter(BaseActivity context, ArrayList<GameWebServer> list) {
        super(list);
    }

    @Override
    protected String getText(GameWebServer item) {
        return item.name;
    }
}
