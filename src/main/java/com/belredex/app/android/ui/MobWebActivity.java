package com.belredex.app.android.ui;

import android.os.Bundle;

/**
 * Help page about the mobile verification code (the "mob" page of AboutWebActivity).
 */
public class MobWebActivity extends AboutWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("from", "mob");
        super.onCreate(savedInstanceState);
    }
}
