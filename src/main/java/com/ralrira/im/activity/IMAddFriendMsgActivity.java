package com.ralrira.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralrira.im.FuluAccountPreference;
import com.ralrira.im.R;
import com.ralrira.library.utils.CommToast;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

/**
 * 好友验证: writes the words of a friend request to the user in extra "id" and sends it.
 */
public class IMAddFriendMsgActivity extends IMBaseFragmentActivity implements FriendshipManageView {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_msg);
        final String id = getIntent().getStringExtra("id");
        input = (EditText) findViewById(R.id.et_msg);
        input.setText("我是" + FuluAccountPreference.getUserName());
        final FriendshipManagerPresenter presenter = new FriendshipManagerPresenter(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFriend(id, input.getText().toString());
            }
        });
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        switch (status) {
            case TIM_FRIEND_STATUS_SUCC:
                CommToast.showToast(this, "添加好友成功");
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_PENDING:
                CommToast.showToast(this, "好友申请已发送");
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND:
                CommToast.showToast(this, "你们已经是好友");
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                CommToast.showToast(this, "对方在你的黑名单中");
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                CommToast.showToast(this, "对方已将你加入黑名单");
                break;
            default:
                CommToast.showToast(this, "添加失败");
                break;
        }
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
    }
}
