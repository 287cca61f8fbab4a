/*
 * Inflates the search loading layout into this RelativeLayout when created in code and adds no
 * behaviour of its own.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;

public class FuluSearchLoadingBar extends RelativeLayout {
    public FuluSearchLoadingBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_loading_bar, this);
        setUpView();
    }

    private void setUpView() {

    }
}
