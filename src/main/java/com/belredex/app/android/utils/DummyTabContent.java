package com.belredex.app.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/** An empty tab body, for tab hosts whose content is shown by fragments. */
public class DummyTabContent implements TabHost.TabContentFactory {

    private final Context context;

    public DummyTabContent(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
