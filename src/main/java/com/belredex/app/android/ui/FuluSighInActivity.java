/*
 * Sets the registration layout as content, then runs initView before initData, in the same setup
 * order the login screen uses.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;

import com.belredex.app.android.R;

/**
 * 注册界面
 */
public class FuluSighInActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulusignin_layout);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {

    }
}
