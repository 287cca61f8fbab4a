/*
 * Holds a user id, name and portrait string; toString prints all three, and unset ones print as
 * "null".
 */
package com.belredex.app.android.domain;

public class MsgFriends {
    public String userId;
    public String userName;
    public String portrait;

    @Override
    public String toString() {
        return "MsgFriends [" +
                "userId=" + userId +
                ", userName=" + userName +
                ", portrait=" + portrait +
                "]";
    }
}
