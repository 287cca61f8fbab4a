package com.ralrira.library.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Screen template: initVariables (intent and fields), initViews (layout), then loadData.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
