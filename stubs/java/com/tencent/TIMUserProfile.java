// Stand-in for Tencent IM SDK TIMUserProfile: a user's profile as the asking user sees it (with its remark and groups).
package com.tencent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile implements Serializable {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final String remark;
    private final List<String> friendGroups;

    TIMUserProfile(String identifier, String nickName, String faceUrl, String remark, List<String> friendGroups) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.remark = remark;
        this.friendGroups = new ArrayList<>(friendGroups);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
