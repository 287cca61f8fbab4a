package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMFriendStatus;

/**
 * 好友关系管理界面
 */
public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
