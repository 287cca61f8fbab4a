package com.belredex.app.android.ui;

import android.os.Bundle;

import com.belredex.app.android.common.Config;

/**
 * The member's activity record (我的奖品) page: ActivityWebActivity on the record page of the
 * server, which gets MemberID and YzmKey appended like every activity page.
 */
public class ActivityRecordWebActivity extends ActivityWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Config.API_FULUGOU + "activity/myRecord");
        getIntent().putExtra("title", "我的奖品");
        super.onCreate(savedInstanceState);
    }
}
