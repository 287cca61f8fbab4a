/*
 * A FriendProfile subtype used as the value type of the EveryoneInfo cache.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMUserProfile;

public class EveryoneProfile extends FriendProfile{

    public EveryoneProfile(){}

    public EveryoneProfile(TIMUserProfile profile) {
        super(profile);
    }

}
