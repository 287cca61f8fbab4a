package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.ralrira.im.manager.FuluIMAPI;

/**
 * The home search bar (its click opens search in the host screen) with the IM unread-message
 * badge, refreshed by refreshIMmsg().
 */
public class Home_Main_SearchView extends RelativeLayout {

    private final TextView tvImUnread;

    public Home_Main_SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_home_main_searchview, this, true);
        tvImUnread = (TextView) findViewById(R.id.tv_im_unread);
    }

    public void refreshIMmsg() {
        FuluIMAPI.setUnreadNum(tvImUnread);
    }
}
