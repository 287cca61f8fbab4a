/*
 * Carries an unread friendship count as a long, in a package-private, writable field.
 */
package com.ralrira.im.event;

public class FriendshipUnreadCountEvent {
    long unreadCount;

    public FriendshipUnreadCountEvent(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
