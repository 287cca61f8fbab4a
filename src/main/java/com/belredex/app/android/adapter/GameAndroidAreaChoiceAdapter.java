package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameAndroidArea;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Areas of an Android game.
 */
public class GameAndroidAreaChoiceAdapter extends TextListAdapter<GameAndroidArea> {

    public GameAndroidAreaChoiceAdapter(BaseActivity context, ArrayList<GameAndroidArea> list) {
        super(list);
    }

    @Override
    protected String getText(GameAndroidArea item) {
        return item.name;
    }
}
