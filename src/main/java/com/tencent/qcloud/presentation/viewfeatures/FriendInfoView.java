package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 用户资料(搜索结果)界面
 */
public interface FriendInfoView {

    /** null when the search failed */
    void showUsersInfo(List<TIMUserProfile> users);
}
