package com.belredex.app.android.adapter;

import com.belredex.app.android.domain.SkuAndroid;
import com.belredex.app.android.ui.BaseActivity;
import java.util.ArrayList;

/**
 * Charge types of an Android game.
 */
public class GameAndroidChoiceAdapter extends TextListAdapter<SkuAndroid> {

    public GameAndroidChoiceAdapter(BaseActivity context, ArrayList<SkuAndroid> list) {
        super(list);
    }

    @Override
    protected String getText(SkuAndroid item) {
        return item.name;
    }
}
