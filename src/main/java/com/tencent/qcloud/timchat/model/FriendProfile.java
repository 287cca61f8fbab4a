/*
 * Adapts an SDK user profile to the ProfileSummary interface for list display, adding a selection
 * flag and a sort letter that callers set. The name and avatar getters tolerate a null profile.
 * Identifier, remark, group and click handling read the profile directly, so they need the
 * one-argument constructor. Clicking opens the profile screen when FriendshipInfo reports a
 * friend; otherwise it opens the add-friend screen, passing id, name and face as extras.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrira.im.R;
import com.ralrira.im.manager.FuluIMApplication;
import com.litesuits.android.log.Log;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ProfileActivity;

import java.io.Serializable;

public class FriendProfile implements ProfileSummary, Serializable {

    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }
    public FriendProfile() {
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.im_headicon_default;
    }

    @Override
    public String getAvatarUrl() {
        if (profile == null) return null;
        Log.i("fulu_im", profile.getFaceUrl());
        return profile.getFaceUrl();
    }

    @Override
    public String getName() {
        // Same fallback as FriendFuture.getName: non-empty remark, else non-empty nickname, else
        // identifier, and null when there is no profile.
        return profile == null ? null : !TextUtils.isEmpty(profile.getRemark())
                ? profile.getRemark() :
                !TextUtils.isEmpty(profile.getNickName())
                        ? profile.getNickName() : profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
        if(FriendshipInfo.getInstance().isFriend(profile.getIdentifier()))
            ProfileActivity.navToProfile(context,profile.getIdentifier());
        else {
            Intent intent = new Intent(context,AddFriendActivity.class);
            intent.putExtra("id", profile.getIdentifier());
            intent.putExtra("name",getName());
            intent.putExtra("face",getAvatarUrl());
            context.startActivity(intent);
        }
    }

    /**
     * Selection state set only by callers; nothing here derives it from the profile.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return profile.getRemark();
    }

    /**
     * Uses the first friend group, or the localized default group name when the profile belongs to
     * no group.
     */
    public String getGroupName(){
        return profile.getFriendGroups().size() == 0 ?
                FuluIMApplication.getContext().getString(R.string.default_group_name) :
                profile.getFriendGroups().get(0);
    }

    private String sortLetters; //显示数据拼音的首字母
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }
}
