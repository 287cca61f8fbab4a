package com.android.fulusdk.activity;

import com.android.fulusdk.view.UpdateUserPwdView;

/**
 * 修改登录密码界面: the nickname screen's drop-in panel holding UpdateUserPwdView, which returns
 * result code 1 once the password has changed.
 */
public class UpdateUserPwdActivity extends UpdateUserNicknameActivity {

    @Override
    public void addView() {
        content.addView(new UpdateUserPwdView(mContext));
    }
}
