/*
 * Minimal BaseActivity subclass that only sets the activity_test layout in initViews and leaves
 * the variable and data hooks empty.
 */
package com.ralrira.library.activity;

import android.os.Bundle;

import com.ralrira.library.R;

public class TextActivity extends BaseActivity {
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void loadData() {

    }
}
