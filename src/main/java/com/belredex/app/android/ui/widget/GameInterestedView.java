/*
 * Inflates game_interested_layout into itself and adds nothing more, since setupView is empty;
 * what it shows comes from the layout alone.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belredex.app.android.R;

/**
 * 游戏资讯2文字详情底部 猜你喜欢控件
 */

public class GameInterestedView extends LinearLayout {

    public GameInterestedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.game_interested_layout, this);
        setupView();
    }

    private void setupView() {

    }

}
