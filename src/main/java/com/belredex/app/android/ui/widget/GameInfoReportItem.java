/*
 * One selectable row of the report screen: it shows a title from item_game_info1_report and a
 * checkmark image that setOK shows or hides.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

public class GameInfoReportItem extends RelativeLayout {
    private TextView textView;
    private ImageView ivOk;
    private String title;

    public GameInfoReportItem(Context context, String title1) {
        super(context);
        title = title1;
        LayoutInflater.from(context).inflate(R.layout.item_game_info1_report, this);
        setupView();
    }

    private void setupView() {
        textView = (TextView) findViewById(R.id.tv_title);
        ivOk = (ImageView) findViewById(R.id.iv_selected);
        textView.setText(title);

    }

    /**
     * true makes the checkmark visible; false removes it from layout with GONE rather than
     * INVISIBLE.
     */
    public void setOK(boolean ok) {
        ivOk.setVisibility(ok ? VISIBLE : GONE);
    }

}
