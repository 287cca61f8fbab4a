package com.android.fulusdk.activity;

import com.android.fulusdk.view.UpdateUserPhoneView;

/**
 * 修改手机号界面: the nickname screen's drop-in panel holding UpdateUserPhoneView, which reads the
 * "phone" extra and returns RESULT_OK with the new "phone".
 */
public class UpdateUserPhoneActivity extends UpdateUserNicknameActivity {

    @Override
    public void addView() {
        content.addView(new UpdateUserPhoneView(mContext));
    }
}
