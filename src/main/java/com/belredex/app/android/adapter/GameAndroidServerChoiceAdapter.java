package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameAndroidServer;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Servers of an Android-game area.
 */
public class GameAndroidServerChoiceAdapter extends TextListAdapter<GameAndroidServer> {

    public GameAndroidServerChoiceAdapter(BaseActivity context, ArrayList<GameAndroidServer> list) {
        super(list);
    }

    @Override
    protected String getText(GameAndroidServer item) {
        return item.name;
    }
}
