package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.GameMobArea;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Areas of a mobile game; the area search swaps the list.
 */
public class GameMobAreaChoiceAdapter extends TextListAdapter<GameMobArea> {

    public GameMobAreaChoiceAdapter(BaseActivity context, ArrayList<GameMobArea> list) {
        super(list);
    }

    @Override
    protected String getText(GameMobArea item) {
        return item.name;
    }

    /** Swaps the list; call notifyDataSetChanged to redraw. */
    public void setStringList(ArrayList<GameMobArea> list) {
        this.list = list;
    }
}
