package com.belredex.app.android.ui;

import android.support.v4.app.Fragment;

import com.belredex.app.android.ui.fragment.ChongZhiQQFragment2;

/**
 * Q币充值: hosts ChongZhiQQFragment2, which reads this screen's extras titlename, QQNum, qqId and qqName.
 */
public class ChongZhiQQActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return new ChongZhiQQFragment2();
    }
}
