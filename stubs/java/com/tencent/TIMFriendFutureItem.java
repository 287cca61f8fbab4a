// Stand-in for Tencent IM SDK TIMFriendFutureItem: one friend request entry of the asking user.
package com.tencent;

public class TIMFriendFutureItem {
    private final String identifier;
    private final String addWording;
    private final long addTime;
    TIMFutureFriendType type;
    boolean read;
    final String owner;

    TIMFriendFutureItem(String owner, String identifier, TIMFutureFriendType type, String addWording, long addTime) {
        this.owner = owner;
        this.identifier = identifier;
        this.type = type;
        this.addWording = addWording;
        this.addTime = addTime;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    /** seconds */
    public long getAddTime() {
        return addTime;
    }

    public TIMUserProfile getProfile() {
        return TIMCloud.profile(owner, identifier);
    }
}
