package com.belredex.app.android.ui;

import android.os.Bundle;

/**
 * Web page that activates a card or opens a redeem link: MobileWebActivity with the "url" extra
 * as its link; the title comes from "contentTitle".
 */
public class Goodshelf5_ActiveCardActivity extends MobileWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("link", getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
    }
}
